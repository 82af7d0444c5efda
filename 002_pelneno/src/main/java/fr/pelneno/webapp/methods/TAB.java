/*
 * Opens a dashboard in a webview and then returns the invoices the dashboard reports as deleted.
 * launchMethod reads the caller's parameters into fields and sends them to the JFSE server, which
 * answers with a URL shown through TABController. It then asks the ESB-getDonneesESB service for
 * the TAB-deleteFactures data and copies the deleted invoices and the server's exceptions into the
 * output. Both server calls build a request from the input, obtain a token, send it through
 * RequestBuilder, and on failure add an FseException to the shared output and set cancel.
 * getParameters must fill the fields before afficherTableauDeBord reads them.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.controllers.TABController;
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
 * State lives in instance fields set during launchMethod. A second call on the same instance
 * starts from what the first left, because getParameters only overwrites keys that are present.
 */
public class TAB implements Method {

	private final String										mainMethodName	= this.getClass().getSimpleName();
	private FseIO												input			= null;
	private FseIO												output			= null;
	/**
	 * Sent as the method name of the data request, with the service flag set to true.
	 */
	private final String										ESB_GET_DONNEES	= "ESB-getDonneesESB";
	/**
	 * Sent as the method name of the display request, with the service flag set to false; the
	 * server's reply carries the URL to load.
	 */
	private final String										TAB_GUI_GESTION	= "TAB-gui-fse";											// GUI TAB

	/**
	 * Key passed to WebviewProperties, together with the title and screen-size mode, to build the
	 * frame properties.
	 */
	public static final String									TAB_WEBVIEW		= "TAB";
	private final String										webViewTitle	= "Tableau de bord";									// Titre fenêtre
	private final String										webViewScreenSize = "FULLSCREEN";

	private int													idJfse			= 0;

	/* INPUT */
	private JsonArray											lstNirs			= null;
	/**
	 * When absent, periode and beneficiaire stay null and are still added to the display request,
	 * where Gson stores them as JSON null; lstNirs and colonnes are left out instead.
	 */
	private JsonObject											periode			= null;
	private JsonObject											beneficiaire	= null;
	private JsonArray											colonnes		= null;
	private boolean												recyclage		= false;
	private boolean												modification	= false;
	private boolean												hidePev			= false;
	/**
	 * An empty string means no invoice number, and the key is then left out of the display
	 * request.
	 */
	private String												noFacture		= "";
	private String												theme			= "";
	/**
	 * Set only when a 200 reply parses to a non-null FseIO; recupererDonneesDeleteTAB reports
	 * success by whether this is set.
	 */
	private FseIO												reponseTableauDeBordDelete = null;


	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : TAB");
		this.input = input;
		// Starts with an empty exception list; every step appends to it, and the dialog loop shows
		// its entries in the order they were added.
		output = ToolBox.makeFseOutput (input, null, new ArrayList<FseException>());		
		boolean checkParam = true;
		boolean getParam = true;
		try {checkParameters();} catch (Exception e) {logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)",e);}
		// getParameters catches its own errors and returns false, so bad input rarely lands here.
		// On a false result the output is cancelled and the dashboard is not opened.
		try {getParam = getParameters();} catch (Exception e) {logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)",e); getParam=false;}
		// The data request is sent only after afficherTableauDeBord returns, which includes
		// disposing the webview. It is sent even if the display step cancelled the output.
		if (checkParam && getParam) {
			afficherTableauDeBord();
			
			// récupération des données du service ESB-getDonneesESB / TAB-deleteFactures
			if (this.recupererDonneesDeleteTAB()) {
				// When the service returned no output object, the method's output is left as
				// makeFseOutput built it.
				if(reponseTableauDeBordDelete.getMethod().getOutput() != null) {
					JsonObject sortie = reponseTableauDeBordDelete.getMethod().getOutput();
					JsonArray jsonSortieArray = new JsonArray();
					JsonObject jsonObectSortie = null;
					// Example: lstDonnees [{"contenuJson":{"a":1}},{"id":2}] gives
					// {"lstDonneesSupprimees":[{"a":1}]}. If lstDonnees is absent, jsonObectSortie
					// stays null and setOutput receives null.
					if (sortie.get("lstDonnees") != null) {
						JsonArray jsonLstDonnees = sortie.get("lstDonnees").getAsJsonArray();
						jsonObectSortie = new JsonObject();
						for (JsonElement jsonElement : jsonLstDonnees) {
							// Entries without contenuJson are skipped, and the contenuJson value
							// is copied whatever its JSON type.
							if((jsonElement.getAsJsonObject().get("contenuJson") != null)) {
								jsonSortieArray.add(jsonElement.getAsJsonObject().get("contenuJson"));
							}
						} 
						jsonObectSortie.add("lstDonneesSupprimees", jsonSortieArray);
					}
					output.getMethod().setOutput(jsonObectSortie);
				}
				// The service's exceptions come after any added by the display step.
				List<FseException> lstExceptionsCV = reponseTableauDeBordDelete.getMethod().getLstException();
				for (int i = 0; i < lstExceptionsCV.size(); i++) {
					output.getMethod().getLstException().add(lstExceptionsCV.get(i));
				}
			}
						
			List<FseException> lstExceptions = output.getMethod().getLstException();
			for (int i = 0; i < lstExceptions.size(); i++) {
				ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
				frmExcp.setLocationRelativeTo(null);
				frmExcp.refreshExceptionData();
				frmExcp.setVisible(true);
			}
			
		}
		// The whole output, including its exception list, is serialized to the log.
		logger.info(new Gson().toJson(output));
		return output;
	}

	
	// Récupération des factures supprimées depuis le tableau de bord
	private boolean recupererDonneesDeleteTAB()  {
		logger.info("Récupération des données de suppression de facture via la fonction : ESB-getDonneesESB");
		String methodName = ESB_GET_DONNEES; // Nom de la fonction
		// The request gets its own empty exception list. This method's errors go straight to the
		// caller's output.
		FseIO requestTAB = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestTAB.setIdJfse(input.getIdJfse());
		// The integrator is resolved from the caller's integrator through Configuration; its key
		// and name are used for the token.
		requestTAB.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestTAB.getMethod().setName(methodName);
		requestTAB.getMethod().setService(true);
		JsonObject jsonInput = new JsonObject();
		
		JsonObject jsonNomAction = new JsonObject();
		jsonNomAction.addProperty("nomAction", "TAB-deleteFactures");
		
		// The parameters sent are {"getDonneesESB":{"nomAction":"TAB-deleteFactures"}}.
		jsonInput.add("getDonneesESB", jsonNomAction);
		
		// Lancement de la récupération des données
		requestTAB.getMethod().setParameters(jsonInput);
		
		try  { 
			TokenResponse token = null;
			ResponseObject ro = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(),
					requestTAB.getIntegrator().getKey(), requestTAB.getIntegrator().getName());
			// Token failure can come back as an error flag on the response or as a TokenException;
			// both give code 10.
			if (!token.isError()) {
				ro = fr.pelneno.webapp.security.RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(),
						token.getToken(), requestTAB);
				// Only HTTP 200 is parsed. Any other code gives code 10 with the HTTP code and
				// error label in the message.
				if (ro.getHttpCode() == 200)
				{
					try {
						logger.debug("Response :" + ro.getJsonContent());
						// Gson returns null for empty content, and the check below sends that case
						// down the same error path as a parse failure.
						this.reponseTableauDeBordDelete = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (this.reponseTableauDeBordDelete == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						logger.error("Impossible de récupérer le contenu de la suppression de facture", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
								"Erreur générale lors de l'exécution de la fonction TLA",
								"Impossible de récupérer le contenu du déchargement TLA : " + ro.getHttpCode() + " : "
										+ ro.getErrorLabel());
						// This sets cancel on the caller's output, over the false the display step
						// may have set after a normal close.
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);			
					}
				} else {
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "
							+ ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction TLA",
							"Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : "
									+ ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}

			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction TLA",
						"Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
        } catch (TokenException e) {
		  	logger.error("Impossible d'éxécuter la fonction TAB",e);
			FseException fseExceptionGLOBALE = new FseException(10,"FSE-SERVER","Erreur générale lors de l'exécution de la fonction TAB","Impossible de générer un TOKEN : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);		  	
		} catch (RequestBuilderException e) {
		  	logger.error("Impossible d'éxécuter la fonction TAB",e);
			// Code 11 marks a failure to send the request, as against code 10 for token or reply
			// problems.
			FseException fseExceptionGLOBALE = new FseException(11,"FSE-SERVER","Erreur générale lors de l'exécution de la fonction TAB","Impossible de contacter le serveur JFSE : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);						
		}
		// Success depends only on whether a response was stored, not on the cancel flag.
		if (reponseTableauDeBordDelete != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds the display request from the fields read by getParameters, fetches the dashboard URL,
	 * and runs the webview until the controller returns.
	 */
	private void afficherTableauDeBord() {
		logger.info("Affichage du tableau de bord via la webview");
		String methodName = TAB_GUI_GESTION;
		FseIO requestTAB = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestTAB.setIdJfse(input.getIdJfse());
		requestTAB.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestTAB.getMethod().setName(methodName);
		requestTAB.getMethod().setService(false);
		JsonObject jsonInput = new JsonObject();
		
		// lstNirs and colonnes are sent only when given; the three booleans and theme are always
		// sent, with their defaults if absent.
		if (lstNirs != null) {
			jsonInput.add("lstNirs",lstNirs);
		}
		jsonInput.add("periode", periode);
		jsonInput.add("beneficiaire",beneficiaire);
		if (colonnes != null) {
			jsonInput.add("colonnes",colonnes);
		}
		jsonInput.addProperty("recyclage",recyclage);
		jsonInput.addProperty("modification",modification);
		jsonInput.addProperty("hidePev",hidePev);
		if (noFacture.length() > 0) {
			jsonInput.addProperty("noFacture",noFacture);
		}
		jsonInput.addProperty("redirect",false); // Affiche directement le tableau de bord
		jsonInput.addProperty("theme",theme);
		
		// Lancement de l'affichage du tableau de bord
		requestTAB.getMethod().setParameters(jsonInput);		
		try {
			TokenResponse token = null;
			ResponseObject ro = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestTAB.getIntegrator().getKey(), requestTAB.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestTAB);
				// Both a non-empty URL and HTTP 200 are required; a 200 reply with an empty URL
				// goes to the error branch.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {
					TABController controller = new TABController();
					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(TAB_WEBVIEW, webViewTitle, webViewScreenSize));
						controller.launch(webview,ro.getUrl());
						// The controller's cancel flag decides the output's cancel. This is the
						// only place in the class where cancel is set to false.
						if (!controller.isCancel()) {
							output.getMethod().setCancel(false);
						} else {
							output.getMethod().setCancel(true);
						}
					} finally {
						// The webview is hidden and disposed whether launch returns or throws.
						webview.setVisible(false);
						webview.disposeWebview();
					}
				} else {
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : "+ ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction TAB",
							"Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : "
									+ ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction TAB",
						"Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
		  	logger.error("Impossible d'éxécuter la fonction TAB",e);
			FseException fseExceptionGLOBALE = new FseException(10,"FSE-SERVER","Erreur générale lors de l'exécution de la fonction TAB","Impossible de générer un TOKEN : "+e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);		  	
		} catch (RequestBuilderException e) {
		  	logger.error("Impossible d'éxécuter la fonction TAB",e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction TAB",
					"Impossible de générer l'url d'appel : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
		  	logger.error("Impossible d'éxécuter la fonction TAB",e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction TAB",
					e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);	
		}
	}
	
	/**
	 * Only logs and returns true.
	 */
	private boolean checkParameters() throws Exception {
		logger.info("Vérification des paramètres d'entrée de la fonction");
		return true;
	}

	/**
	 * Reads each optional input parameter only when present. Absent keys leave the field defaults:
	 * null, false or an empty string. A value of the wrong JSON type stops reading at that key,
	 * cancels the output with an exception and returns false.
	 */
	private boolean getParameters() throws Exception {
		logger.info("Récupération des paramètres d'entrée de la fonction");
		try {
			// Each present key is read in order, so a bad type on one key leaves the keys before
			// it already stored.
			JsonObject parameters = input.getMethod().getParameters();
			if (parameters.get("lstNirs") != null) {
				lstNirs = parameters.get("lstNirs").getAsJsonArray();
			}
			if (parameters.get("periode") != null) {
				periode = parameters.get("periode").getAsJsonObject();
			}
			if (parameters.get("beneficiaire") != null) {
				beneficiaire = parameters.get("beneficiaire").getAsJsonObject();
			}
			if (parameters.get("colonnes") != null) {
				colonnes = parameters.get("colonnes").getAsJsonArray();
			}
			if (parameters.get("recyclage") != null) {
				// For a string value, Gson parses the text, so "true" gives true and any other
				// string, such as "1", gives false.
				recyclage = parameters.get("recyclage").getAsBoolean();
			}
			if (parameters.get("modification") != null) {
				modification = parameters.get("modification").getAsBoolean();
			}			
			if (parameters.get("hidePev") != null) {
				hidePev = parameters.get("hidePev").getAsBoolean();
			}
			if (parameters.get("noFacture") != null) {
				// A numeric value is returned as its text, so 123 gives "123".
				noFacture = parameters.get("noFacture").getAsString();
			}
			if (parameters.get("theme") != null) {
				theme = parameters.get("theme").getAsString();
			}
			if (parameters.get("idJfse") != null) {
				idJfse = parameters.get("idJfse").getAsInt();
			}
			return true;
		} catch (Exception e) {
			logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction TAB",
					"Problème de récupération des données d'entrée de la fonction : " + e.getMessage());
			// After this, launchMethod skips the dashboard and the dialogs, so the exception
			// appears only in the log and the returned output.
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
			return false;
		}
	}

}
