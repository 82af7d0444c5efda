/*
 * Forwards a call to the JFSE server function named by the caller's methodName parameter, then
 * returns that function's output and exceptions. launchMethod builds the output, and getParameters
 * reads methodName and keeps the whole parameter object. exeServeurMethod then gets a token and
 * sends a service request under that name, with the parameters plus redirect set to false. A
 * parsed reply is kept in reponseServeur and copied into the output; each failure instead adds one
 * exception and sets cancel.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SERVICE implements Method {

    // Fichiers d'entrée/sortie
    private FseIO input = null;
    /**
     * Returned by launchMethod. It collects the exceptions raised by getParameters and
     * exeServeurMethod.
     */
    private FseIO output = null;

    // Nom de la classe
    public static final String CLASS_METHOD_NAME = "SERVICE";

    // Retours sur les fonctions appelées
    FseIO reponseServeur = null;

    // Paramètres
    private String serverMethodName = "";
    /**
     * serverMethodName becomes the request's method name. parameters is the object read from the
     * caller's input, and it stays null until getParameters succeeds.
     */
    private JsonObject parameters = null;

    public SERVICE() {
    }

    /**
     * Same sequence as in LPS, without the webview step: if getParameters fails, the server call
     * is skipped.
     */
    @Override
    public FseIO launchMethod(FseIO input) {
        logger.info("Démarrage de la fonction : "+CLASS_METHOD_NAME);
        this.input = input;
        this.output = ToolBox.makeFseOutput(input, null, new ArrayList<>());

        // Variable de gestion des étapes
        boolean checkParam = true;
        boolean getParam = true;

        // Vérification des paramètres
        try {
            // Its result is not read, so checkParam stays true.
            checkParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
        }

        // Récupération des paramètres
        try {
            // false when methodName could not be read. The output then holds only the code 12
            // exception.
            getParam = getParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
            getParam = false;
        }

        // Lancement de la méthode
        if (checkParam && getParam) {

            // Execution de la fonction du serveur
            exeServeurMethod();

            // Sans réponse du serveur, la sortie contient déjà les exceptions
            if (this.reponseServeur != null) {
                // Préparation de la sortie de la méthode
                this.output.getMethod().setOutput(this.reponseServeur.getMethod().getOutput());

                // Ajout des exceptions retournées par la fonction
                List<FseException> lstExceptionsServeur = this.reponseServeur.getMethod().getLstException();
                // The reply's output replaces the empty one, and the server's exceptions are
                // appended after any local ones.
                for (int i=0; i<lstExceptionsServeur.size(); i++) {
                    this.output.getMethod().getLstException().add(lstExceptionsServeur.get(i));
                }
            }

        }

        return output;
    }

    /**
     * Returns true whenever a reply was parsed, even one that carries exceptions. launchMethod
     * tests reponseServeur instead of this value.
     */
    private boolean exeServeurMethod() {
        logger.info("Execution de la fonction du serveur : "+this.serverMethodName);

        FseIO requestFDS = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
        requestFDS.setIdJfse(this.input.getIdJfse());
        requestFDS.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
        requestFDS.getMethod().setName(this.serverMethodName);
        requestFDS.getMethod().setService(true);


        // The forwarded object still holds the methodName key, and redirect is added to it as a
        // JSON boolean false.
        if (this.parameters != null) {
            requestFDS.getMethod().setParameters(this.parameters);
            requestFDS.getMethod().getParameters().addProperty("redirect", false);
        }

        try {
            ResponseObject ro = null;
            TokenResponse token = null;

            // The token is requested for this call's id and the integrator's key and name. A
            // refused token is reported through isError, not by a throw.
            token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), requestFDS.getIntegrator().getKey(), requestFDS.getIntegrator().getName());

            if (!token.isError()) {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestFDS);
                // Only HTTP 200 is parsed. Any other code becomes exception 10, built from the
                // code and the error label.
                if (ro.getHttpCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        // Récupération de la réponse de JFSE
                        logger.debug("Response :" + ro.getJsonContent());
                        Gson gson = new Gson();
                        // An empty body makes Gson return null. The throw below sends that case to
                        // the same code 10 report as a malformed body.
                        this.reponseServeur = gson.fromJson(ro.getJsonContent(), FseIO.class);
                        if (this.reponseServeur == null) {
                            throw new IllegalStateException("Réponse vide du serveur JFSE");
                        }
                    } catch (Exception e) {
                        logger.error("Erreur d'appel de la fonction " + this.serverMethodName, e);
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", "Erreur d'appel de la fonction " + this.serverMethodName + " : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                        this.output.getMethod().setCancel(true);
                        this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }

                } else {
                    logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    this.output.getMethod().setCancel(true);
                    this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }else { // Erreur de génération du TOKEN
                logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", "Impossible de générer un TOKEN : " + token.getErrorMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }
        }catch (TokenException e) {
            logger.error("Impossible d'éxécuter la fonction SERVICE", e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", "Impossible de générer un TOKEN : " + e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        } catch (RequestBuilderException e) {
            logger.error("Impossible d'éxécuter la fonction SERVICE", e);
            // A RequestBuilderException is the only path that gives code 11; every other
            // server-side failure here gives code 10.
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", "Impossible de contacter le serveur JFSE : " + e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }

        // Si la reponse est équal à null c'est qu'il y a eu une erreur donc retourn false
        if (this.reponseServeur != null ) return true;

        else return false;
    }

    /**
     * Returns true without checking anything, and launchMethod ignores the result.
     */
    private boolean checkParameters () throws Exception {
        return true;
    }

    /**
     * Reads the server function name and keeps the parameter object to forward. Errors are logged
     * here, reported in the output (code 12, cancel) and through the return value.
     */
    private boolean getParameters () throws Exception {
        logger.info("Récupération des paramètres d'entrée de la fonction");
        try {
            // A missing parameter object or a missing methodName key causes a
            // NullPointerException. A value that getAsString cannot convert also throws. Each of
            // these is reported below as code 12.
            JsonObject inputParameters = this.input.getMethod().getParameters();
            // methodName is required. If it is absent, the server function is not called.
            this.serverMethodName = inputParameters.get("methodName").getAsString();
            // Reads the same parameter object again, so everything the caller passed, methodName
            // included, is forwarded to the server.
            this.parameters = this.input.getMethod().getParameters();
            return true;
        } catch (Exception e) {
            logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
            FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction SERVICE", e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            return false;
        }
    }

}
