/*
 * Serves two JSON endpoints under /method. The GET echoes the path segment back inside a JSON
 * object. The POST hands the raw request body to a new Start instance unless the configured
 * architecture is "32".
 */
package fr.pelneno.webapp.restapi;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.webapp.Start;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/method")
@Produces("application/json;charset=utf-8")
public class ClientMethods 
{
	public static final Logger logger = LogManager.getLogger(ClientMethods.class);
	
	
	@GET
    @Path("{METHOD_NAME}")
    public String getFct(@PathParam("METHOD_NAME") String methodName) 
	{		
      // échappement pour conserver un JSON valide
      String safeName = methodName.replace("\\", "\\\\").replace("\"", "\\\"");
      return "{\"method\":\"" + safeName + "\"}";
    }


	@POST
	public String executeMethod(String jsonInput)
	{
		// Any arch value other than exactly "32" runs the method; for "32" the fixed error JSON is
		// returned without logging the input or creating a Start.
		if (DaemonConfiguration.arch.equals("32") == false)
		{
			logger.info("JSON input file : " + jsonInput);

			Start webapp = new Start();
			return webapp.launchPostMode(jsonInput);
		}

		return "{\"error\":\"Cette méthode n'est pas disponible dans un environnement 32 bits\"}";
	}


    
}
