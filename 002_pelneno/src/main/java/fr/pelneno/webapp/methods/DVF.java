/*
 * Runs the DVF function: reads a card through the JFSE server, optionally lets the user pick a
 * beneficiary in a webview, and returns the result in an FseIO built from the input. launchMethod
 * stores the input, builds output and loads the parameters into fields. It then calls
 * lectureCarteVitale, which fills reponseCarteVitale, and may call afficherChoixBeneficiaire,
 * which reads that field and writes noBeneficiaireSelectionne into its donneescv object. Both
 * helpers get a token and send a proxy request; on any failure they append an FseException to
 * output and set its cancel flag, so they depend on launchMethod having set input and output
 * first.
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
 * Classe d'exécution de la fonction DVF (lecture de la carte vitale et choix du bénéficiaire)
 */
public class DVF implements Method {

	//*****************************************************************************************************************************************************************
	// 				VARIABLES
	//*****************************************************************************************************************************************************************
	
	// Récupération du nom de la classe (nom de la fonction appelée)
	private final String mainMethodName = this.getClass().getSimpleName();
	
	//Data
	private FseIO input = null; 
	/**
	 * Result returned by launchMethod; every error path of the helpers appends to its exception
	 * list and sets its cancel flag, so it must exist before any helper runs.
	 */
	private FseIO output = null;
	
	// Liste des méthodes à appeler
	private final String DVF_LIRE_CARTE = "DVF-lire";
	/**
	 * Names given to the outgoing requests: the first is sent as a service call, the second as a
	 * non-service call that yields a webview URL.
	 */
	private final String DVF_GUI_CHOIX_BENEFICIAIRE = "DVF-gui-choix/beneficiaire";
	
	// Vue openWebapp à ouvrir
	public final static String DVF_WEBVIEW = "DVF";
	/**
	 * Passed with DVF_WEBVIEW to WebviewProperties to build the frame properties of the
	 * beneficiary webview.
	 */
	private final String webViewTitle = "Liste des bénéficiaire de la carte vitale";
	private final String webViewScreenSize = "FULLSCREEN";
	
	// Données d'entrée
	private String codePorteur = "";
	/**
	 * Only the value 1 triggers the beneficiary choice after a successful read; any other value
	 * skips it.
	 */
	private int choixBeneficiaire = 0;
	/**
	 * Consulted only when choixBeneficiaire is 1; with 1, a card whose lstDonneesBeneficiaire
	 * holds exactly one entry is selected without opening the webview.
	 */
	private int choixAutomatique = 0;
	/**
	 * With 0, every exception in output is shown in a dialog before returning; any other value
	 * only returns them.
	 */
	private int masqueErreur = 0;
	
	// Données de sortie
	private FseIO reponseCarteVitale = null;
	
	
	//*****************************************************************************************************************************************************************
	// 				FONCTION PRINCIPALE
	//*****************************************************************************************************************************************************************
	
	
	@Override
	/**
	 * Fonction principale d'exécution de la fonction
	 * 
	 * @param FseIO : Objet d'entrée
	 * 
	 * @return FseIO : Objet de retour
	 */
	public FseIO launchMethod(FseIO input) {
		
		// Logs
		logger.info("Démarrage de la fonction : DVF");
			
		// Enregistrement des données d'entrées dans les dat de la fonction
		this.input = input;
		// Output starts from the input with an empty exception list, which collects the local
		// errors and then the server's.
		output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());		
		
		//Appel des méthodes d'extraction et de vérification des paramètres
	    boolean checkParam=true;
	    boolean getParam=true;
	    try{
	      checkParameters();
	    }catch(Exception e){
	    	logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)",e);
	    }
	    // getParameters catches its own errors and returns false after reporting them; that false,
	    // or any exception escaping it, skips the card read entirely.
	    try{
	    	getParam = getParameters();
	    }
	    catch(Exception e){
	    	logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)",e);
	    	getParam=false;
	    }
	    
	    // Exécution de la fonction
	    if(checkParam && getParam) {
	    	
	    	// Méthode de lecture de la carte vitale
	    	boolean retLecture = lectureCarteVitale();
	    	
	    	// Si le choix d'un bénéficiaire par l'utilisateur est demandé
	    	if (retLecture && choixBeneficiaire == 1 && reponseCarteVitale.getMethod() != null && reponseCarteVitale.getMethod().getOutput() != null && reponseCarteVitale.getMethod().getOutput().get("donneescv") != null) {
	    		
	    		// Si une carte avec une seul bénéficiaire est mise en face à face alors on prend automatiquement le seul bénéficiaire
	    		boolean isBeneficiaireSelectionne = false;
	    		// Automatic path stores number 1 for a single entry, matching the one-based
	    		// numbering of the webview path, where a reply of index 0 also gives 1.
	    		if (choixAutomatique == 1) {
	    			int sizeLstDonneesBeneficiaire = reponseCarteVitale.getMethod().getOutput().get("donneescv").getAsJsonObject().get("lstDonneesBeneficiaire").getAsJsonArray().size();
	    			if (sizeLstDonneesBeneficiaire == 1) {
	    				isBeneficiaireSelectionne = true;
	    				int noBeneficiaireSelectionne = 1;
	    				// Clears cancel so the automatic selection counts as a completed choice.
	    				output.getMethod().setCancel(false);
	    				reponseCarteVitale.getMethod().getOutput().getAsJsonObject("donneescv").addProperty("noBeneficiaireSelectionne", noBeneficiaireSelectionne);
	    			}	
	    		}
	    		
	    		// Si aucun beneficiaire n'a été sélectionné
	    		if (!isBeneficiaireSelectionne)
	    			afficherChoixBeneficiaire();
	    	}
	    	
	    	// Les données de la carte ne sont reprises que si la lecture a abouti
	    	if (retLecture && reponseCarteVitale.getMethod() != null) {
		    	// Les données de la cartes ont été lues On les met dans output
		    	output.getMethod().setOutput(reponseCarteVitale.getMethod().getOutput());
		    	
		    	// Listes des erreurs
		    	List<FseException> lstExceptionsCV = reponseCarteVitale.getMethod().getLstException();
				// Server exceptions are appended after any added locally during the read or the
				// choice, so local errors come first in the list.
				for(int i=0;i<lstExceptionsCV.size();i++) {
					output.getMethod().getLstException().add(lstExceptionsCV.get(i));
				}
	    	}
	    	
	    	// Affichage des erreurs
	    	if (masqueErreur == 0) {
				// Dialogs open one after another in list order; this runs even when the read
				// failed, so token or HTTP errors are shown too.
				List<FseException> lstExceptions = output.getMethod().getLstException();
				for (int i = 0; i < lstExceptions.size(); i++) {
		            ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
		            frmExcp.setLocationRelativeTo(null);
		            frmExcp.refreshExceptionData();
		            frmExcp.setVisible(true);
		        }
    		}
	    }
		// When parameter loading failed, output comes back without any read, holding the code 12
		// exception and cancel set to true.
		return output;    
	}
	
	
	//*****************************************************************************************************************************************************************
	// 				FONCTIONS SPECIFIQUES
	//*****************************************************************************************************************************************************************
	/**
	 * Méthode appelant la fonction de lecture de la carte vitale
	 * 
	 * @return boolean : Vrai si l'appel de la méthode s'est bien passé
	 */
	private boolean lectureCarteVitale() {

		// Reads the card through the JFSE server; reponseCarteVitale stays null on every failure
		// path.
		logger.info("Lecture de la carte vitale : " + DVF_LIRE_CARTE);
		
		// Instaciation de l'objet de communication avec le serveur JFSE
		String methodName = DVF_LIRE_CARTE;
		// The request starts from the input like output does, then receives the JFSE id, the
		// integrator resolved by Configuration, the method name and a service flag of true.
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		request.getMethod().setService(true);
		
		// The default empty codePorteur sends no codePorteur parameter at all.
		if(codePorteur.length()>0) {
			request.getMethod().getParameters().addProperty("codePorteur", codePorteur);
		}
		
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			// A new token is requested for each call, using the integrator's key and name.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			if(!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// Only HTTP 200 is parsed; any other code is reported with its label and leaves
				// reponseCarteVitale null.
				if(ro.getHttpCode() == 200) {
					try {
						logger.debug("Response :"+ro.getJsonContent());
						
						// Gson yields null for empty content; that case is turned into an
						// exception so the same catch reports it.
						reponseCarteVitale = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseCarteVitale == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch(Exception e) {
						logger.error("Impossible de récupérer le contenu de la carte vitale",e);
						
						// Code 10 with the HTTP code and label in the detail; cancel is set so the
						// caller sees the read as abandoned.
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de récupérer le contenu de la carte vitale : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
				    	output.getMethod().setCancel(true);
				 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					logger.error("Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de contacter le serveur JFSE : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
			    	output.getMethod().setCancel(true);
			 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
				
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer un TOKEN : "+token.getErrorMessage());
		    	output.getMethod().setCancel(true);
		 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction DVF", e);
			
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer un TOKEN : "+e.getMessage());
	    	output.getMethod().setCancel(true);
	 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction DVF", e);
			
			// Code 11 separates a failed request from the code 10 token and HTTP errors.
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de contacter le serveur JFSE : "+e.getMessage());
	    	output.getMethod().setCancel(true);
	 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		
		// Success only means a parsed response exists; errors carried inside it are copied to
		// output later by launchMethod.
		if(reponseCarteVitale != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Méthode appelant la GUI de sélection du bénéficiaire
	 */
	private void afficherChoixBeneficiaire() {

		logger.info("Affichage de la liste des bénéficiaires via la webview");
		
		// Instaciation de l'objet de communication avec le serveur JFSE
		String methodName = DVF_GUI_CHOIX_BENEFICIAIRE;
		// Built like the read request but with a service flag of false, so the server answer is
		// expected to carry a URL.
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		request.getMethod().setService(false);
		
		// parametre
		request.getMethod().getParameters().add("cv", reponseCarteVitale.getMethod().getOutput());
		
		try {
			
			TokenResponse token = null;
			ResponseObject ro = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			if(!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// Needs both a non-empty URL and HTTP 200 before any webview is created.
				if(!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {
					
					// Controller permettant de communiqur avec la webview
					DVFController controller = new DVFController();
					
					// Instanciation de la webview
					Webview webview = new Webview(controller);
					try {
						// Frame properties must be set before launch hands the webview and URL to
						// the controller.
						webview.setFrameProperties(new WebviewProperties().getProperties(DVF_WEBVIEW, webViewTitle, webViewScreenSize));

						// Envoi de la donnée la webview à afficher au controller
						controller.launch(webview, ro.getUrl());

						// Si l'utilisateur n'a pas quitter la webview on récupère la valeur passé par l'utilisateur.
						if(!controller.isCancel()) {
							output.getMethod().setCancel(false);

							int noBeneficiaireSelectionne = 0;
							try {
								// The controller's reply is parsed as an index and shifted by one:
								// a reply of "2" stores 3. A reply that does not parse is only
								// logged, leaving cancel false and no number stored.
								noBeneficiaireSelectionne = Integer.parseInt(controller.getReponseValue())+1;
								reponseCarteVitale.getMethod().getOutput().getAsJsonObject("donneescv").addProperty("noBeneficiaireSelectionne", noBeneficiaireSelectionne);
							} catch(Exception e) {
								logger.error("Impossible de récupérer le numéro du bénéficiaire sélectionné",e);
							}
						}
						else {
							// Closing the webview without a choice marks the whole function as
							// cancelled, although the card data is still copied to output.
							output.getMethod().setCancel(true);
						}
					} finally {
						// Destruction de la webview
						webview.setVisible(false);
						// Being in finally, the webview is hidden and disposed even when launch or
						// the reply handling throws.
						webview.disposeWebview();
					}
					
				} else {
					logger.error("Impossible de générer l'url d'appel : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
					
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer l'url d'appel : "+ro.getHttpCode()+" : "+ro.getErrorLabel());
			    	output.getMethod().setCancel(true);
			 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
				
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer un TOKEN : "+token.getErrorMessage());
		    	output.getMethod().setCancel(true);
		 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction DVF", e);
			
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer un TOKEN : "+e.getMessage());
	    	output.getMethod().setCancel(true);
	 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction DVF", e);
			
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", "Impossible de générer l'url d'appel : "+e.getMessage());
	    	output.getMethod().setCancel(true);
	 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			// Catches any other failure, such as one from the webview, as code 12 with only the
			// exception message as detail.
			logger.error("Impossible d'éxécuter la fonction DVF", e);
			
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", e.getMessage());
	    	output.getMethod().setCancel(true);
	 		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
	}
	
	
	//*****************************************************************************************************************************************************************
	// 				FONCTIONS GENERIQUES
	//*****************************************************************************************************************************************************************
	private boolean checkParameters()throws Exception{
		// Performs no check and always returns true.
		logger.info("Vérification des paramètres d'entrée de la fonction");
		return true;
  	}
	
	
	/**
	 * Absent keys keep their defaults ("" and 0). A value of the wrong type throws, is logged and
	 * reported in the output (code 12, cancel), and the function stops.
	 */
	private boolean getParameters()throws Exception{
		logger.info("Récupération des paramètres d'entrée de la fonction");
		try{
			// Each key is read only when present, so a partial parameter object is accepted.
			JsonObject parameters = input.getMethod().getParameters();
			if(parameters.get("codePorteur")!=null)
				codePorteur=parameters.get("codePorteur").getAsString();
			
			if(parameters.get("choixBeneficiaire")!=null)
				choixBeneficiaire=parameters.get("choixBeneficiaire").getAsInt();
			
			if(parameters.get("choixAutomatique")!=null)
				choixAutomatique=parameters.get("choixAutomatique").getAsInt();
			
			if(parameters.get("masqueErreur")!=null)
				masqueErreur=parameters.get("masqueErreur").getAsInt();
			
			return true;
		}catch(Exception e){
			logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
			// Code 12 with the parse error message; cancel is set and launchMethod returns output
			// without reading the card.
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DVF", e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		return false;
	}
}
