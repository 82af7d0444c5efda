/*
 * Opens a server-hosted page in a webview for a caller-supplied method, with no invoice step.
 * launchMethod stores input and builds output, getParameters keeps the input's parameter object,
 * and afficherVue forwards that object to the server to get a URL that the controller then
 * displays. The method name and webview settings are protected fields, so a subclass can run the
 * same flow under other names. Handled failures are logged and added to output as FseException
 * codes 10, 11 or 12 with cancel set; on success output is returned as built, without the
 * controller's result.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.GenericController;
import fr.pelneno.webapp.methods.interfaces.Controller;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;

/*
 * Méthode générique :
 * Appel via inputFSE et Paramètréable
 * Rappele des méthodes de la web host 
 */

public class GenericMethod implements Method {

	private FseIO input = null;
	private FseIO output = null;

	/**
	 * Appears in log lines and exception labels; it stays empty unless it is assigned elsewhere.
	 */
	protected String mainMethodName = "";

	/**
	 * This is the method name sent to the server, while CLS_WEBVIEW keys the webview properties
	 * and is the name logged at start.
	 */
	protected String CLS_GUI_GESTION = "Generic-gestion";

	protected String CLS_WEBVIEW = "Generic";
	protected String webViewTitle = "Generic";
	protected String webViewScreenSize = "FULLSCREEN";

	/**
	 * Set by getParameters from the input and sent with the page request.
	 */
	private JsonObject parameters = null;

	/**
	 * Lancer La fonction
	 * 
	 * @return
	 * 
	 */
	@Override
	public FseIO launchMethod(FseIO input) {
		// This form supplies a GenericController; the overload below accepts any Controller.
		GenericController controller = new GenericController();
		return launchMethod(input, controller);
	}

	public FseIO launchMethod(FseIO input, Controller controller) {
		logger.info("Démarrage de la fonction : " + this.CLS_WEBVIEW);
		this.input = input;
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());

		boolean checkParam = true;
		boolean getParam = true;

		try {
			checkParam = checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}

		try {
			// Unlike a failure in checkParameters, a throw here also records code 12 in output and
			// sets cancel.
			getParam = getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName, e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}

		if (checkParam && getParam) {
			this.afficherVue(controller);
		}

		return this.output;
	}

	private void afficherVue(Controller controller) {
		String methodName = this.CLS_GUI_GESTION;
		FseIO requestGeneric = ToolBox.makeFseOutput(this.input, null, new ArrayList<FseException>());
		requestGeneric.setIdJfse(this.input.getIdJfse());
		requestGeneric.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
		requestGeneric.getMethod().setName(methodName);
		requestGeneric.getMethod().setService(false);
		// Get parameters
		if (this.parameters != null) {
			requestGeneric.getMethod().setParameters(parameters);
			requestGeneric.getMethod().getParameters().addProperty("redirect", false);
			requestGeneric.getMethod().getParameters().addProperty("isPageTitle", true);
			requestGeneric.getMethod().getParameters().addProperty("isWebApp", true);
		}

		TokenResponse token = null;
		ResponseObject ro = null;
		try {
			// Token errors and TokenException add code 10, request failures code 11, and anything
			// else code 12.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(),
					requestGeneric.getIntegrator().getKey(), requestGeneric.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(),
						requestGeneric);
				// A page opens only with a non-empty URL and HTTP 200.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {


					Webview webview = new Webview(controller);
					WebviewProperties wProperties = new WebviewProperties().getProperties(this.CLS_WEBVIEW,
							this.webViewTitle, this.webViewScreenSize);
					webview.setFrameProperties(wProperties);

					try {
						// The controller's result and cancel choice stay with the controller;
						// output is not updated on this path.
						controller.launch(webview, ro.getUrl());
					} finally {
						// Runs once controller.launch has returned or thrown.
						webview.setVisible(false);
						webview.disposeWebview();
					}

				} else {
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : "
							+ ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName,
							"Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					this.output.getMethod().setCancel(true);
					this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName,
						"Impossible de générer un TOKEN : " + token.getErrorMessage());
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction " + this.mainMethodName, e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName,
					"Impossible de générer un TOKEN : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction " + this.mainMethodName, e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName,
					"Impossible de générer l'url d'appel : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction " + this.mainMethodName, e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction " + this.mainMethodName, e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}

	}

	/**
	 * Vérifier les paramètres
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean checkParameters() throws Exception {
		logger.info("Vérification des paramètres d'entrée de la fonction " + this.mainMethodName);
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
		logger.info("Récupération des paramètres d'entrée de la fonction " + this.mainMethodName);
		// Stores the object returned by the input's getParameters(). If it is null, afficherVue
		// sends the request without the flags.
		this.parameters = this.input.getMethod().getParameters();

		return returnValue;
	}

}
