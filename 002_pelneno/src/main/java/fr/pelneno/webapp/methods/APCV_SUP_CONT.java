/*
 * Forwards a context-deletion request to the remote JFSE server as a service call and shows every
 * resulting error in a dialog. launchMethod builds the caller's output from the input and calls
 * delete(), which gets a token from the token URL with the integrator's key and name, then sends
 * the request through the proxy and parses an HTTP 200 body into reponseServeur. Each failure path
 * marks the output as cancelled and appends an FseException with code 10, or code 11 for a
 * RequestBuilderException. delete() relies on the input and output fields that launchMethod sets
 * first, and reports success through reponseServeur.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class APCV_SUP_CONT implements Method {
    private FseIO input = null;
    private FseIO output = null;

    public static final String CLASS_METHOD_NAME = "APCV_SUP_CONT";
    /**
     * Method name sent to the server in the request, unlike CLASS_METHOD_NAME, which only appears
     * in log lines and error texts.
     */
    public static final String APCV_SUP_CONT = "TEL-deleteContexteApCV";

    /**
     * Assigned only by delete() after a successful parse; a non-null value is what makes delete()
     * return true.
     */
    FseIO reponseServeur = null;
    private int idJfse = 0;



    @Override
    public FseIO launchMethod(FseIO input) {
        logger.info("Démarrage de la fonction : " + CLASS_METHOD_NAME);
        this.input = input;
        // Starts with an empty exception list, so it holds only the local errors delete() adds
        // plus any server exceptions copied below.
        output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
        // Both flags are fixed to true, so the block below always runs.
        boolean checkParam = true;
        boolean getParam = true;

        if (checkParam && getParam) {
            // Sans réponse du serveur, seules les erreurs locales sont affichées
            if (delete()) {
                // The server's output payload is copied in only when a reply was parsed; otherwise
                // the output keeps the payload makeFseOutput gave it.
                output.getMethod().setOutput(reponseServeur.getMethod().getOutput());

                List<FseException> lstExceptionsCV = reponseServeur.getMethod().getLstException();
                // Appends each server exception to the existing list rather than replacing it, so
                // local entries are kept.
                for (int i = 0; i < lstExceptionsCV.size(); i++){
                    output.getMethod().getLstException().add(lstExceptionsCV.get(i));
                }
            }

            List<FseException> lstExceptions = output.getMethod().getLstException();
            ExceptionsDialog frmExcp;
            // Shows one dialog per exception, local or from the server; an empty list shows none.
            for (int i = 0; i < lstExceptions.size(); i++) {
                frmExcp = new ExceptionsDialog(lstExceptions.get(i));
                frmExcp.refreshExceptionData();
                frmExcp.setVisible(true);
            }
        }
        return output;
    }

    private boolean delete() {
        logger.info("Récupération de la version : " + APCV_SUP_CONT);
        String serverMethodName = APCV_SUP_CONT;

        // Builds a separate request object so that the name, service flag and integrator set below
        // do not change the caller's output.
        FseIO request = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());
        request.setIdJfse(input.getIdJfse());
        // The integrator is looked up in Configuration from the input's integrator; its key and
        // name then authenticate the token request.
        request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));

        request.getMethod().setName(serverMethodName);
        request.getMethod().setService(true);
        request.getMethod().setParameters(input.getMethod().getParameters());

        try {

            ResponseObject ro = null;
            TokenResponse token = null;
            // A token is requested on every call; an error comes back either through isError() or
            // as a TokenException.
            token = Token.getToken(Configuration.getInstance().getUrlToken(), input.getIdJfse(), request.getIntegrator().getKey(), request.getIntegrator().getName());
            if (!token.isError()) {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
                // Only code 200 counts as success; any other code falls to the else branch with
                // the code and error label in the message.
                if (ro.getHttpCode() == 200) {
                    try {
                        logger.debug("Response :"+ ro.getJsonContent());
                        // Gson returns null for an empty body; the explicit throw sends that case
                        // to the same catch as a malformed body.
                        reponseServeur = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
                        if (reponseServeur == null) {
                            throw new IllegalStateException("Réponse vide du serveur JFSE");
                        }
                    }
                    catch (Exception e) {
                        logger.error("Impossible de supprimer l'utilisateur", e);
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
                                "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME,
                                "Impossible de supprimer l'utilisateur : "
                                        + ro.getHttpCode() + " : " + ro.getErrorLabel());
                        // Setting cancel together with the added exception is how every failure in
                        // this method is reported to the caller.
                        output.getMethod().setCancel(true);
                        output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }
                }
                else {
                    logger.error("Impossible de contacter le serveur JFSE : " +
                            ro.getHttpCode() + " : " + ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
                            "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME,
                            "Impossible de contacter le serveur JFSE : "
                                    + ro.getHttpCode() + " : " + ro.getErrorLabel());
                    output.getMethod().setCancel(true);
                    output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }
            else {
                logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
                        "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME,
                        "Impossible de générer un TOKEN : "
                                + token.getErrorMessage());
                output.getMethod().setCancel(true);
                output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }
        } catch (TokenException e) {
            logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER",
                    "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME,
                    "Impossible de générer un TOKEN : " + e.getMessage());
            output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);

        } catch (RequestBuilderException e) {
            logger.error("Impossible d'éxécuter la fonction " + CLASS_METHOD_NAME, e);
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER",
                    "Erreur générale lors de l'exécution de la fonction " + CLASS_METHOD_NAME,
                    "Impossible de contacter le serveur JFSE : "+ e.getMessage());
            output.getMethod().setCancel(true);
            output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }

        // Returns true only when a reply was parsed; every failure path leaves reponseServeur as
        // it was.
        if(reponseServeur != null){
            return true;
        }
        return false;
    }
}
