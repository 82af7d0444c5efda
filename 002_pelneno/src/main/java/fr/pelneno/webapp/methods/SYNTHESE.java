/*
 * Fetches the invoice list from the server as a service call, with no webview, and returns the
 * server's output and exceptions as its own. launchMethod stores the input, builds the output and
 * calls getListeFactures, which gets a token, sends a request named TAB_LISTE_FACTURES and parses
 * the JSON reply with Gson into the reponseServeur field. That field is the state the two methods
 * share: getListeFactures reports success by whether it is non-null, and launchMethod then copies
 * its output object and appends its exceptions to the result. Handled failures are recorded on the
 * output as cancel plus an FseException.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class SYNTHESE implements Method {

	// Objet FSE Input
	private FseIO input = null;
	// Objet FSE Output
	private FseIO output = null;

	/**
	 * Used as the function name in log messages.
	 */
	public static final String CLASS_METHOD_NAME = "SYNTHESE";

	/**
	 * Server method name for the invoice list request.
	 */
	public static final String TAB_LISTE_FACTURES = "TAB-getListeFactures";

	/**
	 * Set only by a successful parse; it stays null on every handled failure, and that null is
	 * what makes getListeFactures return false.
	 */
	FseIO reponseServeur = null;

	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : " + CLASS_METHOD_NAME);
		this.input = input;
		// The output starts from the input with an empty exception list, and the server's result
		// is merged into it below.
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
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
			// Sans réponse du serveur, les erreurs sont déjà dans la sortie
			if (getListeFactures()) {
				// Only the server's output and exception list are taken; its cancel flag is not
				// copied, so cancel keeps the value makeFseOutput gave it.
				output.getMethod().setOutput(reponseServeur.getMethod().getOutput());

				// On recopie les exceptions dans la réponse de la fonction
				List<FseException> lstExceptionsServeur = reponseServeur.getMethod().getLstException();
				// Server exceptions are appended after any already on the output, in the server's
				// order; an empty server list adds nothing.
				for (int i = 0; i < lstExceptionsServeur.size(); i++) {
					output.getMethod().getLstException().add(lstExceptionsServeur.get(i));
				}
			}
		}
		return output;
	}

	private boolean getListeFactures() {
		logger.info("Récupération de la liste des factures du jour : " + TAB_LISTE_FACTURES);
		FseIO requestFDS;
		String serverMethodName = TAB_LISTE_FACTURES;

		// A separate FseIO carries the request, so the name and service flag set below stay off
		// the returned output.
		requestFDS = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestFDS.setIdJfse(input.getIdJfse());
		requestFDS.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestFDS.getMethod().setName(serverMethodName);
		requestFDS.getMethod().setService(true); // Sera envoyé au serveur JFSE

		try {
			ResponseObject ro = null;
			TokenResponse token = null;

			// The integrator resolved above supplies the key and name used to get the token.
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestFDS.getIntegrator().getKey(), requestFDS.getIntegrator().getName());
			if ((!token.isError())) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestFDS);
				// Only HTTP 200 is checked, because the reply body, not a URL, carries the result.
				if ((ro.getHttpCode() == 200)) {
					try {
						logger.debug("Response :" + ro.getJsonContent());
						// Gson returns null for an empty body, which the throw below sends down
						// the same error path as malformed JSON.
						reponseServeur = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseServeur == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}

					} catch (Exception e) {
						// A parse failure is recorded with code 10 and the reply's HTTP code and
						// label, not the exception message.
						logger.error("Impossible de récupérer la liste des factures", e);
						/* Gestion des exceptions */
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SYNTHESE", "Impossible de récupérer la liste des factures : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
						this.output.getMethod().setCancel(true);
						this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					// For example a 404 reply records code 10 with "404" and the server's error
					// label in the detail.
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    /* Gestion des exceptions */
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SYNTHESE", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					this.output.getMethod().setCancel(true);
					this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                /* Gestion des exceptions */
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SYNTHESE", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			// Only TokenException and RequestBuilderException are caught here; other runtime
			// exceptions propagate to the caller of launchMethod.
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SYNTHESE", "Impossible de générer un TOKEN : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
            /* Gestion des exceptions */
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SYNTHESE", "Impossible de contacter le serveur JFSE : " + e.getMessage());
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		// Success is judged by the field, not by whether an exception was recorded on the output.
		if (reponseServeur != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean checkParameters() throws Exception {
		// Both parameter steps return true without reading the input, so the fetch runs on every
		// call to launchMethod.
		return true;
	}

	private boolean getParameters() throws Exception {
		return true;
	}

}
