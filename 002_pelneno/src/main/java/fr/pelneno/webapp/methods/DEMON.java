/*
 * Builds a JSON description of the running daemon from the Configuration singleton,
 * DaemonConfiguration and a new DemonMain, and puts it in the output. Parameter checking runs
 * first; the output is filled only when both checks pass, which the current stubs always allow.
 */
package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.methods.objects.DEMONOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Retourne différentes informations sur le démon : URLs du serveur, numéro de série, adresse IP et port RPC
 *
 */
public class DEMON implements Method {
    private FseIO output = null;

    public static final String CLASS_METHOD_NAME = "DEMON";

    FseIO reponseServeur = null;


    @Override
    public FseIO launchMethod(FseIO input) {
        logger.info("Démarrage de la fonction : " + CLASS_METHOD_NAME);
        output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());

        boolean checkParam = true;
        boolean getParam = true;

        try {
            // If checkParameters throws, checkParam stays true, whereas an exception from
            // getParameters sets getParam to false.
            checkParam = checkParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
        }

        try {
            getParam = getParameters();
        } catch (Exception e) {
            logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
            getParam = false;
        }

        if (checkParam && getParam) {
            // Préparation de la sortie
            DEMONOutput demon = new DEMONOutput();
            List<FseException> lstExceptions = new ArrayList<FseException>();

            Configuration configuration = Configuration.getInstance();

            demon.setServeurRESTUrl(configuration.getServeurMainUrl());
            demon.setInitPage(configuration.getUrlServer());
            demon.setTokenPage(configuration.getUrlToken());
            // A new DemonMain is created on each call only to read the serial number and the
            // XML-RPC port.
            DemonMain demonMain = new DemonMain();
            demon.setNoSerieDemon(demonMain.getSerialNumber());
            demon.setIpServeur(DaemonConfiguration.getIpServer());
            demon.setPortRpcServeur(demonMain.getPortXmlRpcServeur());

            // Gson turns the DEMONOutput fields into a JsonObject, which becomes the method
            // output.
            JsonObject outJson = new Gson().toJsonTree(demon).getAsJsonObject();
            output.getMethod().setOutput(outJson);
            // Replaces the exception list with an empty one, so a successful call returns no
            // exceptions.
            output.getMethod().setLstException(lstExceptions);
        }
        return output;
    }


    /**
     * Always returns true; input parameters are neither read nor validated.
     */
    private boolean checkParameters() throws Exception {
        return true;
    }

    private boolean getParameters() throws Exception {
        return true;
    }
}
