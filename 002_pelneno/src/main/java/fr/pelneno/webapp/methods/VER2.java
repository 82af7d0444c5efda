/*
 * Fetches component version details and the list of API components from a remote server through
 * two proxied service calls, and merges them into one VER2Output JSON object inside the returned
 * FseIO. launchMethod first builds the output FseIO from the input, then calls getVersion and,
 * only if that succeeded, getApi. Both calls read the shared input and output fields and store the
 * parsed replies in reponseServeurVersion and reponseServeurApi. Failures are not thrown to the
 * caller: each one appends an FseException to the output's exception list and sets its cancel
 * flag.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.methods.objects.VER2Output;
import fr.pelneno.webapp.methods.objects.cfg.Api;
import fr.pelneno.webapp.methods.objects.cfg.Version;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-call state in fields, so getVersion and getApi depend on launchMethod having set input
 * and output first.
 */
public class VER2 implements Method {
	
	/** FSE IO en entrée */
	private FseIO input = null;
	
	
	/** FSE IO en sortie */
	private FseIO output = null;
	
	
	/** Wrapper - Ce qui remonte de JFSE **/
	FseIO reponseServeur = null;
	/**
	 * Set by getVersion; non-null only when the version call got an HTTP 200 reply whose body
	 * parsed to an FseIO.
	 */
	FseIO reponseServeurVersion = null;
	/**
	 * Set by getApi under the same rule, and read by launchMethod to build the API part of the
	 * output.
	 */
	FseIO reponseServeurApi = null;
	
	/**
	 * Méthode principale de la class : Lance l'exécution de VER2
	 * @param input FseIO d'entrée
	 * @return FseIO avec le résultat de l'appel VER2.
	 * @see FseIO
	 */
	@Override
	public FseIO launchMethod(FseIO input)
	{
		logger.info( "Démarrage de la fonction : " + CLASS_METHOD_NAME);
		
		/* Récupération de l'input */
		this.input = input;
		// Every error path appends to this output's exception list, so it must exist before any
		// server call is made.
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());

		// Both flags gate the execution block. Only getParam can turn false here, when
		// getParameters throws.
		boolean checkParam = true;
		boolean getParam = true;
				
		try
		{
			// The boolean result is ignored, and an exception is only logged, so a failure here
			// does not stop execution.
			checkParameters();
			
		}
		catch ( Exception e)
		{
			logger.fatal( "Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}
		
		/* Récupération des paramètres */
		try 
		{
			// If this throws, the server calls are skipped and the output is returned as first
			// built, with no exception added to its list.
			getParameters();
		}
		catch ( Exception e )
		{
			logger.fatal( "Erreur de récupération des paramètres d'entrée (getParameters)", e);
	        getParam = false;
		}

		/* Exécution */
		if ( checkParam && getParam )
		{
			/* On récupère la version des composants */
			boolean retLecture = getVersion();
			// getApi runs only when the version reply parsed. If it did not, reponseServeurApi
			// stays unset and the output carries only the version error.
			if ( retLecture )
			{
				/* On récupère la liste des composants */
				retLecture = getApi();
			}
			
			// Each stays null when its reply is absent or unreadable, and the matching VER2Output
			// fields are then left unset.
			Version versionObj = null;
			Api apiObj = null;
			
			/* Récupération de la version et / ou de l'API */
			try
			{
				// The version data sits under the "version" member of the server output, while the
				// API data is the whole output object. A parse failure leaves the object null and
				// is recorded as an error with the cancel flag.
				if ( reponseServeurVersion != null && reponseServeurVersion.getMethod().getOutput() != null )
				{
					// Gson returns null for a null JsonElement, so a reply with no "version"
					// member gives a null versionObj and records no error.
					versionObj = new Gson().fromJson(reponseServeurVersion.getMethod().getOutput().get("version"), Version.class);
				}
			}
			catch ( Exception e )
			{
				logger.error("Impossible de lire la version des composants", e);
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de lire la version des composants : " + e.getMessage()));
			}
			
			try
			{
				if ( reponseServeurApi != null && reponseServeurApi.getMethod().getOutput() != null )
				{
					apiObj = new Gson().fromJson(reponseServeurApi.getMethod().getOutput(), Api.class);
				}
			}
			catch ( Exception e )
			{
				logger.error("Impossible de lire la liste des composants API SESAM Vitale", e);
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de lire la liste des composants API SESAM Vitale : " + e.getMessage()));
			}
			
			/* On transforme la réponse pour la mettre dans l'objet de sortie de la fonction */
			VER2Output out = new VER2Output();
			
			// The API object is copied as a whole, while the version object is split into
			// individual fields below.
			if ( apiObj != null )
			{
				out.setApi(apiObj);			
			}
			
			// Each Version getter feeds one VER2Output setter, and some names differ between the
			// two classes (the mail goes to setMailUtilisateur). Renaming a field on either side
			// means updating this mapping.
			if ( versionObj != null )
			{				
				out.setServeur(versionObj.getServeurVersion());
				out.setDemon(versionObj.getDaemonVersion());
				out.setOrganismes(versionObj.getOrganismes());
				out.setSocle(versionObj.getSocleApiVersion());
				out.setCdc(versionObj.getCdc());
				out.setDateCdc(versionObj.getDateCdc());
				out.setDateTarifs(versionObj.getDateTarifs());
				out.setNoIdentiteNationale(versionObj.getNoIdentiteNational());
				out.setMailUtilisateur(versionObj.getMail());
				out.setActivationOCT(versionObj.getActivationOCT());
				out.setMailOCT(versionObj.getMailOCT());
			}
						
			/* Transformer l'output en JSON Object */
			JsonObject outJson = new Gson().toJsonTree(out).getAsJsonObject();
			
			/*On rajoute l'objet json dans le FseIO */
			output.getMethod().setOutput(outJson);
			
			/* On agrège l'ensemble des FseException remontées par le serveur */
			if ( reponseServeurVersion != null )
			{
				// The server's own exceptions are appended after any local errors, version ones
				// before API ones. Any failure while copying them is ignored, so merging never
				// prevents the return.
				try
				{
					List<FseException> lstExceptions1 = new ArrayList<FseException>();
					lstExceptions1 = reponseServeurVersion.getMethod().getLstException();
			
					for ( int i = 0; i < lstExceptions1.size(); i++ ) 
					{
						output.getMethod().getLstException().add(lstExceptions1.get(i));
					}
				}
				catch ( Exception e ) { }
			}
			
			// Same merge for the API reply. It runs only when getApi was reached and its reply
			// parsed.
			if ( reponseServeurApi != null )
			{
				try
				{
					List<FseException> lstExceptions2 = new ArrayList<FseException>();
					lstExceptions2 = reponseServeurApi.getMethod().getLstException();
					
					for ( int i = 0; i < lstExceptions2.size(); i++ ) 
					{
						output.getMethod().getLstException().add(lstExceptions2.get(i));
					}
				}
				catch ( Exception e ) { }
			}
		}
		
		// The output is returned on every path, so callers must check the cancel flag and
		// exception list to detect failure.
		return output;
	}
	
	
	/**
	 * Récupération de la version
	 * */
	private boolean getVersion()
	{
		logger.info( "Récupération de la version : " + VER2.VER_VERSION);
		
		/* Construction de la requete d'appel */
		String serverMethodName = VER2.VER_VERSION;

		// The request starts as a copy built from the input, then gets its own method name and
		// service flag. That way the server runs the version service rather than VER2 itself.
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		
		/* Récupération de l'ID JFSE */
		request.setIdJfse(input.getIdJfse());
		
		/* Intégrateur */
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		
		/* Service */
		request.getMethod().setName(serverMethodName);
		// The integrator is looked up from configuration using the caller's integrator. Its key
		// and name are then used to obtain the token.
		request.getMethod().setService(true);	
					
		        		
		// A token error reported in the response and a thrown TokenException both record code 10.
		// A RequestBuilderException records code 11, which separates transport failures.
		try 
		{
			/* On appelle le serveur */  
			ResponseObject ro = null;
			TokenResponse token = null;
			
			/* Récupération du TOKEN */
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			
			/* On vérifie qu'on a pas d'erreur en récupérant le token */
			if (!token.isError())
			{ 
			    // Only HTTP 200 is accepted. Any other status is recorded with its code and error
			    // label, and reponseServeurVersion stays as it was.
			    ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
			    if (ro.getHttpCode() == 200)
			    {
			        try 
			        {
			    		logger.debug("Response :" + ro.getJsonContent() );
					      				
			        	// Gson returns null for an empty body. The explicit throw makes an empty
			        	// reply take the same error path as an unparseable one.
			        	reponseServeurVersion = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
			        	if ( reponseServeurVersion == null )
			        	{
			        		throw new IllegalStateException("Réponse vide du serveur JFSE");
			        	}
			        }
			        catch (Exception e)
			        {
			            logger.error("Impossible de récupérer la version des composants", e);
			    		
			            // The detail text reports the HTTP code and error label of the response,
			            // not the parse exception's message.
			            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de récupérer la liste des composants : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
			            output.getMethod().setCancel(true);
		                output.getMethod().getLstException().add(fseExceptionGLOBALE);
			        }
			    }
			    else
			    {
			        logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
		    		FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
		    		output.getMethod().setCancel(true);
		            output.getMethod().getLstException().add(fseExceptionGLOBALE);
			    }
			} 
			else
			{
			    logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
	    		FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "  + token.getErrorMessage());
	    		output.getMethod().setCancel(true);
	            output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} 
		catch (TokenException e) 
		{
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);			
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de générer un TOKEN : " + e.getMessage());
    		output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} 
		catch (RequestBuilderException e) 
		{
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME , "Impossible de contacter le serveur JFSE : " + e.getMessage());
    		output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		
		// The result depends only on whether a parsed reply was stored, not on whether any error
		// was recorded.
		if (reponseServeurVersion != null )
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	

	/**
	 * Récupération de l'API
	 * */
	private boolean getApi()
	{
		// Follows the same steps as getVersion, but sends the VER_API service name and stores the
		// reply in reponseServeurApi.
		logger.info( "Récupération de la version : " + VER2.VER_API);
		
		/* Construction de la requete d'appel */
		String serverMethodName = VER2.VER_API;

		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		
		/* Récupération de l'ID JFSE */
		request.setIdJfse(input.getIdJfse());
		
		/* Intégrateur */
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		
		/* Service */
		request.getMethod().setName(serverMethodName);
		request.getMethod().setService(true);	
					
		        		
		try 
		{
			/* On appelle le serveur */  
			ResponseObject ro = null;
			TokenResponse token = null;
			
			/* Récupération du TOKEN */
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			
			/* On vérifie qu'on a pas d'erreur en récupérant le token */
			if (!token.isError())
			{ 
			    ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
			    // As for the version call, any status other than 200 is recorded and leaves the
			    // reply field unset.
			    if (ro.getHttpCode() == 200)
			    {
			        try 
			        {
			    		logger.debug("Response :" + ro.getJsonContent() );
					      				
			        	// An empty body parses to null, and the throw routes it to the same error
			        	// handling as a malformed reply.
			        	reponseServeurApi = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
			        	if ( reponseServeurApi == null )
			        	{
			        		throw new IllegalStateException("Réponse vide du serveur JFSE");
			        	}
			        }
			        catch (Exception e)
			        {
			            logger.error("Impossible de récupérer la liste des composants API SESAM Vitale", e);
			    		FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de récupérer la liste des composants API SESAM Vitale : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
			            output.getMethod().setCancel(true);
		                output.getMethod().getLstException().add(fseExceptionGLOBALE);
			        }
			    }
			    else
			    {
			        logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
		    		FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
		    		output.getMethod().setCancel(true);
		            output.getMethod().getLstException().add(fseExceptionGLOBALE);
			    }
			} 
			else
			{
			    logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
	    		FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "  + token.getErrorMessage());
	    		output.getMethod().setCancel(true);
	            output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} 
		catch (TokenException e) 
		{
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);			
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME, "Impossible de générer un TOKEN : " + e.getMessage());
    		output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} 
		catch (RequestBuilderException e) 
		{
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME , "Impossible de contacter le serveur JFSE : " + e.getMessage());
    		output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		
		// true means launchMethod will try to read an Api object from this reply's method output.
		if (reponseServeurApi != null )
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	
	/**
	 * Vérification des paramètres
	 * @return true si ok
	 * @throws Exception
	 */
	private boolean checkParameters() throws Exception
	{
		// Always true, because VER2 takes no input parameters to validate.
		boolean ok = true;
		// Rien à tester
		return ok;
	}
	
	
	/**
	 * Récupère les paramètres d'entrée
	 * @return true si ok
	 * @throws Exception
	 */
	private boolean getParameters() throws Exception
	{
		// Always true, because there is nothing to read from the input for this method.
		boolean ok = true;
		// Rien à récupérer
		return ok;
	}
	
	/**
	 * Used in log lines and in every error message this class records.
	 */
	public static final String CLASS_METHOD_NAME = "VER2" ;
	/**
	 * Service names sent as the request's method name, one for the version call and one for the
	 * API component list.
	 */
	public static final String VER_VERSION = "CFG-version" ;
	public static final String VER_API = "CFG-lectureApi" ;
}
