/*
 * Deletes a user on the server. getParameters reads an optional idJfse, and delete sends it as
 * idUtilisateur in an IDE-deleteUtilisateur service request authenticated with a fresh token.
 * launchMethod copies the parsed reply's output and exceptions into its own output, then shows one
 * ExceptionsDialog per exception. Failures at each stage become FseException entries with cancel
 * set rather than thrown exceptions, and the reply passes from delete to launchMethod through
 * reponseServeur.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

public class USR_SUP implements Method
{
    private FseIO input = null;
    private FseIO output = null;

    public static final String CLASS_METHOD_NAME = "USR_SUP";
    /**
     * Server method name for the deletion service call.
     */
    public static final String USR_SUP_DELETE = "IDE-deleteUtilisateur";

    /**
     * Null until a 200 reply parses to a non-null FseIO; launchMethod skips merging while it is
     * null.
     */
    FseIO reponseServeur = null;

    /**
     * When the input has no idJfse key, this stays 0 and 0 is sent as idUtilisateur.
     */
    private int idJfse=0;

    @Override
    public FseIO launchMethod(FseIO input)
    {
        logger.info("Démarrage de la fonction : "+CLASS_METHOD_NAME);
        this.input = input;
        output = ToolBox.makeFseOutput(input, null, new ArrayList<>());
        boolean checkParam = true;
        boolean getParam = true;

        try
        {this.checkParameters();}
        catch(Exception e)
        {
            logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
        }
        // getParameters returns false on bad input, and a throw here is also mapped to false, so
        // no deletion request is sent.
        try
        {getParam = this.getParameters();}
        catch(Exception e)
        {
            logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
            getParam = false;
        }
        if(checkParam && getParam)
        {
            // delete records its own failures in the output; only reponseServeur tells
            // launchMethod whether there is a reply to merge.
            this.delete();
            if (reponseServeur != null)
            {
                // The reply's output replaces the local one as a whole, even when it is null.
                output.getMethod().setOutput(reponseServeur.getMethod().getOutput());
                List<FseException> lstExceptionsCV = reponseServeur.getMethod().getLstException();
                for (int i=0;i<lstExceptionsCV.size();i++)
                {this.output.getMethod().getLstException().add(lstExceptionsCV.get(i));}
            }
            // Shows one dialog per exception, local ones first and then those copied from the
            // server.
            List<FseException> lstExceptions = this.output.getMethod().getLstException();
            for (int i=0;i<lstExceptions.size();i++)
            {
                ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
                frmExcp.refreshExceptionData();
                frmExcp.setVisible(true);
            }
        }
        return output;
    }

    /**
     * Adds "deleteUtilisateur":{"idUtilisateur":id} to the parameters object that
     * ToolBox.makeFseOutput placed on the request, rather than replacing it. For example, idJfse
     * 42 sends idUtilisateur 42. Returns true exactly when reponseServeur is set.
     */
    private boolean delete()
    {
        logger.info("Récupération de la version : "+USR_SUP_DELETE);
        String serverMethodName = USR_SUP_DELETE;

        FseIO request = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
        // The request reuses the input's idJfse and the integrator resolved by Configuration,
        // whose key and name scope the token.
        request.setIdJfse(this.input.getIdJfse());
        request.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
        request.getMethod().setName(serverMethodName);
        request.getMethod().setService(true);

        JsonObject json = new JsonObject();
        json.addProperty("idUtilisateur", this.idJfse);

        request.getMethod().getParameters().add("deleteUtilisateur",json);

        try
        {
            ResponseObject ro = null;
            TokenResponse token = null;
            token = Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(),request.getIntegrator().getKey(), request.getIntegrator().getName());
            // A token failure arrives either as an error response checked here or as a
            // TokenException; both record code 10.
            if(!token.isError())
            {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);
                // Only exactly 200 is success; any other code is reported as being unable to
                // contact the server.
                if(ro.getHttpCode() == 200)
                {
                    try
                    {
                        logger.debug("Response :" + ro.getJsonContent());
                        reponseServeur = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
                        // An empty body parses to null with Gson; throwing routes it to the same
                        // catch as malformed JSON.
                        if(reponseServeur == null)
                        {
                            throw new IllegalStateException("Réponse vide du serveur JFSE");
                        }
                    }
                    catch(Exception e)
                    {
                        logger.error("Impossible de supprimer l'utilisateur", e);
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de supprimer l'utilisateur : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                        output.getMethod().setCancel(true);
                        output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }
                }
                else
                {
                    logger.error("Impossible de contacter le serveur JFSE : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    output.getMethod().setCancel(true);
                    output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }
            else
            {
                logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "+token.getErrorMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }

        }
        catch (TokenException e)
        {
            logger.error("Impossible d'éxécuter la fonction "+CLASS_METHOD_NAME, e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de générer un TOKEN : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        catch (RequestBuilderException e)
        {
            logger.error("Impossible d'éxécuter la fonction "+CLASS_METHOD_NAME, e);
            // Code 11 marks a failure inside RequestBuilder, as distinct from the code 10 used for
            // token and HTTP errors.
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Impossible de contacter le serveur JFSE : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        if(this.reponseServeur != null)
        {return true;}
        else
        {return false;}
    }

    /**
     * Returns true with no checks.
     */
    private boolean checkParameters() throws Exception
    {
        return true;
    }

    /**
     * Reads the optional idJfse. A malformed value is logged, cancels the output with an exception
     * and makes this return false instead of throwing, so no deletion is sent.
     */
    private boolean getParameters() throws Exception
    {
        logger.info("Récupération des paramètres d'entrée de la fonction");
        try
        {
            // A null parameters object or a non-numeric idJfse such as "abc" throws, and the
            // exception is handled below.
            JsonObject parameters = input.getMethod().getParameters();
            if(parameters.get("idJfse")!=null)
            { this.idJfse = parameters.get("idJfse").getAsInt();}
            return true;
        }
        catch(Exception e)
        {
            logger.error("Problème de récupération des données d'entrée de la fonctionn", e);
            FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction "+CLASS_METHOD_NAME, "Problème de récupération des données d'entrée de la fonction : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            return false;
        }
    }
}
