/*
 * Runs the USR_UPD function: it reads its flags from the input parameters, then updates a user on
 * the JFSE server either through a CPS read (LPS-lire, an optional situation choice in a web view,
 * then IDE-updateUtilisateurViaCPS) or directly from the caller's "ps" object
 * (IDE-updateUtilisateur). When an idJfse comes back and the flags allow it, a second web view for
 * default acts is opened. Each server call builds an FseIO request from the input, gets a token,
 * sends it through RequestBuilder and deserializes the JSON reply with Gson. The steps share state
 * through instance fields, so launchMethod runs them in a fixed order and each step reads the
 * response field the previous one filled. Errors are kept as FseException entries and merged into
 * the returned output at the end.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.io.Message;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.USRActeParDefautController;
import fr.pelneno.webapp.methods.controllers.USRChoixController;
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
 * Per-call state lives in fields that launchMethod never resets: the flags are only ever switched
 * to true and the response fields keep their values, so a second call on the same instance starts
 * from whatever the first call left behind.
 */
public class USR_UPD implements Method {

	/**
	 * The caller's request, kept so each server call can copy its idJfse, integrator and
	 * parameters from it.
	 */
	private FseIO input = null;
	/**
	 * Result returned to the caller; lireCPS, the two update methods and getParameters add their
	 * errors straight to it and set its cancel flag, while the two web view steps keep theirs on
	 * their own response.
	 */
	private FseIO output = null;
	
	/**
	 * Identifiers passed to WebviewProperties to pick the frame settings of the situation window
	 * and of the default acts window.
	 */
	public final static String USR_SIT_WEBVIEW = "USR_SIT";
	public final static String USR_ACTE_WEBVIEW = "USR_ACT";
	
	//Nom fonction
	public final static String CLASS_METHOD_NAME = "USR_UPD";
	
	//Méthodes
	public final static String USR_UPD_LIRE_CPS = "LPS-lire";
	/**
	 * Server method names copied into the request name by the step that sends them; the launch
	 * flow decides which of them run.
	 */
	public final static String USR_UPD_VIA_CPS = "IDE-updateUtilisateurViaCPS";
	public final static String USR_UPD_SANS_CPS = "IDE-updateUtilisateur";
	public final static String USR_GUI_CHOIX_SITUATION = "LPS-gui-choix/situation";
	public final static String USR_GUI_ACTE_PAR_DEFAUT = "IDE-gui-gestion/actes-defaut";
	
	//Titre et taille fenêtre de l'interface web
	private final String webViewTitleUsrSit = "Choix de la situation du Professionnel de Santé";
	private final String webViewTitleUsrActe = "Gestion des actes par défaut";
	/**
	 * Screen size strings passed with the titles to WebviewProperties.getProperties when each web
	 * view is built.
	 */
	private final String webViewScreenSizeUsrSit = "FULLSCREEN";
	private final String webViewScreenSizeUsrActe = "FULLSCREEN";
	
	//Réponses services JFSE
	FseIO reponseServeur = null;
	/**
	 * One response per step: each stays null until its step stores an FseIO, and launchMethod
	 * tests them for null to decide what it copies into output.
	 */
	FseIO reponseServeurLire = null;
	FseIO reponseServeurSituation = null;
	FseIO reponseServeurActe = null;
	FseIO reponseServeurUpdate = null;
	
	/**
	 * codePorteur value from the parameters, kept as given; lireCPS forwards it only when it is
	 * exactly four characters long.
	 */
	private String codePorteur = "";
	
	
	//Paramètres de la fonction (par défaut)
	private boolean choixSituation = false;
	private boolean actesParDefaut = false;
	private boolean utiliserCPS = false;
	/**
	 * Identifier returned by the update step; 0 means none was obtained, and the default acts step
	 * runs only when it is non-zero.
	 */
	private int idJfse = 0;
	/**
	 * Set when a CPS step fails or is cancelled; once true it stops the update and the default
	 * acts step.
	 */
	private boolean erreur = false;
	
	/**
	 * Fonction principale
	 */
	@Override
	public FseIO launchMethod(FseIO input) {
		logger.info("Démarrage de la fonction : USR_UPD");
		// Stored before any step runs, since every helper builds its request from this field.
		this.input = input;
		JsonObject sortieSansCPS = null;
		
		// Préparation du retour de la fonction
		output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		// checkParam stays true because the result of checkParameters is never assigned to it, so
		// only getParameters can stop the function here.
		boolean checkParam = true;
		boolean getParam = true;
		//Récupération des paramètres obligatoires
		try {
			checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}
		//Traitement des paramètres obligatoires
		try {
			// getParameters returns false after recording a code 12 error on output when the
			// parameters can't be read; every server step is then skipped and output goes back
			// with that error only.
			getParam = getParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
		}
		if (checkParam && getParam) {
			//Etape 1 : lire CPS
			boolean retLecture = true;
			// CPS path: each step runs only when the previous one produced a response with an
			// empty exception list and no cancel flag.
			if (utiliserCPS) {
				retLecture = lireCPS();
				if (retLecture && reponseServeurLire != null && reponseServeurLire.getMethod().getLstException().size() == 0 && !reponseServeurLire.getMethod().isCancel()) {
					// With choixSituation, the user picks one situation in a web view between the
					// read and the update.
					if (choixSituation) {
						//Etape 2 : choix de la situation
						retLecture = getSituation();
						// The chosen element replaces the lstCpsSituation array in the LPS-lire
						// output, so updateViaCPS sends that single situation instead of the whole
						// list.
						if (retLecture && reponseServeurSituation != null && reponseServeurSituation.getMethod().getLstException().size() == 0 && !reponseServeurSituation.getMethod().isCancel()) {
							//Transfert des informations de la situation sélectionnée
							reponseServeurLire.getMethod().getOutput().add("lstCpsSituation", reponseServeurSituation.getMethod().getOutput().get("lstCpsSituation"));
						} else {
							erreur = true;
							// Any cancel flag on the situation response is copied to output,
							// whether it comes from the user closing the web view or from a failed
							// call, since getSituation sets it in both cases.
							if (reponseServeurSituation.getMethod().isCancel()) {
								output.getMethod().setCancel(true);
							}
						}
					}					
					if (retLecture && !erreur) {
						//Etape 3 : mise à jour de l'utilisateur
						retLecture = updateViaCPS();
						// With a chosen situation, idJfse is taken from the lstCpsSituation object
						// of the update reply; it is what allows the default acts step further
						// down.
						if (retLecture && choixSituation && reponseServeurUpdate != null && reponseServeurUpdate.getMethod().getLstException().size() == 0) {
							if (reponseServeurUpdate.getMethod().getOutput().get("lstCpsSituation") != null) {
								idJfse = reponseServeurUpdate.getMethod().getOutput().get("lstCpsSituation").getAsJsonObject().get("idJfse").getAsInt();
							} else {
								// No lstCpsSituation in the reply: the first message with level 0
								// becomes a code 2001 exception on the update response, which is
								// merged into output later. Example: messages with levels 2, 0, 0
								// give one exception, built from the description of the message at
								// index 1.
								erreur = true;
								//On récupère les informations en erreur si elles existent dans le champ lstMessages
								if (reponseServeurUpdate.getMethod().getOutput().get("lstMessages") != null) {
									//On parcourt les données sur le champ lstMessages
									JsonArray tabMessages = reponseServeurUpdate.getMethod().getOutput().get("lstMessages").getAsJsonArray();
									for (int i = 0; i < tabMessages.size(); i++) {
										Message message = new Gson().fromJson(tabMessages.get(i), Message.class);
										if (message.getLevel() == 0) {
											FseException exceptionFse = new FseException(2001, "FSE-SERVER", "Erreur générale lors de la création d'un utilisateur !", message.getDescription());
											// The deserialized exception list can be null, so it
											// is created before the add.
											if (reponseServeurUpdate.getMethod().getLstException() == null) {
												reponseServeurUpdate.getMethod().setLstException(new ArrayList<FseException>());
											}
											reponseServeurUpdate.getMethod().getLstException().add(exceptionFse);
											break;
										}
									}
								}
							}
						} else {
							erreur = true;
						}
					}
				} else {
					erreur = true;
				}
			} else {
				//Mise à jour sans CPS
				retLecture = updateSansCPS();
				// The non-CPS reply names the field idJFSE; it is copied to the output object as
				// idJfse. If the reply lacks it, sortieSansCPS stays null and idJfse stays 0, so
				// no default acts are shown.
				if (retLecture && reponseServeurUpdate.getMethod().getOutput() != null && reponseServeurUpdate.getMethod().getOutput().get("idJFSE") != null) {
					// The output without CPS is the caller's own "ps" object, or a new object when
					// "ps" is absent, with idJfse added to it. Gson returns the stored element itself,
					// so the input parameters see the added field too.
					sortieSansCPS = input.getMethod().getParameters().get("ps") != null ? input.getMethod().getParameters().get("ps").getAsJsonObject() : new JsonObject();
					idJfse = reponseServeurUpdate.getMethod().getOutput().get("idJFSE").getAsInt();
					sortieSansCPS.add("idJfse", reponseServeurUpdate.getMethod().getOutput().get("idJFSE"));
				}
			}
			//Etape 4 : gestion des actes par défaut
			if (!erreur && actesParDefaut && (utiliserCPS && choixSituation || !utiliserCPS) && idJfse != 0) {
				getActeParDefaut();
			}
			
			//Transfert des informations dans l'output
			if (reponseServeurUpdate != null) {
				// The CPS path returns the server's output object as received; the non-CPS path
				// returns sortieSansCPS, which is null when the reply carried no idJFSE.
				if (utiliserCPS) {
					output.getMethod().setOutput(reponseServeurUpdate.getMethod().getOutput());
				} else {
					output.getMethod().setOutput(sortieSansCPS);
				}
			}
			// Exception lists are appended in step order: read, situation, update, then acts. A
			// null list on a deserialized response throws inside the loop and the empty catch
			// means that response adds nothing.
			if (reponseServeurLire != null) {
				try{
					List<FseException> lstExceptions = new ArrayList<FseException>();
					lstExceptions = reponseServeurLire.getMethod().getLstException();
					for (int i = 0; i < lstExceptions.size(); i++) {
						output.getMethod().getLstException().add(lstExceptions.get(i));
					}
				} catch (Exception e) {}
			}
			if (reponseServeurSituation != null) {
				try{
					List<FseException> lstExceptions = new ArrayList<FseException>();
					lstExceptions = reponseServeurSituation.getMethod().getLstException();
					for (int i = 0; i < lstExceptions.size(); i++) {
						output.getMethod().getLstException().add(lstExceptions.get(i));
					}
				} catch (Exception e) {}
			}
			if (reponseServeurUpdate != null) {
				try{
					List<FseException> lstExceptions = new ArrayList<FseException>();
					lstExceptions = reponseServeurUpdate.getMethod().getLstException();
					for (int i = 0; i < lstExceptions.size(); i++) {
						output.getMethod().getLstException().add(lstExceptions.get(i));
					}
				} catch (Exception e) {}
			}
			// reponseServeurActe is non-null only when getActeParDefaut ran; its exceptions are
			// merged but its cancel flag is not copied to output.
			if (reponseServeurActe != null) {
				try{
					List<FseException> lstExceptions = new ArrayList<FseException>();
					lstExceptions = reponseServeurActe.getMethod().getLstException();
					for (int i = 0; i < lstExceptions.size(); i++) {
						output.getMethod().getLstException().add(lstExceptions.get(i));
					}
				} catch (Exception e) {}
			}
		}
		// output is returned on every path, including failures, so callers read its cancel flag
		// and exception list to know the outcome.
		return output;
	}//Fin launchMethod
	
	/**
	 * Appel de la méthode LPS-lire sur JFSE
	 */
	private boolean lireCPS() {
		// Sends LPS-lire as a service request and stores the parsed reply in reponseServeurLire;
		// returns true only when that field is set, even if the reply holds server exceptions.
		logger.info("Récupération des données de la CPS : LPS-lire");
		// Etape 1 : préparation de l'appel de la méthode
		String serverMethodName = USR_UPD_LIRE_CPS;
		// Préparation de la demande de service
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		// Token and request use the caller's idJfse; the integrator is resolved through
		// Configuration from the input's integrator.
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(serverMethodName);
		request.getMethod().setService(true);
		// Example: codePorteur "1234" is added to the parameters, while "" or "123" is left out
		// and the call goes without it.
		if (this.codePorteur.length() == 4) {
			request.getMethod().getParameters().addProperty("codePorteur", this.codePorteur);
		}
		// Etape 2 : Interrogation du serveur JFSE
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			// A token error, a non-200 status and an unreadable reply each set output's cancel
			// flag and add a code 10 exception; a TokenException also gives code 10 and a
			// RequestBuilderException gives code 11.
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				if (ro.getHttpCode() == 200) {
					//Tout se passe comme prévu : la fonction va récupérer les données de la CPS
					try {
						logger.debug("Response :" + ro.getJsonContent());
						// Gson returns null for empty content; the check sends that case to the
						// same catch as a parse failure, so it is reported with the HTTP code and
						// error label.
						reponseServeurLire = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseServeurLire == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						// Problème en interne
						logger.error("Impossible de lire la CPS", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de récupérer les données de la CPS : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					// Problème de communication JFSE ou JFSEServeur
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				// Problème de génération du token
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		// A reply with server-side exceptions still counts as success here; launchMethod checks
		// the exception list and cancel flag itself.
		if (reponseServeurLire != null) {
			return true;
		}
		return false;
	}//Fin lireCPS
	
	/**
	 * Appel de la méthode IDE-updateUtilisateurViaCPS sur JFSE
	 */
	private boolean updateViaCPS() {
		// Same request flow and error codes as lireCPS, but the body is the LPS-lire output and
		// the reply goes to reponseServeurUpdate.
		logger.info("Mise à jour d'un utilisateur via CPS : IDE-updateUtilisateurViaCPS");
		// Etape 1 : préparation de l'appel de la méthode
		String serverMethodName = USR_UPD_VIA_CPS;
		// Préparation de la demande de service
		FseIO requestInput = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestInput.setIdJfse(input.getIdJfse());
		requestInput.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestInput.getMethod().setName(serverMethodName);
		// reponseServeurLire must already be set, since its output is read below without a null
		// check; launchMethod only calls this after a successful read.
		requestInput.getMethod().setService(true);
		//Enregistrement des données récupérées par la CPS dans le tableau de données
		requestInput.getMethod().getParameters().add("updateUtilisateurViaCPS", reponseServeurLire.getMethod().getOutput());
		// Etape 2 : Interrogation du serveur JFSE
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestInput.getIntegrator().getKey(), requestInput.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestInput);
				if (ro.getHttpCode() == 200) {
					//Tout se passe comme prévu : la fonction va récupérer la réponse du serveur
					try {
						logger.debug("Response :" + ro.getJsonContent());
						reponseServeurUpdate = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseServeurUpdate == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						// Problème en interne
						logger.error("Impossible de mettre à jour l'utilisateur", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de mettre à jour l'utilisateur : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					// Problème de communication JFSE ou JFSEServeur
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				// Problème de génération du token
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		if (reponseServeurUpdate != null) {
			return true;
		}
		return false;
	}//Fin updateViaCPS
	
	/**
	 * Appel de la méthode LPS-gui-choix/situation sur JFSE et ouverture de la webview de choix
	 */
	private boolean getSituation() {
		// Asks LPS-gui-choix/situation for a page URL, shows it in a web view and records the
		// chosen situation in reponseServeurSituation.
		final String methodName = USR_GUI_CHOIX_SITUATION;
		// Préparation de la demande de service
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		// A non-service call: the server answers with a URL to display rather than with data, and
		// the LPS-lire output is sent under cps for it to list.
		request.getMethod().setService(false);
		request.getMethod().getParameters().add("cps", reponseServeurLire.getMethod().getOutput());
		// Pre-filled so every failure branch below has a response to attach its exception and
		// cancel flag to; errors in this method go to this response, not to output.
		reponseServeurSituation = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		// Etape 2 : Interrogation du serveur JFSE et récupération de l'url
		TokenResponse token = null;
		ResponseObject ro = null;
		try {
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// Both a non-empty URL and status 200 are required; anything else records a code
				// 10 error with the status and label.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {
					// The empty placeholder is replaced by the server's reply, whose output then
					// receives the chosen situation.
					reponseServeurSituation = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
					//Ouverture webview
					USRChoixController controller = new USRChoixController();
					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(USR_SIT_WEBVIEW, webViewTitleUsrSit, webViewScreenSizeUsrSit));
						// The reply value and cancel flag are read from the controller only after
						// launch returns.
						controller.launch(webview, ro.getUrl());
						if (!controller.isCancel()) {
							//Traitement de la réponse de la webview
							int noSitSelectionne = 0;
							try {
								// The reply is a zero-based index into the lstCpsSituation array
								// of the LPS-lire output. Example: reply "1" picks the second
								// situation; a non-numeric or out-of-range reply is only logged,
								// no exception is added and cancel is still set to false.
								noSitSelectionne = Integer.parseInt(controller.getReponseValue());
								JsonElement JsonElementSelectionne = reponseServeurLire.getMethod().getOutput().get("lstCpsSituation").getAsJsonArray().get(noSitSelectionne);
								reponseServeurSituation.getMethod().getOutput().add("lstCpsSituation", JsonElementSelectionne);
							} catch (Exception e) {
								logger.error("Impossible de récupérer le numéro de la situation sélectionnée", e);
							}
							reponseServeurSituation.getMethod().setCancel(false);
						} else {
							reponseServeurSituation.getMethod().setCancel(true);
						}
					} finally {
						// Hidden and disposed after the reply and cancel state have been read from
						// the controller, and also when launch throws.
						webview.setVisible(false);
						webview.disposeWebview();
					}
				} else {
					// Problème de communication JFSE ou UsrChoixServeur
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					reponseServeurSituation.getMethod().setCancel(true);
					reponseServeurSituation.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				// Problème de génération du token
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				reponseServeurSituation.getMethod().setCancel(true);
				reponseServeurSituation.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer un TOKEN : " + e.getMessage());
			reponseServeurSituation.getMethod().setCancel(true);
			reponseServeurSituation.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer l'url d'appel : " + e.getMessage());
			reponseServeurSituation.getMethod().setCancel(true);
			reponseServeurSituation.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", e.getMessage());
			reponseServeurSituation.getMethod().setCancel(true);
			reponseServeurSituation.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		// True once a situation response is set, including on failure or when the user cancelled.
		// Callers also check cancel and the exception list.
		if (reponseServeurSituation != null) {
			return true;
		}
		return false;
	}//Fin getSituation
	
	/**
	 * Appel de la méthode IDE-updateUtilisateur sur JFSE
	 */
	private boolean updateSansCPS() {
		// Sends IDE-updateUtilisateur as a service request with the caller's ps object, handles
		// errors as updateViaCPS does, and stores the reply in reponseServeurUpdate.
		logger.info("Mise à jour d'un utilisateur via CPS : IDE-updateUtilisateur");
		// Etape 1 : préparation de l'appel de la méthode
		String serverMethodName = USR_UPD_SANS_CPS;
		// Préparation de la demande de service
		FseIO requestInput = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		requestInput.setIdJfse(input.getIdJfse());
		requestInput.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestInput.getMethod().setName(serverMethodName);
		requestInput.getMethod().setService(true);
		// Without ps the request goes out with no updateUtilisateur entry and the server reply
		// alone decides the outcome.
		if (input.getMethod().getParameters().get("ps") != null) {
			//Enregistrement des données présentées dans le tableau de données
			requestInput.getMethod().getParameters().add("updateUtilisateur", input.getMethod().getParameters().get("ps"));
		}
		// Etape 2 : Interrogation du serveur JFSE
		try {
			ResponseObject ro = null;
			TokenResponse token = null;
			//Ajout token FSE
			token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestInput.getIntegrator().getKey(), requestInput.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestInput);
				if (ro.getHttpCode() == 200) {
					//Tout se passe comme prévu : la fonction va récupérer la réponse du serveur
					try {
						logger.debug("Response :" + ro.getJsonContent());
						reponseServeurUpdate = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseServeurUpdate == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					} catch (Exception e) {
						// Problème en interne
						logger.error("Impossible de mettre à jour l'utilisateur", e);
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de mettre à jour l'utilisateur : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					// Problème de communication JFSE ou JFSEServeur
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					output.getMethod().setCancel(true);
					output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				// Problème de génération du token
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				output.getMethod().setCancel(true);
				output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de générer un TOKEN : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction USR_UPD", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Impossible de contacter le serveur JFSE : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		if (reponseServeurUpdate != null) {
			return true;
		}
		return false;
	}//Fin updateSansCPS
	
	/**
	 * Appel de la méthode IDE-gui-gestion/actes-defaut sur JFSE et ouverture de la webview de gestion
	 */
	private boolean getActeParDefaut() {
		// Requests the default acts page URL and shows it in a web view; only the cancel flag
		// comes back from the controller, no data is read from it.
		final String methodName = USR_GUI_ACTE_PAR_DEFAUT;
		// Préparation de la demande de service
		FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		// Request and token both use idJfse from the update step rather than the caller's idJfse,
		// so the call is made under the identifier the update returned.
		request.setIdJfse(idJfse);
		// Pre-filled so every failure has a response to hold its exception; launchMethod merges
		// its exceptions into output later.
		reponseServeurActe = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		request.getMethod().setService(false);
		// Etape 2 : Interrogation du serveur JFSE et récupération de l'url
		TokenResponse token = null;
		ResponseObject ro = null;
		try {
			token = Token.getToken(Configuration.getInstance().getUrlToken(), idJfse, request.getIntegrator().getKey(), request.getIntegrator().getName());
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
				// Same rule as the situation step: a missing URL or a non-200 status records a
				// code 10 error instead of opening a window.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {
					reponseServeurActe = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
					USRActeParDefautController controller = new USRActeParDefautController();
					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(USR_ACTE_WEBVIEW, webViewTitleUsrActe, webViewScreenSizeUsrActe));
						controller.launch(webview, ro.getUrl());
						// The cancel flag mirrors how the user closed the window; nothing else
						// from the page is kept.
						if (!controller.isCancel()) {
							reponseServeurActe.getMethod().setCancel(false);
						} else {
							reponseServeurActe.getMethod().setCancel(true);
						}
					} finally {
						webview.setVisible(false);
						webview.disposeWebview();
					}
				} else {
					// Problème de communication JFSE ou UsrActeServeur
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					reponseServeurActe.getMethod().setCancel(true);
					reponseServeurActe.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				// Problème de génération du token
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				reponseServeurActe.getMethod().setCancel(true);
				reponseServeurActe.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction USR_ACT", e);
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer un TOKEN : " + e.getMessage());
			reponseServeurActe.getMethod().setCancel(true);
			reponseServeurActe.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction USR_ACT", e);
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", "Impossible de générer l'url d'appel : " + e.getMessage());
			reponseServeurActe.getMethod().setCancel(true);
			reponseServeurActe.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction USR_ACT", e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction", e.getMessage());
			reponseServeurActe.getMethod().setCancel(true);
			reponseServeurActe.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		// True once a default acts response is set, including on failure. The cancel flag on it
		// reflects a failure or how the webview was closed.
		if (reponseServeurActe != null) {
			return true;
		}
		return false;
	}//Fin getActeParDefaut
	
	/**
	 * Vérification des paramètres obligatoires (aucune vérification effectuée)
	 * @return : boolean
	 * @throws Exception
	 */
	private boolean checkParameters() throws Exception {
		// Performs no check and returns true; launchMethod ignores the result anyway.
		return true;
	}//Fin checkParameters
	
	/**
	 * Récupération des paramètres d'entrée utiles pour la fonction (non obligatoires)
	 * @throws Exception
	 */
	private boolean getParameters() throws Exception {
		// Reads the optional flags: each is set only when its value reads as the string "1".
		// Example: 1 or "1" turn a flag on, while true, "0" or an absent key leave it false.
		logger.info("Récupération des paramètres d'entrée de la fonction");
		try {
			//Récupération de la section Méthode
			JsonObject parameters = input.getMethod().getParameters();
			if (parameters.get("choixSituation") != null) {
				if (parameters.get("choixSituation").getAsString().equals("1")) {
					this.choixSituation = true;
				}
			}
			if (parameters.get("actesParDefaut") != null) {
				if (parameters.get("actesParDefaut").getAsString().equals("1")) {
					this.actesParDefaut = true;
				}
			}
			if (parameters.get("utiliserCPS") != null) {
				if (parameters.get("utiliserCPS").getAsString().equals("1")) {
					this.utiliserCPS = true;
				}
			}
			// codePorteur is stored as given; its length is checked only when lireCPS builds its
			// request.
			if (parameters.get("codePorteur") != null) {
				this.codePorteur = parameters.get("codePorteur").getAsString();
			}
			return true;
		} catch (Exception e) {
			logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction USR_UPD", "Problème de récupération des données d'entrée de la fonction : " + e.getMessage());
			output.getMethod().setCancel(true);
			output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		return false;
	}//Fin getParameters
}//Fin USR_UPD
