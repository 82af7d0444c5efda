/*
 * Fetches a token over HTTP GET and reads its expiry. getToken builds the query and parses the
 * reply into a TokenResponse. decodeToken and isExpired work on the token string alone, with no
 * network call, and main chains all three for a manual check.
 */
package fr.pelneno.webapp.security;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Token 
{
	public static final Logger logger = LogManager.getLogger(Token.class);
	
	public static void main(String[] args) 
	
    {
		try
		{
			Token test = new Token();
			TokenResponse reponse = Token.getToken("http://10.80.88.78:9080/jfse-web-proxy/get-token", 0, "CLE EDITEUR", "PELNENO");
			
			test = new Token();
			test.decodeToken(reponse.getToken());
			System.out.println("TOKEN EXPIRATION : " + test.isExpired(reponse.getToken()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
	
	public static TokenResponse getToken(String url, int idJfse, String editorKey, String editorName) throws TokenException
	{
		TokenResponse tokenResponse = null;
		
		
		try (CloseableHttpClient client = HttpClientBuilder.create().build())
	    {
			
			// The numeric id is appended as is, while key and name are URL-encoded so spaces or
			// '&' in them cannot break the query.
			HttpGet request = new HttpGet(url + "?idJfse=" + idJfse + "&editorKey=" + URLEncoder.encode(editorKey, "UTF-8") + "&editorName=" + URLEncoder.encode(editorName, "UTF-8"));
			
			logger.info("Récupération d'un nouveau token");
					
			HttpResponse response = client.execute(request);
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			tokenResponse = new Gson().fromJson(rd, TokenResponse.class);
			
			return tokenResponse;
	    }
		catch(Exception e)
	    {
			logger.error("Erreur lors de la génération du TOKEN", e);
			throw new TokenException(e.getMessage());
	    }
	}
	
	public static TokenData decodeToken(String token) throws UnsupportedEncodingException
	{
		TokenData tokenData = null;
		
		// Reads only the middle part, decoded with the URL-safe Base64 alphabet; the other parts
		// are not read, and any split count other than three returns null.
		String[] tokenSplit =  token.split("\\."); //Un token est composé de 3 parties séparées par un "."
		if(tokenSplit.length == 3)
		{
			String data = new String(java.util.Base64.getUrlDecoder().decode(tokenSplit[1]), "UTF-8");
			tokenData = new Gson().fromJson(data, TokenData.class);
		}
		return tokenData;
		
	}
	
	public static boolean isExpired(String token) throws UnsupportedEncodingException
	{
		// A token that cannot be decoded counts as expired. Otherwise exp is in seconds and is
		// scaled to milliseconds (exp 60 gives 60000 ms), and an expiry equal to now is not yet
		// expired.
		boolean expired = true;
		TokenData tokenData = decodeToken(token);
		
		if(tokenData != null)
		{
			Date dateExpire = new Date(tokenData.getExp() * 1000L);
			logger.info("Date expiration du TOKEN : " + dateExpire);
			
			Date dateJour = new Date( );
			if (dateExpire.before( dateJour ))
			{
				expired = true;
			}
			else
			{
				expired = false;
			}
			
		}
		return expired;
	}
}
