/*
 * Runs the TLA function through two server round trips that share one output object. getParameters
 * copies optional input keys into fields. afficherTlaDecharger sends them as a TLA-gui-gestion
 * request and opens the returned URL in a webview. Once that closes,
 * recupererDonneesDechargementTLA calls the ESB-getDonneesESB service for the TLA-dechargerTLA
 * action and keeps the parsed reply. launchMethod then copies the reply's contenuJson entries and
 * exceptions into the output and shows one dialog per exception. Each failing step records an
 * FseException and sets cancel instead of throwing, so the next step still runs.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.controllers.TLAController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class TLA implements Method
{
    private final String mainMethodName = this.getClass().getSimpleName();
    private FseIO input = null;
    private FseIO output = null;

    /**
     * Server method name for the service call that returns the unloaded data; which action it runs
     * is chosen by the nomAction value in its parameters.
     */
    private final String ESB_GET_DONNEES = "ESB-getDonneesESB";
    /**
     * Server method name for the non-service request whose reply carries the URL shown in the
     * webview.
     */
    private final String TLA_GUI_GESTION = "TLA-gui-gestion";
    /**
     * Public key used to look up the webview frame properties; the title and FULLSCREEN size are
     * passed alongside it.
     */
    public static final String TLA_WEBVIEW = "TLA";
    private final String webViewTitle = "Gestion du TLA";
    private final String webViewScreenSize = "FULLSCREEN";

    /**
     * Filled by getParameters; an empty string means the key was absent, and afficherTlaDecharger
     * then leaves it out of the request.
     */
    private String codePorteur = "";
    /**
     * Zero means absent and is likewise left out of the request, so an explicit idJfse of 0 is
     * never sent.
     */
    private int idJfse = 0;

    /**
     * Raw integer read from the input; only its zero or non-zero state reaches TLAPartage, which
     * is always sent.
     */
    private int TLAPartageInt = 0;
    private boolean TLAPartage = false;
    private String noFacturation = "";

    /**
     * Parsed reply of the ESB service call; it stays null when the token, HTTP or parsing step
     * fails, and launchMethod uses that to skip merging.
     */
    private FseIO reponseTLADecharger = null;

    @Override
    public FseIO launchMethod(FseIO input)
    {
        logger.info("Démarrage de la fonction : "+TLA.class.getSimpleName());
        this.input = input;
        // The output starts with an empty exception list; each later step appends to it and may
        // set its cancel flag.
        this.output = ToolBox.makeFseOutput(input, null, new ArrayList<>());
        boolean checkParam = true;
        boolean getParam = true;

        try
        {this.checkParameters();
        }
        catch(Exception e)
        {logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);}
        // getParameters catches its own errors and returns false, while this catch covers anything
        // else and also yields false, so both server calls are skipped.
        try
        {getParam = this.getParameters();
        }
        catch(Exception e)
        {
            logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
            getParam = false;
        }
        if(checkParam && getParam)
        {
            // The webview request runs first and the data fetch after it. Both run whatever the
            // outcome of the first, and each adds its own exceptions.
            this.afficherTlaDecharger();
            this.recupererDonneesDechargementTLA();
            if (this.reponseTLADecharger != null)
            {
                // The reply's output replaces the local one. For example, lstDonnees
                // [{contenuJson:{a:1}}, {x:2}] becomes {lstDonnees:[{a:1}]}, because entries
                // without contenuJson are dropped. A reply output with no lstDonnees key sets the
                // output to null.
                if (this.reponseTLADecharger.getMethod().getOutput() != null)
                {
                    JsonObject sortie = this.reponseTLADecharger.getMethod().getOutput();
                    JsonArray jsonSortieArray = new JsonArray();
                    JsonObject jsonObectSortie = null;
                    if(sortie.get("lstDonnees")!=null)
                    {
                        JsonArray jsonLstDonnees = sortie.get("lstDonnees").getAsJsonArray();
                        jsonObectSortie = new JsonObject();
                        // Ne conserve que le contenu JSON de chaque donnée déchargée
                        for (JsonElement jsonElement : jsonLstDonnees)
                        { if (jsonElement.getAsJsonObject().get("contenuJson") != null)
                        { jsonSortieArray.add(jsonElement.getAsJsonObject().get("contenuJson"));
                        }}
                        jsonObectSortie.add("lstDonnees", jsonSortieArray);
                    }
                    output.getMethod().setOutput(jsonObectSortie);
                }
                // Server-side exceptions are appended after those raised locally, so they are
                // shown last.
                List<FseException> lstExceptionsCV = this.reponseTLADecharger.getMethod().getLstException();
                for (int i=0;i<lstExceptionsCV.size();i++)
                {this.output.getMethod().getLstException().add(lstExceptionsCV.get(i));}
            }
            // Shows one dialog per exception in list order, covering local, webview and server
            // errors alike.
            List<FseException> lstExceptions = this.output.getMethod().getLstException();
            for (int i=0;i<lstExceptions.size();i++)
            {
                ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
                frmExcp.setLocationRelativeTo(null);
                frmExcp.refreshExceptionData();
                frmExcp.setVisible(true);
            }
        }

        // The whole output is logged as JSON, including when the parameters could not be read.
        logger.info(new Gson().toJson(output));

        return output;
    }

    /**
     * Builds a service request whose parameters are
     * {"getDonneesESB":{"nomAction":"TLA-dechargerTLA"}}, gets a token and sends the request
     * through the proxy. Only an HTTP 200 body is parsed into reponseTLADecharger. Returns true
     * exactly when that field is non-null.
     */
    private boolean recupererDonneesDechargementTLA()
    {
        logger.info("Récupération des données du déchragement TLA via la fonction : "+ESB_GET_DONNEES);
        String methodName = ESB_GET_DONNEES;

        FseIO requestTLA = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
        // The request carries the input's idJfse and the integrator resolved by Configuration,
        // whose key and name then scope the token request.
        requestTLA.setIdJfse(this.input.getIdJfse());
        requestTLA.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
        requestTLA.getMethod().setName(methodName);
        requestTLA.getMethod().setService(true);

        JsonObject jsonInput = new JsonObject();

        JsonObject jsonNomAction = new JsonObject();
        jsonNomAction.addProperty("nomAction", "TLA-dechargerTLA");
        jsonInput.add("getDonneesESB", jsonNomAction);

        requestTLA.getMethod().setParameters(jsonInput);

        try
        {
            ResponseObject ro = null;
            TokenResponse token = null;
            token = Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(),requestTLA.getIntegrator().getKey(), requestTLA.getIntegrator().getName());
            // A token failure can arrive either as an error response checked here or as a
            // TokenException caught below; both record code 10.
            if(!token.isError())
            {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestTLA);
                // Only exactly 200 counts as success, so for example 204 is reported as being
                // unable to contact the server.
                if(ro.getHttpCode() == 200)
                {
                    try
                    {
                        logger.debug("Response :" + ro.getJsonContent());
                        reponseTLADecharger = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
                        // Gson returns null for an empty body; throwing here sends that case to
                        // the same catch as malformed JSON.
                        if(reponseTLADecharger == null)
                        {
                            throw new IllegalStateException("Réponse vide du serveur JFSE");
                        }
                    }
                    catch(Exception e)
                    {
                        logger.error("Impossible de récupérer le contenu du déchargement TLA", e);
                        // Codes used throughout: 10 for token, HTTP and parse failures, 11 for
                        // RequestBuilderException, 12 for unexpected and input errors.
                        FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de récupérer le contenu du déchargement TLA : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                        output.getMethod().setCancel(true);
                        output.getMethod().getLstException().add(fseExceptionGLOBALE);
                    }
                }
                else
                {
                    logger.error("Impossible de contacter le serveur JFSE : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de contacter le serveur JFSE : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    output.getMethod().setCancel(true);
                    output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }
            else
            {
                logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer un TOKEN : "+token.getErrorMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }

        }
        catch (TokenException e)
        {
            logger.error("Impossible d'éxécuter la fonction TLA", e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer un TOKEN : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        catch (RequestBuilderException e)
        {
            logger.error("Impossible d'éxécuter la fonction TLA", e);
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de contacter le serveur JFSE : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        if(this.reponseTLADecharger != null)
        {return true;}
        else
        {return false;}
    }

    /**
     * Sends the parameter fields under "dechargerTLA" and opens the URL from the reply in a
     * webview. For example, idJfse 5, TLAPartage true and empty strings give
     * {"dechargerTLA":{"idJfse":5,"TLAPartage":true}}.
     */
    private void afficherTlaDecharger()
    {
        logger.info("Affichage du menu " + TLA_WEBVIEW + " via la webview");
        String methodName = TLA_GUI_GESTION;

        FseIO requestTLA = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
        requestTLA.setIdJfse(this.input.getIdJfse());
        requestTLA.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
        requestTLA.getMethod().setName(methodName);
        // Marked as not a service, unlike the data fetch, which is sent with setService(true).
        requestTLA.getMethod().setService(false);

        JsonObject jsonInput = new JsonObject();
        JsonObject jsonContenu = new JsonObject();

        if(this.codePorteur.length()>0)
        {
            jsonContenu.addProperty("codePorteur", this.codePorteur);
        }
        if(this.idJfse != 0)
        {
            jsonContenu.addProperty("idJfse", this.idJfse);
        }
        if(this.noFacturation.length()>0)
        {
            jsonContenu.addProperty("noFacturation", this.noFacturation);
        }
        jsonContenu.addProperty("TLAPartage",this.TLAPartage);

        jsonInput.add("dechargerTLA",jsonContenu);
        requestTLA.getMethod().setParameters(jsonInput);

        try
        {
            TokenResponse token = null;
            ResponseObject ro = null;
            token= Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(), requestTLA.getIntegrator().getKey(), requestTLA.getIntegrator().getName());
            if(!token.isError())
            {
                ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestTLA);
                // A 200 reply with an empty URL is treated as a failure to build the URL, the same
                // as a non-200 code.
                if(!ro.getUrl().isEmpty()&&ro.getHttpCode() == 200)
                {
                    TLAController controller = new TLAController();
                    Webview webview = new Webview(controller);
                    try
                    {
                        webview.setFrameProperties(new WebviewProperties().getProperties(TLA_WEBVIEW, webViewTitle, webViewScreenSize));
                        controller.launch(webview, ro.getUrl());
                        // After launch returns, the output's cancel flag copies the controller's,
                        // overwriting any earlier value.
                        if(!controller.isCancel())
                        {this.output.getMethod().setCancel(false);}
                        else
                        {this.output.getMethod().setCancel(true);}
                    }
                    finally
                    {
                        // The webview is hidden and disposed once launch returns or throws.
                        webview.setVisible(false);
                        webview.disposeWebview();
                    }
                }
                else
                {
                    logger.error("Impossible de générer l'url d'appel : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer l'url d'appel : "+ro.getHttpCode() + " : "+ro.getErrorLabel());
                    output.getMethod().setCancel(true);
                    output.getMethod().getLstException().add(fseExceptionGLOBALE);
                }
            }
            else
            {
                logger.error("Impossible de générer un TOKEN : "+token.getErrorMessage());
                FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer un TOKEN : "+token.getErrorMessage());
                this.output.getMethod().setCancel(true);
                this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            }
        }
        catch (RequestBuilderException e)
        {
            logger.error("Impossible d'éxécuter la fonction TLA", e);
            FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer l'url d'appel : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        catch (TokenException e)
        {
            logger.error("Impossible d'éxécuter la fonction TLA", e);
            FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Impossible de générer un TOKEN : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
        catch (Exception e)
        {
            logger.error("Impossible d'éxécuter la fonction TLA", e);
            FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
        }
    }

    /**
     * Only logs and returns true; no input is checked here.
     */
    private boolean checkParameters() throws Exception
    {
        logger.info("Vérification des paramètres d'entrée de la fonction");
        return true;
    }

    /**
     * Reads the optional inputs. A missing key leaves the field at its default: empty string, 0 or
     * false. A malformed value is logged, cancels the output with an exception and makes this return
     * false instead of throwing.
     */
    private boolean getParameters() throws Exception
    {
        logger.info("Récupération des paramètres d'entrée de la fonction");
        try
        {
            // A null parameters object or a wrong type, such as idJfse "abc", throws and lands in
            // the catch below. Fields assigned before the failure keep their new values.
            JsonObject parameters = input.getMethod().getParameters();
            if(parameters.get("codePorteur")!=null)
            { this.codePorteur = parameters.get("codePorteur").getAsString();}
            if(parameters.get("idJfse")!=null)
            { this.idJfse = parameters.get("idJfse").getAsInt();}
            if(parameters.get("TLAPartage")!=null)
            {
                // Accepts a number or a numeric string: 0 gives false, and any other value such as
                // 1 or -1 gives true. A JSON boolean fails getAsInt and reaches the catch.
                TLAPartageInt = parameters.get("TLAPartage").getAsInt();
                if(TLAPartageInt == 0)
                {this.TLAPartage = false;}
                else
                {this.TLAPartage = true;}
            }
            if(parameters.get("noFacturation")!=null)
            { this.noFacturation = parameters.get("noFacturation").getAsString();}
            return true;
        }
        catch(Exception e)
        {
            logger.error("Problème de récupération des données d'entrée de la fonction", e);
            FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction TLA", "Problème de récupération des données d'entrée de la fonction : "+e.getMessage());
            this.output.getMethod().setCancel(true);
            this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
            return false;
        }
    }
}
