/*
 * Posts a JSON body with a bearer token and turns the reply into a ResponseObject; the FseIO
 * overload serializes its argument with Gson and delegates. The reply is parsed as FseIO: its
 * first listed exception supplies the error code and label, and on HTTP 200 a "url" field in the
 * method output becomes the response URL. Parse failures are only logged, while transport failures
 * become RequestBuilderException.
 */
package fr.pelneno.webapp.security;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
*
* Class permettant de réaliser des appels en HttpPost.
* 
*/
public class RequestBuilder
{
	public static final Logger logger = LogManager.getLogger(RequestBuilder.class);
	
	public static ResponseObject sendProxyRequest(String url, String token, FseIO input) throws RequestBuilderException
	{
		//conversion de l'objet FseIO en Json afin de permettre son envoi lors de l'initialisation de l'entity du request.
		String inputJson = new Gson().toJson(input);
		 
		return sendProxyRequest(url, token, inputJson);
	}
	
	/**
	 * Envoie le JSON en HttpPost, signé par le token, et lit la réponse FseIO.
	 */
	public static ResponseObject sendProxyRequest(String url, String token, String inputJson) throws RequestBuilderException
	{
		// A new client is built for each call and closed in finally whatever the outcome; a
		// failure while closing is only logged.
		CloseableHttpClient client = HttpClientBuilder.create().build();
		HttpPost httpPost = new HttpPost(url);

		ResponseObject response = new ResponseObject();
		FseIO fse = null;
		
		try 
		{
			logger.debug("input json   : " + inputJson);
	        httpPost.setEntity(new StringEntity(inputJson, StandardCharsets.UTF_8));
	        
	        //La ligne qui permet de signer l'appel :
			httpPost.setHeader("Authorization", "Bearer " + token);
		
			HttpResponse httpReponse = client.execute(httpPost);
	        response.setHttpCode(httpReponse.getStatusLine().getStatusCode());
	        logger.debug("request http-code : " + response.getHttpCode());
			
			BufferedReader br = new BufferedReader(new InputStreamReader((httpReponse.getEntity().getContent()), StandardCharsets.UTF_8));
			
			try
			{
	        	fse = new Gson().fromJson(br, FseIO.class);
	        	br.close();
	        	// The stored content is re-serialized from the parsed FseIO, so reply fields FseIO
	        	// does not declare are dropped. The URL is reset to "" so it stays empty unless
	        	// the check below finds one.
	        	response.setJsonContent(new Gson().toJson(fse));
	        	response.setUrl("");
	        	
				logger.debug("output json   : " + response.getJsonContent());
				
				if(fse.getMethod().getLstException().size() > 0){
					FseException exception = fse.getMethod().getLstException().getFirst();
					response.setErrorCode(exception.getCode());
					response.setErrorLabel(exception.getDescription());
				}
			}
			catch(Exception e)
			{
				logger.error("", e);
			}
			
			// Each link is null-checked because the inner catch may leave fse null or partly
			// filled. An output that is not a JSON object makes getAsJsonObject throw, which lands
			// in the outer catch.
			if(response.getHttpCode() == 200 && fse != null && fse.getMethod() != null && fse.getMethod().getOutput() != null){
		    	JsonObject json = fse.getMethod().getOutput().getAsJsonObject();
		    	if(json.get("url") != null){
		    		response.setUrl(json.get("url").getAsString());
		    	}
		    }
		    
			return response;
		}
		catch(Exception e)
		{
			logger.error("", e);
			throw new RequestBuilderException(e.getMessage());
		}
		finally
		{
			try
			{
				client.close();
			}
			catch(IOException e)
			{
				logger.error("", e);
			}
		}
	}
}
