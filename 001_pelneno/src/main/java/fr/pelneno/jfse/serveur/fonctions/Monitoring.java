package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.DaemonID;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Description: classe de fonctions de recuperation d'informations serveur JFSE
 */

public class Monitoring {
    /**
     * logger du daemon
     */
    static Logger logger = Logger.getLogger(Monitoring.class);
    /**
     * Erreur API
     */
    String errorAPI = "0";

    /**
     * Global error
     */
    String errorGLOBAL = "0";

    /**
     * Keys of the map built by getMemoryInformations. monitoringInfos looks them up again, so both
     * sides must use the same values.
     */
    public final int CONST_MAX_MEMORY = 0;

    public final int CONST_ALLOCATED_MEMORY = 1;

    public final int CONST_USED_MEMORY = 2;

    public final int CONST_JDBC_ACTIVE_CONNECTION = 0;

    /**
     * Nombre de threads actifs
     */
    public static int ActiveThreadXmlRpc = 0;

    /**
     * Nombre de minerva's en attente
     */
    public static int WaitingThreadXmlRpc = 0;

    /**
     * Recuperation du nombre d'instances actives de la classe minerva
     * 
     * @return le nombre d'instances actives
     */
    public static synchronized int getActiveThreadXmlRpc()
    {
        // These static methods are synchronized, so they lock on Monitoring.class, which is shared
        // by every instance.
        return Monitoring.ActiveThreadXmlRpc;
    }

    /**
     * Positionnement du nombre d'instances actives de la classe minerva
     * 
     * @param activeThreadXmlRpc
     *            nombre d'instances actives
     */
    public static synchronized void setActiveThreadXmlRpc(int activeThreadXmlRpc)
    {
        Monitoring.ActiveThreadXmlRpc = activeThreadXmlRpc;
    }

    /**
     * Recuperation du nombre d'instances de la classe minerva en attente
     * 
     * @return le nombre d'instances en attente
     */
    public static synchronized int getWaitingThreadXmlRpc()
    {
        return Monitoring.WaitingThreadXmlRpc;
    }

    /**
     * Positionnement du nombre d'instances de la classe minerva en attente
     * 
     * @param waitingThreadXmlRpc
     *            nombre d'instances en attente
     */
    public static synchronized void setWaitingThreadXmlRpc(int waitingThreadXmlRpc)
    {
        Monitoring.WaitingThreadXmlRpc = waitingThreadXmlRpc;
    }

    /**
     * Fonction de recuperation des informations de monitoring serveur
     * 
     * @return un tableau string utilisable par jdom
     */
    public String monitoringInfos(String buffer)
    {
        // Utilitaires
        Utilitaires util = new Utilitaires();

        // Chaine de sortie
        StringBuffer output = new StringBuffer(2048);

        // Recuperation de la memoire disponible
        HashMap<Integer, Double> tableauMemoire = this.getMemoryInformations();

        Connexions connexionDaemon = new Connexions();
        int nombreThreadsDaemon = connexionDaemon.getNumberOfConnexions();

        // Generation de la chaine de donnees
        output.append("<record>");

        output.append("<memory>");
        // Values are byte counts held as doubles and printed by Double.toString, so 268435456
        // bytes appears as 2.68435456E8. The new Integer key finds the autoboxed key stored
        // earlier because HashMap compares keys with equals.
        output.append("<max>" + tableauMemoire.get(new Integer(this.CONST_MAX_MEMORY)) + "</max>");
        output.append("<allocated>" + tableauMemoire.get(new Integer(this.CONST_ALLOCATED_MEMORY)) + "</allocated>");
        output.append("<used>" + tableauMemoire.get(new Integer(this.CONST_USED_MEMORY)) + "</used>");
        output.append("</memory>");

        output.append("<threads>");
        output.append("<xmlrpcActive>" + this.getActiveThreadXmlRpc() + "</xmlrpcActive>");
        output.append("<xmlrpcWaiting>" + this.getWaitingThreadXmlRpc() + "</xmlrpcWaiting>");
        output.append("<daemon>" + nombreThreadsDaemon + "</daemon>");
        output.append("</threads>");

        output.append("<daemonList>");
        for (int i = 0; i < Connexions.mesConnexions.size(); i++)
        {
            DaemonID monDemon = (DaemonID) Connexions.mesConnexions.get(i);
            if (!monDemon.isConnexionLost())
            {
                // Identifier and version pass through xmlFormat because they are placed inside
                // attribute quotes. The booleans go through convertBooleanToInt.
                output.append("<info id=\"" + util.xmlFormat(monDemon.getIdentifiant()) + "\" "
                        + "version=\"" + util.xmlFormat(monDemon.getVersion()) + "\" "
                        + "cryptage=\"" + util.convertBooleanToInt(monDemon.getCryptage()) + "\" "
                        + "dateEnvoi=\"" + monDemon.getLastAccessServeur() + "\" "
                        + "dateReponse=\"" + monDemon.getLastResponse() + "\" "
                        + "ecf=\"" + util.convertBooleanToInt(monDemon.isModeECF()) + "\" "
                        + "fonction=\"" + monDemon.getLastFunctionName() + "\" "
                        + "idPS=\"" + monDemon.getLastCPSId() + "\" "
                        + "cartePS=\"" + monDemon.getLastCPSReaded() + "\" />"
                );
            }
        }
        output.append("</daemonList>");

        output.append("</record>");

        // Creation du retour
        return util.generateXMLStream("Monitoring", output.toString(), errorGLOBAL, errorAPI);
    }

    /**
     * Recuperation des informations sur la memoire utilise par le serveur
     * 
     * @return une map d'informations
     */
    private HashMap<Integer, Double> getMemoryInformations()
    {

        // Creation de la hashmap
        HashMap<Integer, Double> tableauMemoire = new HashMap<Integer, Double>();

        // Objet de runtime JAVA
        Runtime runtime = Runtime.getRuntime();

        // Chaine de formatage
        StringBuilder sb = new StringBuilder();

        // Memoire max allouable
        double max = runtime.maxMemory();

        // Memoire alloue a la jvm
        double total = runtime.totalMemory();

        // Memoire utilise par la jvm
        double used = (double) runtime.totalMemory() - runtime.freeMemory();

        // Ajout dans la hashmap
        tableauMemoire.put(this.CONST_MAX_MEMORY, max);
        // used is totalMemory minus freeMemory. With 256 MiB allocated and 64 MiB free, that gives
        // 201326592 bytes. max is Long.MAX_VALUE when the JVM has no inherent limit.
        tableauMemoire.put(this.CONST_ALLOCATED_MEMORY, total);
        tableauMemoire.put(this.CONST_USED_MEMORY, used);

        // Creation du decimal format
        DecimalFormat df = new DecimalFormat("0.00");

        // Returns
        return tableauMemoire;
    }

}
