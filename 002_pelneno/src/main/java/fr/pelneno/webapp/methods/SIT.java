/*
 * Shows a full-screen webview where the user picks one situation, and returns the picked code.
 * launchMethod stores the input, builds the output with ToolBox.makeFseOutput, and reads
 * codeRegime and codeSituation from the input parameters into fields. It then calls
 * afficherListeSituations, which builds a second request naming the server screen, gets a token,
 * asks the server through RequestBuilder for a page URL, and opens that URL in a Webview driven by
 * a SITController. Failures are logged and recorded on the shared output as cancel plus an
 * FseException rather than thrown, so the caller reads errors from the returned object.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.SITController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;

public class SIT implements Method {

	private final String mainMethodName = this.getClass().getSimpleName();

	// Objet FSE Input
	private FseIO input = null;
	// Objet FSE Output
	private FseIO output = null;

	// Nom de l'écran dans la page web
	public static final String SIT_WEBVIEW = "SIT";

	/**
	 * Name set on the outgoing request; the server reply carries the URL the webview loads.
	 */
	private final String SIT_GUI_CHOIX_SITUATION = "SIT-gui-choix/situation";

	private final String webViewTitle = "Liste des situations du bénéficiaire";
	/**
	 * Passed with SIT_WEBVIEW and the title to WebviewProperties.getProperties to build the frame
	 * settings.
	 */
	private final String webViewScreenSize = "FULLSCREEN";

	// Paramètres d'entrée de la fonction
	private String codeRegime = "";
	/**
	 * Both codes start empty, stay empty when the input lacks the key, and are forwarded as they
	 * are to the server request.
	 */
	private String codeSituation = "";

	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : SIT");
		// The field must be set before getParameters and afficherListeSituations run, because both
		// read the input from it.
		this.input = input;
		// The output starts from the input with an empty exception list; later steps only set
		// cancel and the output object on it and append exceptions.
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());

		boolean checkParam = true;
		boolean getParam = true;
		try {
			// A failure here is only logged and does not stop the flow.
			checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}
		try {
			// An exception here, such as a value that getAsString rejects, cancels the output with
			// code 12 and skips the webview.
			getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		if (checkParam && getParam) {
			afficherListeSituations(codeRegime);
		}
		return output;
	}

	private void afficherListeSituations(String codeRegime) {
		FseIO requestSIT;
		String methodName = SIT_GUI_CHOIX_SITUATION;

		// A separate FseIO carries the server request; its name and parameters are set below,
		// while the caller's result stays in output.
		requestSIT = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestSIT.setIdJfse(input.getIdJfse());
		// The integrator named in the input is resolved through Configuration; its key and name
		// then feed the token request.
		requestSIT.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestSIT.getMethod().setName(methodName);
		requestSIT.getMethod().setService(false); // Affiche une Webview
		// Both codes are sent even when empty, exactly as getParameters read them.
		requestSIT.getMethod().getParameters().addProperty("codeRegime", codeRegime);
		requestSIT.getMethod().getParameters().addProperty("codeSituation", codeSituation);

		// On récupére le token
		TokenResponse token = null;
		ResponseObject ro = null;
		try {
			// A TokenResponse flagged isError goes to the else branch below, while a thrown
			// TokenException lands in the first catch with code 10.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestSIT.getIntegrator().getKey(), requestSIT.getIntegrator().getName());
			if ((!token.isError())) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestSIT);
				// The webview opens only with both a non-empty URL and HTTP 200; for example a 200
				// with an empty URL still takes the error branch and records code 10.
				if ((!ro.getUrl().isEmpty()) && (ro.getHttpCode() == 200)) {
					SITController controller = new SITController();
					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(SIT_WEBVIEW, webViewTitle, webViewScreenSize));
						// *** Lancement de l'objet Webview ***
						controller.launch(webview, ro.getUrl());
						// After launch returns, the controller's cancel flag decides whether a
						// choice is reported.
						if (!controller.isCancel()) {
							// Renvoyer l'id de la réponse utilisateur
							JsonObject obj = new JsonObject();
							// The output holds a single property, codeSituation, set to the value
							// the user picked in the webview.
							obj.addProperty("codeSituation", controller.getReponseValue());
							this.output.getMethod().setOutput(obj);
							// Cancel is set explicitly to false on a choice, whatever
							// makeFseOutput gave it.
							this.output.getMethod().setCancel(false);
						} else {
							this.output.getMethod().setCancel(true);
						}
					} finally {
						// The webview is hidden and disposed on choice, on cancel and when launch
						// throws; the generic catch then records the error.
						webview.setVisible(false);
						webview.disposeWebview();
					}
				} else {
					// ro is non-null here, since a null reply would already have failed on getUrl
					// above and gone to the generic catch.
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					/* Gestion des exceptions */
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					this.output.getMethod().setCancel(true);
					this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                /* Gestion des exceptions */
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), "Impossible de générer un TOKEN : " + token.getErrorMessage());
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			// Each catch logs, sets cancel and appends one FseException; only the code (10 for
			// token, 11 for request building, 12 for anything else) and the detail text differ.
			logger.error("Impossible d'éxécuter la fonction " + SIT.class.getSimpleName(), e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), "Impossible de générer un TOKEN : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction " + SIT.class.getSimpleName(), e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), "Impossible de générer l'url d'appel : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction " + SIT.class.getSimpleName(), e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + SIT.class.getSimpleName(), e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
	}

	/**
	 * Vérification des paramètres d'entrée de la fonction
	 *
	 * @return boolean
	 */
	private boolean checkParameters() throws Exception {
		logger.info("Vérification des paramètres d'entrée de la fonction");

		return true;
	}

	/**
	 * Récupération des paramètres d'entrée de la fonction
	 *
	 * @return boolean
	 */
	private boolean getParameters() throws Exception {
		boolean returnValue = true;

		logger.info("Récupération des paramètres d'entrée de la fonction");

		JsonObject parameters = input.getMethod().getParameters();

		// JsonObject.get returns null for an absent key, leaving the empty default; an explicit
		// JSON null is a JsonNull instead, whose getAsString throws and becomes code 12 in
		// launchMethod.
		if (parameters.get("codeRegime") != null) {
			this.codeRegime = parameters.get("codeRegime").getAsString();
		}

		if (parameters.get("codeSituation") != null) {
			this.codeSituation = parameters.get("codeSituation").getAsString();
		} else {
			// A missing codeSituation only makes the return value false; the field keeps its empty
			// default.
			returnValue = false;
		}

		return returnValue;
	}

}
