/*
 * Sends the caller's method parameters to the JFSE server as the "TEL-restitutionContexteApCV"
 * service call, then returns the server's output and exceptions to the caller. launchMethod builds
 * an empty output and calls delete(). delete() gets a token, sends the proxy request and parses
 * the JSON reply into reponseServeur. Token errors, HTTP errors and unparsable replies are
 * recorded on output as cancelling FseException entries rather than thrown. launchMethod then
 * copies the reply into output and shows one ExceptionsDialog per recorded exception. delete()
 * reads input and writes output, so both must be set before it runs.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * APCV_REST_CONT : permettant de restituer le contexte ApCV via le serveur
 * JFSE.
 */
public class APCV_REST_CONT implements Method
{
	/**
	 * Held in fields so that delete() can read the caller's input and record errors on the same
	 * output that launchMethod returns.
	 */
	private FseIO input = null;
	private FseIO output = null;

	/**
	 * Nom de la fonction
	 */
	public static final String CLASS_METHOD_NAME = "APCV_REST_CONT";
	/**
	 * Nom de la méthode côté serveur
	 */
	public static final String APCV_REST_CONT = "TEL-restitutionContexteApCV";

	/**
	 * Set only when the server answers 200 with a body that parses to a non-null FseIO;
	 * launchMethod treats non-null as "there is a server reply to merge".
	 */
	FseIO reponseServeur = null;
	private int idJfse = 0;
	
	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : "+CLASS_METHOD_NAME);		
		this.input = input;				
		output = ToolBox.makeFseOutput(input, null, new ArrayList<>());		
		
		// Both flags are fixed to true here, so the block below always runs.
		boolean checkParam = true;
		boolean getParam   = true;
		
		//Execution de la méthode uniquement si tout s'est bien passé
		if(checkParam && getParam) {
			// The boolean result is not used; the outcome is read from reponseServeur instead.
			delete();
			
			//Pas de réponse serveur en cas d'erreur : seules les exceptions locales sont affichées
			if(reponseServeur != null) {
				//On initialise l'output
				output.getMethod().setOutput(reponseServeur.getMethod().getOutput());
				
				//Et les exceptions eventuelles
				List<FseException> lstExceptionsCV = reponseServeur.getMethod().getLstException();
				// Server exceptions are appended after any local ones that delete() recorded, so
				// local errors come first in the list.
				for(int i=0;i<lstExceptionsCV.size();i++) {				
					output.getMethod().getLstException().add(lstExceptionsCV.get(i));
				}
			}
					
			//Gestion des exceptions dialog si nécessaire
			List<FseException> lstExceptions = output.getMethod().getLstException();
			// One dialog per exception, in list order; an empty list shows nothing.
			for(int i=0;i<lstExceptions.size();i++) {
				ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
				frmExcp.refreshExceptionData();
				frmExcp.setVisible(true);			
			}			
		}
		return output; 
	}




	private boolean delete() {
		logger.info("Récupération de la version : "+APCV_REST_CONT);
		String serverMethodName = APCV_REST_CONT;
		
		//Création de l'objet FseIO à envoyer au serveur
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<>());
		// Copies the JFSE id, resolves the integrator through Configuration, names the server
		// method, flags the request as a service and forwards the caller's parameters unchanged.
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(serverMethodName);
		request.getMethod().setService(true);
		request.getMethod().setParameters(input.getMethod().getParameters());
				
		//Envoi de la requête au serveur
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			// The token is requested with the key and name of the resolved integrator, so the
			// token is bound to the integrator and JFSE id of this call.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			
			if( ! token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// Only status 200 is parsed; any other status is recorded below as error code 10
				// with the HTTP code and label.
				if(ro.getHttpCode() == 200) {
					try {
						logger.debug("Response :"+ro.getJsonContent());
						// Gson returns null for empty content; the check below turns that into an
						// exception so it is reported like a parse failure.
						reponseServeur = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseServeur == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						logger.error("Impossible de supprimer l'utilisateur", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de supprimer l'utilisateur : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}					
				}
				else {
					logger.error("Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			}
			else {
				// Token impossible à récupérer
				logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "+token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			// token Exception
			logger.error("Impossible d'éxécuter la fonction "+CLASS_METHOD_NAME,e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			// Erreur de requête HTTP
			logger.error("Impossible d'éxécuter la fonction "+CLASS_METHOD_NAME,e);
			// Code 11 marks a failed HTTP exchange, unlike code 10, which covers token problems
			// and non-200 replies.
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}

		// True exactly when a server reply was parsed.
		if(reponseServeur != null)
			return true;
		
		return false;		
	}	
}
