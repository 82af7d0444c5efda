/*
 * Reads the beneficiaries of a Vitale card through the JFSE server's ApCV service and, when the
 * reply contains "donneescv", lets the user pick one in the DVF webview. launchMethod runs
 * checkParameters and getParameters, then lectureCarteVitale, which fills reponseCarteVitale. If
 * the reply has card data, afficherChoixBeneficiaire asks the server for a webview URL, shows the
 * page and writes the chosen beneficiary number into reponseCarteVitale. Only after that does
 * launchMethod copy the server output and exceptions into output. Failures at each step become
 * cancelling FseException entries on output, each shown afterwards in its own dialog.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.controllers.DVFController;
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
 * APCV_SCAN : permettant de récuperer les bénéficiaires de la carte vitale via
 * l'ApCV, puis de choisir le bénéficiaire dans une webview.
 */
public class APCV_SCAN implements Method
{
	/**
	 * Resolved at runtime to "APCV_SCAN" and used as the function name in logs and error messages.
	 */
	private final String mainMethodName = this.getClass().getSimpleName();
	
	private FseIO input = null;
	private FseIO output = null;
	
	/**
	 * Nom de la fonction serveur
	 */
	private final String APCV_SCAN = "TEL-getBeneficiaireViaApCV";
	
	
	/**
	 * Méthode de selection du bénéficiaire à choisir
	 */
	private final String DVF_GUI_CHOIX_BENEFICIAIRE = "DVF-gui-choix/beneficiaire";
	
	/**
	 * Identifiant de la webview DVF
	 */
	public static final String DVF_WEBVIEW    = "DVF";
	private final String webViewTitle = "Liste des bénéficaire de la carte vitale";
	private final String webViewScreenSize = "FULLSCREEN";
	
	/**
	 * Stays empty unless the input parameters contain "codePorteur".
	 */
	private String codePorteur   = "";

	/**
	 * Null until the card-reading call gets a 200 reply that parses to a non-null FseIO.
	 */
	private FseIO reponseCarteVitale = null;


	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : "+mainMethodName);		
		this.input = input;				
		output = ToolBox.makeFseOutput(input, null, new ArrayList<>());		
		
		boolean checkParam = true;
		boolean getParam   = true;
		
		//Vérification des paramètres
		try {
			// If checkParameters throws, checkParam keeps its initial true value and the run
			// continues; only a getParameters failure blocks execution.
			checkParam = checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}
	
		//Récupération des paramètres
		try {
			getParam = getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
		}

		//Execution de la méthode uniquement si tout s'est bien passé
		if(checkParam && getParam) {
			//Lecture de la carte vitale
			boolean retLecture = lectureCarteVitale();
			
			//Si des bénéficiaires sont présents, on les affiche
			if(retLecture && (reponseCarteVitale.getMethod() != null && reponseCarteVitale.getMethod().getOutput() != null && reponseCarteVitale.getMethod().getOutput().get("donneescv") != null)) {
				// Runs before the copy below because it adds the selected beneficiary number into
				// the same server output that is then copied to output.
				afficherChoixBeneficiaire();
			}
			//Pas de réponse serveur en cas d'erreur : seules les exceptions locales sont affichées
			if(retLecture) {
				//On initialise l'output
				output.getMethod().setOutput(reponseCarteVitale.getMethod().getOutput());
				
				//Et les exceptions eventuelles
				List<FseException> lstExceptionsCV = reponseCarteVitale.getMethod().getLstException();
				// Server exceptions are appended after any local ones, such as a failure of the
				// choice step.
				for(int i=0;i<lstExceptionsCV.size();i++) {				
					output.getMethod().getLstException().add(lstExceptionsCV.get(i));
				}
			}
					
			//Gestion des exceptions dialog si nécessaire
			List<FseException> lstExceptions = output.getMethod().getLstException();
			for(int i=0;i<lstExceptions.size();i++) {
				ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
				// Passing null centres each dialog on the screen.
				frmExcp.setLocationRelativeTo(null);
				frmExcp.refreshExceptionData();
				frmExcp.setVisible(true);			
			}			
		}
		return output; 
	}




	/**
	 * Builds the service request, sends it with a fresh token and stores the parsed reply in
	 * reponseCarteVitale; returns true only when that reply exists.
	 */
	private boolean lectureCarteVitale() {
		logger.info("Lecture de la carte vitale :"+APCV_SCAN);
		String methodName = APCV_SCAN;
		
		//Création de l'objet FseIO à envoyer au serveur
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<>());
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		request.getMethod().setService(true);
		// The caller's parameters, including any "codePorteur", are forwarded unchanged.
		request.getMethod().setParameters(input.getMethod().getParameters());
				
		//Envoi de la requête au serveur
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			
			if( ! token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				if(ro.getHttpCode() == 200) {
					try {
						logger.debug("Response :"+ro.getJsonContent());
						// An empty body makes Gson return null; the check below routes that case
						// into the catch so it is reported as a read failure.
						reponseCarteVitale = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseCarteVitale == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						logger.error("Impossible de récupérer le contenu de la carte vitale", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Impossible de récupérer le contenu de la carte vitale : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}					
				}
				else {
					// Any status other than 200 is recorded as code 10 and reponseCarteVitale
					// stays null.
					logger.error("Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			}
			else {
				// Token impossible à récupérer
				logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Impossible de générer un TOKEN : "+token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			// token Exception
			logger.error("Impossible d'éxécuter la fonction "+mainMethodName,e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Impossible de générer un TOKEN : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			// Erreur de requête HTTP
			logger.error("Impossible d'éxécuter la fonction "+mainMethodName,e);
			// Code 11 marks a failed HTTP exchange, separate from token errors (code 10).
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Impossible de contacter le serveur JFSE : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}

		if(reponseCarteVitale != null)
			return true;
		
		return false;		
	}
	
	
	
	
	/**
	 * Asks the server for the DVF choice page, shows it in a webview and records either the user's
	 * choice or a cancel on output. All token, request and webview failures are caught here and
	 * never reach launchMethod as exceptions.
	 */
	private void afficherChoixBeneficiaire() {
		logger.info("Affichage de la liste des bénéficiaires via la webview");
		String methodName = DVF_GUI_CHOIX_BENEFICIAIRE;
		
		//Création de l'objet FseIO à envoyer au serveur
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<>());
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		// Not flagged as a service: the reply is expected to supply the page URL through
		// ro.getUrl().
		request.getMethod().setService(false);
		// The whole card output read earlier is sent under the key "cv" so that the page can list
		// its beneficiaries.
		request.getMethod().getParameters().add("cv", reponseCarteVitale.getMethod().getOutput());
				
		//Envoi de la requête au serveur
		try {
			TokenResponse token = null;
			ResponseObject ro = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			
			if( ! token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// The page is opened only when the URL is non-empty and the status is 200;
				// otherwise the error is recorded as code 10.
				if( ! ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {
					DVFController controller = new DVFController();
					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(DVF_WEBVIEW, webViewTitle, webViewScreenSize));
				 		// The selection and cancel state read below are taken from the controller
				 		// after launch returns.
				 		controller.launch(webview, ro.getUrl());

				 		if(!controller.isCancel()) {
				 			output.getMethod().setCancel(false);		 			
				 			int noBeneficiaireSelectionne = 0;
				 			try {
				 				// The page's answer is 0-based and the stored number is 1-based: a
				 				// reply of "0" gives 1 and "2" gives 3. A non-numeric reply
				 				// throws; the error is only logged, no number is stored and cancel
				 				// stays false.
				 				noBeneficiaireSelectionne = Integer.parseInt(controller.getReponseValue())+1;
				 				// Throws, and is only logged, if "donneescv" is not a JSON object.
				 				reponseCarteVitale.getMethod().getOutput().getAsJsonObject("donneescv").addProperty("noBeneficiaireSelectionne", noBeneficiaireSelectionne);				 				
				 			}
				 			catch(Exception e) {
				 				logger.error("Impossible de récupérer le numéro du bénéficiaire sélectionné", e);
				 			}
				 		}
				 		// Action utilisateur ABANDON, CROIX, etc...
				 		else {
				 			// A user abandon sets cancel without adding an exception, so no error
				 			// dialog follows.
				 			output.getMethod().setCancel(true);
				 		}
					} finally {
						// Runs even when launch or the selection handling throws, so the webview
						// is always hidden and disposed.
						webview.setVisible(false);
						webview.disposeWebview();
					}
					
				}
				else {
					logger.error("Impossible de générer l'url d'appel : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					// Errors from this step name DVF_WEBVIEW, not the main function, as the
					// failing function.
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+DVF_WEBVIEW, "Impossible de générer l'url d'appel : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			}
			else {
				// Token impossible à récupérer
				logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+DVF_WEBVIEW, "Impossible de générer un TOKEN : "+token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		}
		catch (TokenException e) {
			// token Exception
			logger.error("Impossible d'éxécuter la fonction "+DVF_WEBVIEW,e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+DVF_WEBVIEW, "Impossible de générer un TOKEN : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		catch (RequestBuilderException e) {
			// Erreur de requête HTTP
			logger.error("Impossible d'éxécuter la fonction "+DVF_WEBVIEW,e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+DVF_WEBVIEW, "Impossible de générer l'url d'appel : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		// Autre exception
		catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction "+DVF_WEBVIEW,e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+DVF_WEBVIEW, e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
	}	

	
	
	
	/**
	 * vérifie les paramètres d'entrée de la fonction
	 *
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	private boolean checkParameters() throws Exception
	{
		logger.info("Vérification des paramètres d'entrée de la fonction");
		// Always succeeds; no parameter is required.
		return true;
	}
	
	/**
	 * Récupère les paramètres d'entrée de la fonction
	 * <p>
	 * Lit le paramètre optionnel codePorteur.
	 * 
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	private boolean getParameters() throws Exception
	{
		logger.info("Récupération des paramètres d'entrée de la fonction");

		try {
			// If the parameters are null, or "codePorteur" cannot be read as a string, the
			// exception lands in the catch below.
			JsonObject parameters = input.getMethod().getParameters();			
			if(parameters.get("codePorteur") != null)
				codePorteur = parameters.get("codePorteur").getAsString();
			
			return true;
		} catch (Exception e) {
			logger.error("Problème de récupération des données d'entrée de la fonctionn",e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER","Erreur générale lors de l'exécution de la fonction "+mainMethodName, "Problème de récupération des données d'entrée de la fonction : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
			// Returning false makes launchMethod skip the whole run, including the dialog loop, so
			// this code-12 exception only reaches the caller through output.
			return false;
		}
	}
}
