/*
 * Opens the invoice synchronisation screen in a full-screen webview and returns once the
 * controller's launch returns. launchMethod stores the input, builds the output, runs the two
 * parameter steps, then calls afficherDashboard. That method sends a request named SYN_GUI_GESTION
 * with no parameters, gets a token, asks the server for a page URL and opens it through a
 * SYNController. No value from the controller is copied into the output; only failures change it,
 * by setting cancel and appending an FseException.
 */
package fr.pelneno.webapp.methods;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.SYNController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;

public class SYN implements Method {

	/**
	 * Simple name of the runtime class, used in the log and exception messages of this class.
	 */
	private final String mainMethodName = this.getClass().getSimpleName();

	// Objet FSE Input
	private FseIO input = null;
	// Objet FSE Output
	private FseIO output = null;

	/**
	 * Sent as the request's method name; the server reply supplies the URL the webview loads.
	 */
	public static final String SYN_GUI_GESTION = "SYN-gui-gestion";

	// Nom de l'écran dans la page web
	public static final String SYN_WEBVIEW = "SYN";

	private final String webViewTitle = "Synchronisation des factures";
	/**
	 * Combined with SYN_WEBVIEW and the title by WebviewProperties.getProperties to build the
	 * frame settings.
	 */
	private final String webViewScreenSize = "FULLSCREEN";

	private String codeRegime = "";

	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : SYN");
		this.input = input;
		// The output starts from the input with an empty exception list; on success it is returned
		// without further change.
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		boolean checkParam = true;
		boolean getParam = true;
		try {
			checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}
		try {
			// A failure here is only logged and records no exception; getParam becomes false, the
			// dashboard is skipped and the output returns unchanged.
			getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
		}
		if (checkParam && getParam) {
			afficherDashboard();
		}
		return output;
	}

	private void afficherDashboard() {
		FseIO requestSYN;
		String methodName = SYN_GUI_GESTION;

		// A separate FseIO carries the server request, so its name and service flag are set on it
		// rather than on the returned output.
		requestSYN = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestSYN.setIdJfse(input.getIdJfse());
		requestSYN.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestSYN.getMethod().setName(methodName);
		requestSYN.getMethod().setService(false); // Affiche une Webview

		// On récupére le token
		TokenResponse token = null;
		ResponseObject ro = null;
		try {
			// The integrator resolved above supplies the key and name for the token; a
			// TokenResponse flagged isError goes to the else branch, a TokenException to the first
			// catch.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestSYN.getIntegrator().getKey(), requestSYN.getIntegrator().getName());
			if ((!token.isError())) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestSYN);
				// Both a non-empty URL and HTTP 200 are needed; for example a 500 reply records
				// code 10 with its HTTP code and error label.
				if ((!ro.getUrl().isEmpty()) && (ro.getHttpCode() == 200)) {
					SYNController controller = new SYNController();
					Webview webview = new Webview(controller);
					try {
						// The frame properties must be set before launch, which receives the
						// already configured webview.
						webview.setFrameProperties(new WebviewProperties().getProperties(SYN_WEBVIEW, webViewTitle, webViewScreenSize));
						// *** Lancement de l'objet Webview ***
						controller.launch(webview, ro.getUrl());
					} finally {
						// The webview is hidden and disposed after launch returns or fails. Cancel
						// keeps whatever value makeFseOutput gave it.
						webview.setVisible(false);
						webview.disposeWebview();
					}
				} else {
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					/* Gestion des exceptions */
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + mainMethodName, "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					// Cancel and one exception are the only trace of the failure on the output.
					this.output.getMethod().setCancel(true);
					this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                /* Gestion des exceptions */
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + mainMethodName, "Impossible de générer un TOKEN : " + token.getErrorMessage());
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			// Catches differ only in code (10 for token, 11 for request building, 12 for anything
			// else) and in detail text.
			logger.error("Impossible d'éxécuter la fonction " + mainMethodName, e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + mainMethodName, "Impossible de générer un TOKEN : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction " + mainMethodName, e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + mainMethodName, "Impossible de générer l'url d'appel : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			// The raw exception message becomes the detail text of the code 12 exception.
			logger.error("Impossible d'éxécuter la fonction " + mainMethodName, e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction " + mainMethodName, e.getMessage());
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
		logger.info("Vérification des paramètres d'entrée de la fonction " + mainMethodName);

		return true;
	}

	/**
	 * Récupération des paramètres d'entrée de la fonction
	 *
	 * @return boolean
	 */
	private boolean getParameters() throws Exception {
		boolean returnValue = true;

		logger.info("Récupération des paramètres d'entrée de la fonction " + mainMethodName);

		return returnValue;
	}

}
