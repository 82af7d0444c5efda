/*
 * Registers the JAX-RS application, serving its resources under the "lecteur" base path.
 */
package fr.pelneno.webserver.restapi;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("lecteur")
public class RestApi extends Application {
	/**
	 * Constructeur
	 */
	public RestApi() {
		super();
	}
}
