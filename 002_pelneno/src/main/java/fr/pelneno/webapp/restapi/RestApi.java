/*
 * Sets "client" as the base path in front of every resource path, such as /method and /debug.
 */
package fr.pelneno.webapp.restapi;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("client")
public class RestApi extends Application 
{

}
