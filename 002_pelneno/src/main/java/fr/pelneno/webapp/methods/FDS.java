/*
 * Runs the electronic care-sheet flow in two server round trips. launchMethod reads the FSE
 * parameter, initialiserFacture sends it as a service call and keeps the returned invoice id, and
 * afficherFDS runs only when that id is non-empty: it requests a page URL and shows it in a
 * fullscreen webview. The instance fields carry state between these steps: input and output are
 * set first, then idFacture and response are filled by initialiserFacture and read afterwards.
 * Handled failures are logged and turned into an FseException appended to output with cancel set,
 * so they reach the caller through output rather than as thrown exceptions.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.io.LstMessages;
import fr.pelneno.io.Message;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.FDSController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class FDS implements Method {
	private final String mainMethodName = this.getClass().getSimpleName();

	private FseIO input = null;
	private FseIO output = null;

	/**
	 * Method names sent to the server: the first drives the service call that initialises the
	 * invoice, the second the GUI call that returns the page URL.
	 */
	private final String FDS_INITIALISER_FACTURE = "FDS-initialiserFacture";
	private final String FDS_GUI_COMPLET = "FDS-gui";

	/**
	 * Key handed to WebviewProperties.getProperties when the frame is configured, and the function
	 * name logged at start.
	 */
	public static final String FDS_WEBVIEW = "FDS";
	private final String webViewTitle = "Feuille de soins électronique";
	private final String webViewScreenSize = "FULLSCREEN";

	/**
	 * Shared between steps: getParameters sets fseInput and initialiserFacture sends it.
	 * initialiserFacture also sets idFacture and response; afficherFDS then reads the id, and the
	 * error branch of launchMethod reads response.
	 */
	private JsonElement fseInput = null;
	private String idFacture = null; 
	private FseIO response = null;
	
	/**
	 * Lancer La fonction
	 * 
	 * @return
	 * 
	 */
	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : " + FDS_WEBVIEW);
		this.input = input;
		// Output is built before anything else so every later step, including the error paths, can
		// append exceptions to it or set cancel on it.
		output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());

		boolean checkParam = true;
		boolean getParam = true;

		try {
			checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}

		try {
			getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
		}
		
		if (checkParam && getParam) {
			// The GUI step runs only after initialisation yields a non-empty invoice id; otherwise
			// server messages are shown and merged into output.
			boolean initFactureFlag = initialiserFacture();
			
			if (initFactureFlag) {
				afficherFDS();
			}
			else {
				// Affichage des messages d'informations provenant de la SSV en cas d'erreur
				try {
					// Any failure in this block, such as a null response when no call succeeded,
					// is swallowed so the merge below still runs.
					if (DaemonConfiguration.afficherGroupesInformationsSSV && response.getMethod().getOutput() != null) {
						LstMessages lstMessages = new Gson().fromJson(response.getMethod().getOutput(), LstMessages.class);
						for (int i = 0; i < lstMessages.getLstMessages().size(); i++) {
							Message msg = lstMessages.getLstMessages().get(i);
							// A message is shown when its level is 0 or when it is the only one.
							// With levels [0, 1] only the first appears; a single level-2 message
							// appears.
							if (msg.getLevel() == 0 || lstMessages.getLstMessages().size() == 1) {
								JOptionPane.showMessageDialog(null, msg.getDescription(), "Contrôle JFSE",
										JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				} catch (Exception e) {
				}
				
				// Pas de réponse serveur : les exceptions sont déjà dans output
				if (response != null && response.getMethod() != null) {
					// The server's payload replaces the one built so far, and its messages follow
					// the exceptions already in output, so the caller sees both.
					output.getMethod().setOutput(response.getMethod().getOutput());
					output.getMethod().getLstException().addAll(response.getMethod().getLstException());
				}
			}
		}

		return output;
	}

	/**
	 * Process Initialiser Facture
	 * 
	 * @return
	 */
	private boolean initialiserFacture() {
		logger.info("Initialisation de la facture : " + FDS_INITIALISER_FACTURE);
		String methodName = FDS_INITIALISER_FACTURE;

		// The request is built by makeFseOutput from input. It then gets the caller's id, the
		// resolved integrator, the method name and service=true, which marks a service call rather
		// than a page request.
		FseIO requestFDS = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestFDS.setIdJfse(input.getIdJfse());
		requestFDS.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestFDS.getMethod().setName(methodName);
		requestFDS.getMethod().setService(true);
		// Get paramètres
		requestFDS.getMethod().getParameters().add("FSE", fseInput); // from inputFSE

		try {
			ResponseObject ro = null;
			TokenResponse token = null;

			// The token is requested with the integrator's key and name resolved above. Both an
			// error response and a TokenException add exception code 10.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(),
					requestFDS.getIntegrator().getKey(), requestFDS.getIntegrator().getName());

			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(),
						token.getToken(), requestFDS);
				// Only HTTP 200 is parsed; any other code, for example 500, adds code 10 with the
				// status and error label.
				if (ro.getHttpCode() == 200) {
					try {
						logger.debug("Response :" + ro.getJsonContent());
						// The whole reply is kept in response so that launchMethod can show and
						// merge its messages if no id comes back.
						response = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						// The id is read from the output object of the server's reply. If the
						// reply, its method or its output is missing, the resulting exception
						// lands in the catch below.
						if (response.getMethod().getOutput().get("id") != null) {
							idFacture = response.getMethod().getOutput().get("id").getAsString();	
						}
					} catch (Exception e) {
						logger.error("Impossible de récupérer l'id de la facture", e);
						// Reuses code 10 with the HTTP status, which is 200 on this path, and
						// cancels the call.
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
								"Erreur générale lors de l'exécution de la fonction FDS",
								"Impossible de récupérer l'id de la facture : " + ro.getHttpCode() + " : "
										+ ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction FDS",
							"Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction FDS",
						"Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction FDS", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction FDS",
					"Impossible de générer un TOKEN : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);

		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction FDS", e);
			// Code 11 marks a failure of the proxy request itself, distinct from the token
			// failures above.
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction FDS",
					"Impossible de contacter le serveur JFSE : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);

		}
		
		// Success means a non-empty id. A null or empty id gives false, so launchMethod takes its
		// error branch.
		if (idFacture != null && idFacture.length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Requests the page URL for idFacture with service=false and shows it in the webview through
	 * FDSController. The controller's result then goes onto output: cancel false plus the parsed
	 * JSON reply, or cancel true.
	 */
	private void afficherFDS() {
		logger.info("Affichage de la facture via la webview");
		String methodName = FDS_GUI_COMPLET;
		FseIO requestFDS = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestFDS.setIdJfse(input.getIdJfse());
		requestFDS.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestFDS.getMethod().setName(methodName);
		requestFDS.getMethod().setService(false);
		// Get parameters
		requestFDS.getMethod().getParameters().addProperty("idFacture", idFacture);

		try {			
			// Get TOKEN
			TokenResponse token = null;
			ResponseObject ro = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestFDS.getIntegrator().getKey(), requestFDS.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestFDS);
				// Both a non-empty URL and HTTP 200 are needed; otherwise code 10 is added with
				// the status and label.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {

					FDSController controller = new FDSController();
					Webview webview = new Webview(controller);
					WebviewProperties wProperties = new WebviewProperties().getProperties(FDS_WEBVIEW, webViewTitle, webViewScreenSize);
					webview.setFrameProperties(wProperties);

					try {
						controller.launch(webview, ro.getUrl());
						// Cancel is set explicitly both ways, so the controller's choice overrides
						// whatever makeFseOutput left in output.
						if (!controller.isCancel()) {
							output.getMethod().setCancel(false);
							logger.debug("FDS-GUI DATA RAW : " + controller.getReponseValue());
							// A null or empty reply leaves output's payload as it was. Otherwise
							// the reply must parse as a JSON object; a parse failure falls to the
							// generic catch, which records code 12 and sets cancel back to true.
							if (controller.getReponseValue() != null && !controller.getReponseValue().isEmpty()) {
								output.getMethod().setOutput(new Gson().fromJson(controller.getReponseValue(), JsonObject.class));							
							}
						} else {
							output.getMethod().setCancel(true);
						}
					} finally {
						// Runs once controller.launch has returned or thrown; the frame is hidden
						// before the webview is disposed.
						webview.setVisible(false);
						webview.disposeWebview();
					}

				} else {
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction FDS",
							"Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction FDS",
						"Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction FDS", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction FDS",
					"Impossible de générer un TOKEN : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction FDS", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction FDS",
					"Impossible de générer l'url d'appel : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			// Catches anything else, including webview or parse failures, as code 12 carrying the
			// exception's message.
			logger.error("Impossible d'éxécuter la fonction FDS", e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction FDS",
					e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		
	}

	/**
	 * Vérifier les paramètres
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean checkParameters() throws Exception {
		logger.info("Vérification des paramètres d'entrée de la fonction");
		return true;
	}

	/**
	 * Récupération des paramétres
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean getParameters() throws Exception {
		boolean returnValue = true;
		logger.info("Récupération des paramètres d'entrée de la fonction");
		JsonObject parameters = input.getMethod().getParameters();

		// fseInput stays null when the input has no FSE key.
		if (parameters.get("FSE") != null) {
			fseInput = parameters.get("FSE");	
		}
		else {
			returnValue = false;
		}

		return returnValue;
	}

}
