/*
 * Reads a health professional's card (carte PS) through the JFSE server and, when asked, lets the
 * user pick one of the card's situations in a webview. launchMethod builds an empty output from
 * the input and reads the optional parameters into fields. It then calls lectureCartePS, which
 * gets a token, sends the "LPS-lire" service request and keeps the parsed reply in reponseCPS.
 * When that reply has no exceptions and choixSituation is above zero, afficherChoixSituation
 * writes a chosen situation number into reponseCPS's output. That output and the reply's
 * exceptions are then copied into the output that is returned.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.methods.controllers.LPSController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one call lives in the fields below: launchMethod sets them and the private steps
 * read and fill them in a fixed order.
 */
public class LPS implements Method {

    // Nom de la class
    private final String mainMethodName = this.getClass().getSimpleName();

    // Fichiers d'entrée/sortie
    private FseIO input = null;
    /**
     * Created at the start of launchMethod and returned at its end. Each failing step adds one
     * FseException here and sets its cancel flag.
     */
    private FseIO output = null;

    // Liste des services utilisés par la fonction
    private final String LPS_LIRE_CARTE = "LPS-lire";
    /**
     * Both are sent as the request's method name. The first goes as a service call; the second
     * goes as a non-service call whose reply carries the URL loaded in the webview.
     */
    private final String LPS_GUI_CHOIX_SITUATION = "LPS-gui-choix/situation";

    // Paramètres Webview
    public static final String LPS_WEBVIEW = "LPS";
    /**
     * LPS_WEBVIEW, this title and this screen size are the three arguments given to
     * WebviewProperties.getProperties to set up the webview frame.
     */
    private final String webViewTitle = "Choix de la situation du Professionnel de Santé";
    private final String webViewScreenSize = "FULLSCREEN";

    // Valeurs des paramètres d'entrée
    private String codePorteur = "";
    /**
     * codePorteur is forwarded only when it is non-empty. For choixSituation, 0 (the default)
     * skips the situation step. Any value above zero shows the screen, except that 2 skips it when
     * the card has exactly one situation.
     */
    private int choixSituation = 0;
    private int verificationSpecialite = 0;
    /**
     * Forwarded only when it equals 1, and then as the string "1"; a value of 2, for example,
     * sends nothing.
     */
    private int forceCodeEcran = 0;

    // Retours sur les fonctions appelées
    private FseIO reponseCPS = null;

    public LPS() {
    }

    /**
     * Returns the output built on its first lines. Failures in the steps below are reported as
     * FseException entries in that output, not through the return value.
     */
    @Override
    public FseIO launchMethod(FseIO input) {
        logger.info("Démarrage de la fonction : LPS");
        this.input = input;
        // Built before the parameter steps, because getParameters writes its error into this
        // object.
        this.output = ToolBox.makeFseOutput(input, null, new ArrayList<>());

        // Variable de gestion des étapes
        boolean checkParam = true;
        boolean getParam = true;

        // Vérification des paramètres
        try {
            // Its return value is not read, so checkParam stays true.
            checkParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
        }

        // Récupération des paramètres
        try {
            // false when getParameters caught a conversion error. The card is then not read, and
            // the output holds only that code 12 exception.
            getParam = getParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
            getParam = false;
        }

        // Lancement de la méthode
        if (checkParam && getParam) {

            boolean retLecture = this.lectureCartePS();

            // The situation step needs a reply without exceptions, because it reads
            // lstCpsSituation from reponseCPS's output.
            if (retLecture && choixSituation > 0) {
                // Runs before the copy below, so the noSituationSelectionnee it adds to
                // reponseCPS's output ends up in the returned output.
                this.afficherChoixSituation();
            }

            // Sans réponse du serveur, la sortie contient déjà les exceptions
            if (this.reponseCPS != null) {
                // Préparation de la sortie de la méthode
                this.output.getMethod().setOutput(this.reponseCPS.getMethod().getOutput());

                // Ajout des exceptions retournées par la lecture de la carte PS
                List<FseException> lstExceptionsCV = this.reponseCPS.getMethod().getLstException();
                // The server's exceptions are appended after any raised locally, for example a
                // webview URL error from the situation step.
                for (int i=0; i<lstExceptionsCV.size(); i++) {
                    this.output.getMethod().getLstException().add(lstExceptionsCV.get(i));
                }
            }

        }

        return output;
    }

    /**
     * Returns true only when a reply was parsed and its exception list is empty. Each failure path
     * adds one exception to output and sets cancel, and reponseCPS stays null: code 10 for token,
     * HTTP or parsing errors, and code 11 for a RequestBuilderException.
     */
    private boolean lectureCartePS() {
        logger.info("Lecture de la carte PS : "+this.LPS_LIRE_CARTE);

        String methodName = this.LPS_LIRE_CARTE;
        // The request starts from the caller's input. It then gets the caller's id, the integrator
        // resolved through Configuration, the card-reading name and the service flag.
        FseIO requestLPS = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
        requestLPS.setIdJfse(this.input.getIdJfse());
        requestLPS.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
        requestLPS.getMethod().setName(methodName);
        requestLPS.getMethod().setService(true);

        if (this.codePorteur.length() > 0) requestLPS.getMethod().getParameters().addProperty("codePorteur", this.codePorteur);
        if (this.forceCodeEcran == 1) requestLPS.getMethod().getParameters().addProperty("forceCodeEcran", "1");

        try {
            ResponseObject ro = null;
            TokenResponse token = null;

            // The token is asked for with this call's id and the integrator's key and name. A
            // refused token comes back through isError, not as an exception.
            token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestLPS.getIntegrator().getKey(), requestLPS.getIntegrator().getName());

            if (!token.isError()) {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestLPS);
                // Only HTTP 200 is parsed. Any other code becomes exception 10, built from the
                // code and the error label.
                if (ro.getHttpCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        // Récupération de la réponse de JFSE
                        logger.debug("Response :" + ro.getJsonContent());
                        Gson gson = new Gson();
                        this.reponseCPS = gson.fromJson(ro.getJsonContent(), FseIO.class);
                        // An empty body makes Gson return null. Throwing here sends that case to
                        // the same code 10 report as a malformed body, and resets nothing else.
                        if (this.reponseCPS == null) {
                            throw new IllegalStateException("Réponse vide du serveur JFSE");
                        }
                    } catch (Exception e) {
                        logger.error("Impossible de récupérer le contenu de la carte vitale", e);
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction FDS", "Impossible de récupérer l'id de la facture : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                        this.output.getMethod().setCancel(true);
                        this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }

                } else {
                    logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    this.output.getMethod().setCancel(true);
                    this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }else { // Erreur de génération du TOKEN
                logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer un TOKEN : " + token.getErrorMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }
        }catch (TokenException e) {
            logger.error("Impossible d'éxécuter la fonction LPS", e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer un TOKEN : " + e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        } catch (RequestBuilderException e) {
            logger.error("Impossible d'éxécuter la fonction LPS", e);
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de contacter le serveur JFSE : " + e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }

        // Example: a parsed reply that carries one exception returns false, so the situation
        // screen is skipped, but launchMethod still copies that exception.
        if (this.reponseCPS != null && this.reponseCPS.getMethod().getLstException().size() == 0) return true;
        return false;
    }

    /**
     * Sets noSituationSelectionnee in reponseCPS's output, either directly or from the user's pick
     * in the webview. If the user cancels, it sets the output's cancel flag and adds no property.
     * Errors give code 10 for the token or URL, code 11 for a RequestBuilderException and code 12
     * for anything else.
     */
    private void afficherChoixSituation() {
        logger.info("Affichage de la liste des situations via la webview");

        String methodName = this.LPS_GUI_CHOIX_SITUATION;
        FseIO requestMethod = null;
        requestMethod = ToolBox.makeFseOutput(input, null, new ArrayList<>());
        requestMethod.setIdJfse(input.getIdJfse());
        requestMethod.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
        requestMethod.getMethod().setName(methodName);
        requestMethod.getMethod().setService(false);

        // S'il n'y a qu'une seule situation et que choixSituation vaut 2, pas besoin de l'afficher dans la webview,
        // Sinon on l'affiche comme d'habitude
        JsonArray arraySit = this.reponseCPS.getMethod().getOutput().getAsJsonArray("lstCpsSituation");
        // Example: choixSituation 2 with one entry in lstCpsSituation stores 1 without any server
        // call. choixSituation 1, or two entries, or a missing lstCpsSituation array, all lead to
        // the webview.
        if (arraySit != null && arraySit.size() == 1 && choixSituation == 2) {
            this.reponseCPS.getMethod().getOutput().addProperty("noSituationSelectionnee", 1);
        } else {
            // Ajout des valeurs des situations en paramètres de la méthode
            requestMethod.getMethod().getParameters().add("cps", this.reponseCPS.getMethod().getOutput());

            try {
                TokenResponse token = null;
                ResponseObject ro = null;

                // Demande du token et de l'url d'appel
                token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestMethod.getIntegrator().getKey(), requestMethod.getIntegrator().getName());

                if (!token.isError()) {
                    ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestMethod);

                    // The reply must carry a non-empty URL as well as HTTP 200, because that URL
                    // is what the controller loads in the webview.
                    if (!ro.getUrl().isEmpty() && ro.getHttpCode() == HttpURLConnection.HTTP_OK) {
                        LPSController controller = new LPSController();
                        Webview webview = new Webview(controller);
                        try {
                            webview.setFrameProperties(new WebviewProperties().getProperties(LPS_WEBVIEW, webViewTitle, webViewScreenSize));

                            // The webview is hidden and disposed once launch returns or fails,
                            // whatever the user chose.
                            controller.launch(webview, ro.getUrl());
                            // The controller's cancel state decides the output's cancel flag in
                            // both directions.
                            if (!controller.isCancel()) {
                                this.output.getMethod().setCancel(false);
                                int noSituationSelectionnee;
                                try {
                                    // The controller's reply is turned into a number one higher:
                                    // "0" is stored as 1 and "2" as 3. A non-numeric reply is only
                                    // logged, so the property stays absent and cancel stays false.
                                    noSituationSelectionnee = Integer.parseInt(controller.getReponseValue()) + 1;
                                    this.reponseCPS.getMethod().getOutput().addProperty("noSituationSelectionnee", noSituationSelectionnee);
                                } catch (Exception e) {
                                    logger.error("Impossible de récupérer le numéro de la situation sélectionnée", e);
                                }
                            } else {
                                this.output.getMethod().setCancel(true);
                            }
                        } finally {
                            webview.setVisible(false);
                            webview.disposeWebview();
                        }

                    } else {
                        logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                        this.output.getMethod().setCancel(true);
                        this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }
                } else {
                    logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer un TOKEN : " + token.getErrorMessage());
                    this.output.getMethod().setCancel(true);
                    this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }

            } catch (TokenException e) {
                logger.error("Impossible d'éxécuter la fonction LPS", e);
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer un TOKEN : " + e.getMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            } catch (RequestBuilderException e) {
                logger.error("Impossible d'éxécuter la fonction LPS", e);
                FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", "Impossible de générer l'url d'appel : " + e.getMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            } catch (Exception e) {
                logger.error("Impossible d'éxécuter la fonction LPS", e);
                FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", e.getMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }
        }
    }

    /**
     * Only logs and returns true; launchMethod does not read its result.
     */
    private boolean checkParameters () throws Exception {
        logger.info("Vérification des paramètres d'entrée de la fonction");
        return true;
    }

    /**
     * Every parameter is optional and keeps its default when absent. A failing conversion is
     * reported in the output (code 12, cancel) and the card is not read.
     */
    private boolean getParameters () throws Exception {
        logger.info("Récupération des paramètres d'entrée de la fonction");
        try {
            // A missing parameter object throws NullPointerException here, which the catch below
            // reports as code 12.
            JsonObject parameters = this.input.getMethod().getParameters();
            // JsonObject.get returns null for an absent key, so each test keeps the field's
            // default. A value that cannot be converted, such as "abc" for choixSituation or an
            // explicit JSON null, throws and falls into the catch below.
            if (parameters.get("codePorteur") != null) this.codePorteur = parameters.get("codePorteur").getAsString();
            if (parameters.get("choixSituation") != null) this.choixSituation = parameters.get("choixSituation").getAsInt();
            if (parameters.get("verificationSpecialite") != null) this.verificationSpecialite = parameters.get("verificationSpecialite").getAsInt();
            if (parameters.get("forceCodeEcran") != null) this.forceCodeEcran = parameters.get("forceCodeEcran").getAsInt();
            return true;
        } catch (Exception e) {
            logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
            FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction LPS", e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            return false;
        }
    }

}
