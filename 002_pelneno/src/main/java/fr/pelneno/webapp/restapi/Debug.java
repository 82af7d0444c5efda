/*
 * Answers a GET on /debug with a fixed JSON object, reading no input or state.
 */
package fr.pelneno.webapp.restapi;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/debug")
@Produces("application/json")
public class Debug
{
	public static final Logger logger = LogManager.getLogger(Debug.class);
	
	@GET
	public String launchDebug()
	{
		return "{\"jfse-client\":\"debug-mode\"}";
	}
}
