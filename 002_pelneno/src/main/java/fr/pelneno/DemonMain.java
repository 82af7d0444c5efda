/*
 * Starts the card-reader daemon and keeps it connected to the jFSE server. main sets the Swing
 * button texts and log4j2, reads the command-line options and builds a DemonMain, whose
 * constructor does the rest of the work. The constructor loads the configuration, fills the static
 * reader tables from galss.ini and pcsc.xml, schedules the PC/SC scan and revocation-list timers,
 * and can start Tomcat and a web listener. It then runs loopOnConnection until shutdown is set.
 * Each attempt in that loop publishes its live TCP socket or WebSocket endpoint in an atomic
 * reference, so forceDisconnect can close it from another thread. Between attempts the loop waits
 * on RECONNECT_LOCK for a delay that grows after each short attempt.
 */
package fr.pelneno;

import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.cardreader.client.websocket.WebSocketClientEndpoint;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.crypto.CertificateTools;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.visualEditor.DemonFrame;
import fr.pelneno.gui.visualEditor.FRM_ProgressBar;
import fr.pelneno.gui.windowBuilder.FRM_BusyFrame;
import fr.pelneno.socket.ConnexionSocket_Demon;
import jnasmartcardio.Smartcardio;
import fr.pelneno.utils.TaskScanPCSC;
import fr.pelneno.utils.ini.IniUtils;
import fr.pelneno.webserver.ListeningThread_WS;
import fr.pelneno.webserver.TomcatTools;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.cef.CefApp;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 *
 * Démon d'accés au lecteur de carte
 *
 */
public class DemonMain 
{
    /**
     * Reader modes compared with DaemonConfiguration.modeLecteur; in this class only
     * CONST_MODE_LECTEUR_SPECIFIE is tested, and it makes the frame list the available readers at
     * startup.
     */
    public static final int CONST_MODE_LECTEUR_STANDARD = 0;
    public static final int CONST_MODE_LECTEUR_PCSC_DOUBLE = 1;
    public static final int CONST_MODE_LECTEUR_SPECIFIE = 2;

    // Délai entre deux tentatives de connexion au serveur jFSE
    private static final int CONST_DELAY_MIN_RETRY_CONNECTION = 5_000;     //  5s entre deux tentatives
    /**
     * The retry delay starts at a random 5 to 15 s and grows by the minimum after each attempt of
     * 5 s or less, capped here; for example 7000, 12000, 17000, 22000, 27000, then 30000 ms.
     */
    private static final int CONST_DELAY_MAX_RETRY_CONNECTION = 30_000;    // 30s entre deux tentatives

    /**
     * Shared logger, assigned by whichever constructor runs first; static helpers such as
     * forceDisconnect and setDaemonVersion log through it, so they rely on a DemonMain having been
     * constructed before they are called.
     */
    public static Logger logger = null;
    /**
     * Default value kept unless setDaemonVersion finds a non-empty version in version.properties;
     * it is shown on the splash screen and written into htdocs/daemonId.js.
     */
    public static String CONST_DAEMON_VERSION = "0.00";
    /**
     * When true, the constructor skips the Windows look-and-feel and the DemonFrame, so demonFrame
     * stays null and is passed as null to DaemonGuiTools.
     */
    public static boolean modeService = false;
    
    public static CefApp cefApp = null;
    
    // connexions courantes, utilisées par forceDisconnect
    private final static AtomicReference<ConnexionSocket_Demon> currentSocket = new AtomicReference<>();
    /**
     * Each reference holds the connection that loopOnConnection is running, set just before the
     * blocking call and cleared after it. forceDisconnect takes the value with getAndSet(null), so
     * a given connection is closed at most once even when both threads race.
     */
    private final static AtomicReference<WebSocketClientEndpoint> currentWebSocketEndpoint = new AtomicReference<>();

    /**
     * The loop waits on this monitor between attempts; a notify on it from another thread ends the
     * wait early and the next attempt starts at once.
     */
    public final static Object RECONNECT_LOCK = new Object();

    public static String evpUrl = "https://www.editeur.example/sparamV2/";

    /**
     * The working directory plus a separator; socle.properties, htdocs/daemonId.js and the
     * hs_err_pid cleanup are resolved against it, so they depend on where the JVM was started.
     */
    public final String CONST_APP_PATH = System.getProperty("user.dir") + System.getProperty("file.separator");

    // -------------------------------------------------------
    static public String[][] ressourceLecteur = new String[15][15];
    /**
     * Tables indexed [canal][pad], filled by readGalss: ressourceLecteur holds LAD 0 names,
     * ressourcePS holds LAD 1 names and ressourceVitale holds LAD 2 names. Row 0 and column 0 stay
     * empty because the galss loops start at 1, and an index above 14 throws inside readGalss's
     * catch, which leaves a table partly filled.
     */
    static public String[][] ressourcePS = new String[15][15];
    static public String[][] ressourceVitale = new String[15][15];

    /**
     * Reader labels chosen for the CPS and Vitale slots, empty until a setter runs; the getters
     * can turn a "Lecteur PSS bi-fente" label into the galss resource name.
     */
    private static String ressourceLecteurCPS = "";
    private static String ressourceLecteurVitale = "";
    
    /**
     * pcsc.xml reader number to reader name, rebuilt by readGalss; only numbers above zero are
     * kept, and a repeated number overwrites the earlier name.
     */
    public Map<Integer, String> mapPCSC = new HashMap<>();
    //
    public ConnexionSocket_Demon sckDemon = null;

    DemonMain demonMainObj = null;

    private SplashScreen splash = null;

    private Graphics2D splashG2D = null;

    /**
     * Checked only at the top of each loop iteration, so setting it ends loopOnConnection only
     * after the current attempt and its wait are over.
     */
    private boolean shutdown = false;

    /**
     * When false, the constructor skips the FSV initialisation and the connection loop and goes
     * straight to System.exit(0).
     */
    private boolean daemonClient_startup = true;

    /**
     * Both flags are passed unchanged to ListeningThread_WS and DemonFrame; this class never
     * changes them.
     */
    private boolean useProgramDataConfigFile = false;

    private boolean saveIntoProgramData = false;

    /**
     * Only makes sure the shared logger exists; starts nothing.
     */
    public DemonMain() 
    {
        if ( DemonMain.logger == null )
            DemonMain.logger = LogManager.getLogger(DemonMain.class);
    }

    /**
     * Runs the whole life of the daemon and never returns normally. It ends with System.exit(0),
     * or, when a non-Exception Throwable occurs, rethrows that Throwable after FsvWrapper is
     * closed.
     */
    public DemonMain(String[] args, String specifiedConfigurationFile) 
    {
        if ( DemonMain.logger == null )
            DemonMain.logger = LogManager.getLogger(DemonMain.class);

        ListeningThread_WS threadWebServer = null;
        InetAddress  ipServeur = null;

        String actionToDo = "";
        // Set only in the Throwable branch, so that branch skips System.exit and lets the error
        // propagate out of main.
        boolean crash = false;

        logger.info("Programme de gestion du lecteur de carte ");
        // Runs before the splash and loadConfiguration so that the real version appears on the
        // splash and in the startup log.
        setDaemonVersion();        
        // Must run before the first renderSplashFrame, which draws nothing while splash is null.
        manageSplashScreen(args);

        try {
            actionToDo = "Chargement de la configuration";
            logger.info(actionToDo);
            this.renderSplashFrame("Démarrage du lecteur de cartes : " + actionToDo);
            loadConfiguration();

            actionToDo = "Initialisation des services";
            logger.info(actionToDo);
            this.renderSplashFrame("Démarrage du lecteur de cartes : " + actionToDo);

            demonMainObj = this;

            int OSType = DaemonTools.getOSType();
            // The system look-and-feel is used only on Windows with a GUI; if it fails, the error
            // is logged and the default stays.
            if ( OSType == DaemonTools.OS_WINDOWS && ! modeService)
            {
                try
                {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch(Exception e)
                {
                    DemonMain.logger.error("", e);
                }
            }

            DaemonConfiguration.checkLibraries();
            // load must precede generateJsDaemonId, which writes DaemonConfiguration.serialNumber
            // into the script.
            DaemonConfiguration.load(this, specifiedConfigurationFile);

            this.generateJsDaemonId();

            String galssIni = DaemonConfiguration.getGalssIniFile();
            // Fills the reader tables before the PC/SC scan timer starts.
            this.readGalss(galssIni);

            /**
             * Démarrage de la tache de surveillance des lecteurs
             */
            Timer timerScanPCSC = new Timer(true); //  démarré en tache de fond
            // A daemon Timer thread that first runs at once, then every 1000 ms; schedule uses
            // fixed delay on one thread, so a slow scan postpones the next scan instead of
            // overlapping it.
            timerScanPCSC.schedule(new TaskScanPCSC(), 0, 1000L);

            /**
             * Démarrage de la tache de téléchargement de la liste de révocation
             */
            long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
            Timer timerCRLDownload = new Timer(true); //  démarré en tache de fond
            // CertificateTools runs as a TimerTask right away and then once a day on its own
            // daemon thread.
            timerCRLDownload.schedule(new CertificateTools(), 0, DAY_IN_MILLIS);

            /**
             * Démarrage du serveur TomCat si nécessaire
             */
            if ( DaemonConfiguration.tomcat_startup )
            {
                this.renderSplashFrame("Démarrage du lecteur de cartes : initialisation du service web Tomcat");

                // The extra ports are reserved only in multi mode with a positive tomcatPortMax;
                // otherwise Tomcat uses tomcatPort alone.
                if ( DaemonConfiguration.multiMode && DaemonConfiguration.tomcatPortMax > 0 )
                {
                    /**
                     * En mode 'Multi-Lecteur' il faut reserver les ports supplémentaires pour tomcat
                     */
                    DaemonConfiguration.creationFichierMultiMode(DaemonConfiguration.tomcatPort);
                }
                
                // Tomcat is started before the web listener and before the connection loop, which
                // blocks this thread afterwards.
                TomcatTools tomcatTools = new TomcatTools(DaemonConfiguration.tomcatPort);

                // Démarrage du serveur web
                tomcatTools.tomcat.start();
            }

            /**
             * Démarrage du serveur WEB si nécessaire
             */
            if (DaemonConfiguration.webServer_startup ) 
            {
                this.renderSplashFrame("Démarrage du lecteur de cartes : initialisation du service web");
                // Created only when webServer_startup is set; the reference is kept only in this
                // local variable.
                threadWebServer = new ListeningThread_WS(DaemonConfiguration.webServerPort, this, useProgramDataConfigFile, saveIntoProgramData);
            }

            DemonFrame demonFrame = null;
            FRM_ProgressBar progressBarFrame = null;
            FRM_BusyFrame busyFrame = null;

            if ( daemonClient_startup ) 
            {
                this.renderSplashFrame("Démarrage du lecteur de cartes : initialisation des API Sesam Vitale");

                DemonMain.logger.info("Initialize API Socle From File : socle.properties");
                // The FSV API is initialised from socle.properties in the application directory;
                // the finally block below closes it when the loop ends or startup fails.
                FsvWrapper.initializeSocleFromFile(new File(CONST_APP_PATH + "socle.properties"));

                // In service mode demonFrame stays null; the listerLecteurs call below checks the
                // same !modeService condition, so it never runs on a null frame.
                if ( ! modeService )
                    demonFrame = new DemonFrame(this, useProgramDataConfigFile, saveIntoProgramData);
                
                // The progress and busy frames are built in every mode, service mode included.
                progressBarFrame = new FRM_ProgressBar();
                busyFrame = new FRM_BusyFrame();
                
                /**
                 * En mode lecteur spécifié, on liste les lecteurs disponibles
                 */
                if ( ! modeService && DaemonConfiguration.modeLecteur == CONST_MODE_LECTEUR_SPECIFIE )         
                    demonFrame.listerLecteurs(false);

                // On ferme le splash screen
                try 
                {
                    // The splash closes only after every startup step, just before the loop
                    // blocks; renderSplashFrame is not called after this point.
                    if ( splash != null )
                        splash.close();
                } 
                catch (Exception e) 
                {
                    DemonMain.logger.error("Erreur lors de la fermeture du splash screen", e);
                }

                // Blocks until shutdown is set; an InterruptedException from its wait is handled
                // by the first catch below.
                loopOnConnection(demonFrame, progressBarFrame, busyFrame);
            }

        } catch (InterruptedException e) {
            // Restores the interrupt flag; the finally block and System.exit(0) still run.
            Thread.currentThread().interrupt();
            DemonMain.logger.info("Connexion au serveur jFSE interrompue", e);
        } catch (Exception e) {
            DemonMain.logger.fatal("Impossible de démarrer le programme d'accès au lecteur Sesam vitale", e);
            // The dialog blocks this thread, so System.exit(0) runs only after the user closes it.
            JOptionPane.showMessageDialog(null, "Impossible de démarrer le programme d'accès au lecteur Sesam-vitale\n" +
                    "Message système : " + e.getMessage(), "ERREUR", JOptionPane.ERROR_MESSAGE);
        } catch (Throwable t) {
            // erreur native : on la journalise avant de la propager
            crash = true;
            DemonMain.logger.fatal("Erreur dans la librairie native: ", t);
            // The error is logged before it is rethrown because the process then leaves through
            // the uncaught Throwable, not through the exit below.
            throw t;
        } finally {
            try {
                // Runs on every path, including when FsvWrapper was never initialised; its own
                // errors are only logged so they cannot hide the original exception.
                FsvWrapper.close();
            } catch (Exception e) {
                DemonMain.logger.error("Erreur lors de la fermeture du fsv wrapper", e);
            }
        }

        if (! crash) {
            System.exit(0);
        }
    }

    /**
     * Boucle infinie permettant de tenter de (re)connecter le démon au serveur jFSE
     */
    private void loopOnConnection(DemonFrame demonFrame, FRM_ProgressBar progressBarFrame, FRM_BusyFrame busyFrame) throws InterruptedException {
        // The last error, endpoint and protocol are kept so that repeated identical failures and
        // unchanged targets are logged only once.
        Exception previousExceptionThrown = null;
        String previousServerEndpoint = "";
        String previousProtocol = "";
        // délai initial aléatoire entre 5 et 15 secondes
        int initialDelay = 1_000 * ThreadLocalRandom.current().nextInt(5, 16);
        // nextInt(5, 16) excludes 16, so the first delay is a whole number of seconds from 5000 to
        // 15000 ms, drawn again at each daemon start.
        long currentWaitTime = initialDelay;
        while (!shutdown) {
            long startTime = System.currentTimeMillis();
            Exception currentExceptionThrown = null;
            Exception exceptionNetworkConfig = null;
            try {
                // The network configuration is refreshed before every attempt; a failure is kept
                // for logging, and the attempt goes ahead with whatever values DaemonConfiguration
                // holds.
                DaemonConfiguration.getNetworkConfiguration();
            } catch (Exception e) {
                exceptionNetworkConfig = e;
            }
            // A new DaemonGuiTools is built each attempt so it picks up the current showPbar
            // value.
            DaemonGuiTools daemonGuiTools = new DaemonGuiTools(this, demonFrame, progressBarFrame, busyFrame, DaemonConfiguration.showPbar);

            // On ne logue la tentative de connexion que si le endpoint ou le protocole a changé
            String serverEndpoint = DaemonConfiguration.configurationHostname + (DaemonConfiguration.protocol.equals("TCP") ? ":" + DaemonConfiguration.portServeur : "");
            // The endpoint is host:port for TCP and the host alone otherwise; for example host
            // "srv" and port 1234 give "srv:1234". The previous values start empty, so the first
            // attempt is logged unless both hostname and protocol are empty.
            if (!serverEndpoint.equalsIgnoreCase(previousServerEndpoint) || !DaemonConfiguration.protocol.equalsIgnoreCase(previousProtocol)) {
                if (exceptionNetworkConfig != null) {
                    DemonMain.logger.warn(exceptionNetworkConfig.getMessage());
                }
                if (DaemonConfiguration.useBackupNetworkConfiguration) {
                    DemonMain.logger.info("Utilisation de la configuration sauvegardée.");
                }
                DemonMain.logger.info("Tentative de connexion au serveur jFSE en mode {} sur {}", DaemonConfiguration.protocol, serverEndpoint);
            }
            try {
                if (DaemonConfiguration.protocol.equalsIgnoreCase("WEBSOCKET")) {
                    // The endpoint is published before connect so forceDisconnect can reach it
                    // while connect and waitForStartConnexion block. If either throws, the catch
                    // below does not clear the reference, and it stays until forceDisconnect or a
                    // later attempt replaces it.
                    WebSocketClientEndpoint clientEndpoint = new WebSocketClientEndpoint(daemonGuiTools);

                    currentWebSocketEndpoint.set(clientEndpoint);

                    clientEndpoint.connect(DaemonConfiguration.configurationHostname);

                    CardReaderActivity.waitForStartConnexion();

                    currentWebSocketEndpoint.set(null);
                } else if (DaemonConfiguration.protocol.isEmpty() || DaemonConfiguration.protocol.equalsIgnoreCase("TCP")) {
                    // An empty protocol counts as TCP. A protocol that is neither WEBSOCKET nor
                    // TCP matches no branch, so the attempt does nothing, logs no error and counts
                    // as a short attempt.
                    InetAddress tcpEndpoint = DaemonConfiguration.getTcpServerEndpoint();
                    if (tcpEndpoint == null) {
                        // A null endpoint is turned into an error without throwing, so it goes
                        // through the same logging and wait as other failures.
                        currentExceptionThrown = new Exception("Échec de la connexion (TCP) au serveur jFSE : hostname vide ou invalide (" + DaemonConfiguration.configurationHostname + ")");
                    } else {
                        ConnexionSocket_Demon cd = new ConnexionSocket_Demon(tcpEndpoint, DaemonConfiguration.portServeur, DaemonConfiguration.cryptage, DaemonConfiguration.modeECF, daemonGuiTools);
                        currentSocket.set(cd);

                        // run() is called directly on this thread, so the loop blocks for the
                        // whole TCP session; failures come back through the generalException flag,
                        // not as an exception.
                        cd.run();

                        currentSocket.set(null);

                        if (cd.generalException) {
                            currentExceptionThrown = new Exception("Échec de la connexion (TCP) au serveur jFSE " + serverEndpoint + " : " + cd.generalExceptionMessage);
                        }
                    }
                }
            } catch (Exception e) {
                // The message carries the protocol and endpoint because it is compared with the
                // previous failure's message to decide whether to log.
                currentExceptionThrown = new Exception("Échec de la connexion (" + DaemonConfiguration.protocol + ") au serveur jFSE " + serverEndpoint, e);
            }

            long duration = System.currentTimeMillis() - startTime;
            // An attempt longer than 5 s, such as a session that ran and then dropped, resets the
            // delay to initialDelay; a shorter one raises it after the wait below.
            if (duration > CONST_DELAY_MIN_RETRY_CONNECTION) {
                currentWaitTime = initialDelay;
            }

            // Comparison ignores case; a successful attempt leaves null here, so the next failure
            // is logged again even if its message is the same as before.
            if (currentExceptionThrown != null && (previousExceptionThrown == null || !currentExceptionThrown.getMessage().equalsIgnoreCase(previousExceptionThrown.getMessage()))) {
                DemonMain.logger.error(currentExceptionThrown.getMessage());
            }

            if (DaemonConfiguration.networkConfiguration) {
                DemonMain.logger.info("En attente de connexion / configuration distante ... Nouvelle tentative dans {}s", currentWaitTime / 1_000);
            } else {
                DemonMain.logger.info("En attente de connexion ... Nouvelle tentative dans {}s", currentWaitTime / 1_000);
            }

            previousExceptionThrown = currentExceptionThrown;
            previousProtocol = DaemonConfiguration.protocol;
            previousServerEndpoint = serverEndpoint;

            synchronized (RECONNECT_LOCK) {
                // wait releases the lock while sleeping. A notify, or a spurious wakeup, only
                // brings the retry forward; an interrupt throws InterruptedException out to the
                // constructor.
                RECONNECT_LOCK.wait(currentWaitTime);
            }

            // augmentation progressive du délai, plafonnée
            if (duration <= CONST_DELAY_MIN_RETRY_CONNECTION) {
                // For example, with an initial 8000 ms and repeated quick failures: 8000, 13000,
                // 18000, 23000, 28000, then 30000 ms from then on.
                currentWaitTime = Math.min(currentWaitTime + CONST_DELAY_MIN_RETRY_CONNECTION, CONST_DELAY_MAX_RETRY_CONNECTION);
            }
        }
        DemonMain.logger.info("Abandon de la connexion au serveur jFSE");
    }

    /**
     * Force une reconnexion au backend jFSE
     */
    public static void forceDisconnect() {
        // Only the live connection is closed; DemonMain.shutdown is left alone, so
        // loopOnConnection goes on to its usual wait and then reconnects.
        ConnexionSocket_Demon socket = currentSocket.getAndSet(null);
        if (socket != null) {
            try {
                // The socket is marked as shutting down before its underlying socket is closed; a
                // close error is logged, and the WebSocket below is still handled.
                socket.setShutdown(true);
                if (socket.sock != null) {
                    socket.sock.close();
                }
            } catch (Exception e) {
                DemonMain.logger.warn("forceDisconnect - erreur lors de la fermeture du socket TCP", e);
            }
        }
        // Checked independently of the TCP socket; a loop attempt publishes at most one of the two
        // references.
        WebSocketClientEndpoint webSocketEndpoint = currentWebSocketEndpoint.getAndSet(null);
        if (webSocketEndpoint != null) {
            try {
                webSocketEndpoint.disconnect();
            } catch (Exception e) {
                DemonMain.logger.warn("forceDisconnect - erreur lors de la fermeture du WebSocket", e);
            }
        }
    }

    /**
     * Maps the activity code to a label; for example 2 gives {VALUE="2", DESCRIPTION="CONNECTED"},
     * and any code other than 1 to 3 gives "N/R".
     */
    public static Map<String, String> getStatus() {
        Map<String, String> output = new HashMap<>();
        int status = CardReaderActivity.getStatus();
        String description = switch (status) {
            case 1 -> "DISCONNECTED";
            case 2 -> "CONNECTED";
            case 3 -> "BUSY";
            default -> "N/R";
        };
        output.put("VALUE", Integer.toString(status));
        output.put("DESCRIPTION", description);
        return output;
    }

    public static String getRessourceLecteurCPS(boolean getApiRessourceName)
    {
        return getRessourceLecteurCPS(getApiRessourceName, false);
    }
    /**
     * Turns a bi-fente label into the galss name by cutting from after "CANAL:" to the first "/",
     * and from after "LECTEUR:" to the first "]". For example "Lecteur PSS bi-fente
     * [CANAL:1/LECTEUR:2]" returns ressourcePS[1][2]. Any parse or index error is swallowed and
     * the raw label is returned; an unfilled cell returns "".
     */
    public static String getRessourceLecteurCPS(boolean getApiRessourceName, boolean prefixForCrypto)
    {    
        if ( getApiRessourceName && ressourceLecteurCPS.startsWith("Lecteur PSS bi-fente"))
        {
            try
            {
                int noCanal = 1;
                int noLecteur = 1;
                int startCanal = ressourceLecteurCPS.indexOf("CANAL:") + 6;
                int endCanal = ressourceLecteurCPS.indexOf("/");

                int startLecteur = ressourceLecteurCPS.indexOf("LECTEUR:") + 8;
                int endLecteur = ressourceLecteurCPS.indexOf("]");

                noCanal = Integer.parseInt(ressourceLecteurCPS.substring(startCanal, endCanal));
                noLecteur = Integer.parseInt(ressourceLecteurCPS.substring(startLecteur, endLecteur));

                if (prefixForCrypto)
                    return "PSS Reader on " + ressourcePS[noCanal][noLecteur];
                
                return ressourcePS[noCanal][noLecteur]; 
            }
            catch(Exception e) {}
        }
        
        return ressourceLecteurCPS;
    }
    /**
     * Takes the label as is; a null value would make the getter throw at startsWith, which sits
     * outside its try.
     */
    public static void setRessourceLecteurCPS(String resLecteurCPS)
    {
        ressourceLecteurCPS = resLecteurCPS;
    }

    public static String getRessourceLecteurVitale(boolean getApiRessourceName)
    {
        return getRessourceLecteurVitale(getApiRessourceName, false);
    }
    /**
     * Same parsing as the CPS getter, but the Vitale label resolves through ressourceLecteur, the
     * LAD 0 table, with the same fallback to the raw label.
     */
    public static String getRessourceLecteurVitale(boolean getApiRessourceName, boolean prefixForCrypto)
    {
        if ( getApiRessourceName && ressourceLecteurVitale.startsWith("Lecteur PSS bi-fente"))
        {
            try
            {
                int noCanal = 1;
                int noLecteur = 1;
                int startCanal = ressourceLecteurVitale.indexOf("CANAL:") + 6;
                int endCanal = ressourceLecteurVitale.indexOf("/");

                int startLecteur = ressourceLecteurVitale.indexOf("LECTEUR:") + 8;
                int endLecteur = ressourceLecteurVitale.indexOf("]");

                noCanal = Integer.parseInt(ressourceLecteurVitale.substring(startCanal, endCanal));
                noLecteur = Integer.parseInt(ressourceLecteurVitale.substring(startLecteur, endLecteur));

                if (prefixForCrypto)
                    return "PSS Reader on " + ressourceLecteur[noCanal][noLecteur];
                
                return ressourceLecteur[noCanal][noLecteur]; 
            }
            catch(Exception e) {}
        }
        
        return ressourceLecteurVitale;
    }
    /**
     * Same rule as the CPS setter: a null here would make getRessourceLecteurVitale throw outside
     * its try.
     */
    public static void setRessourceLecteurVitale(String resLecteurVitale)
    {
        ressourceLecteurVitale = resLecteurVitale;
    }

    public static void main(String[] args) 
    {   
        new JFrame();
        
        // The macOS menu and PC/SC library setup runs before log4j and before any smart-card code.
        initComposantsMac();
      
        // French labels for the JOptionPane buttons, set before any dialog can appear.
        UIManager.put("OptionPane.cancelButtonText", "Annuler");
        UIManager.put("OptionPane.noButtonText", "Non");
        UIManager.put("OptionPane.okButtonText", "OK");
        UIManager.put("OptionPane.yesButtonText", "Oui");
       
            
        // Emplacement du fichier de configuration
        String appPath = System.getProperty("user.dir") + System.getProperty("file.separator");
        try 
        {
            // Two log4j2.xml locations are tried in order, the shared configuration folder first,
            // then logs/ under the working directory; the first that exists wins. Messages go to
            // System.out because logging is not configured yet.
            File configFileL4JA = new File(DaemonConfiguration.CONST_CONFIGURATION_PATH + "/Lecteur/log4j2.xml");
            File configFileL4JB = new File(appPath + "logs/log4j2.xml");

            System.out.println("Initialisation de log4j2");
            System.out.println("Scan folder : " + configFileL4JA.getAbsolutePath());
            System.out.println("Scan folder : " + configFileL4JB.getAbsolutePath());
           
            if ( configFileL4JA.exists() )
                Configurator.initialize(null, configFileL4JA.getAbsolutePath());
            
            else if ( configFileL4JB.exists() )
                Configurator.initialize(null, configFileL4JB.getAbsolutePath());
            
            else
                System.out.println("Fichier log4j2 non trouvé - Utilisation de la configuration par défaut");            
            
        } 
        catch (Exception e) 
        {
            System.err.println("Erreur lors de l'initialisation de log4j2 : " + e.getMessage());
        }

        String specifiedConfigurationFile = null;
        // boucle sur les arguments de la ligne de commande
        for (int i = 0; i < args.length; i++) 
        {
            // mise à jour de la configuration réseau par ligne de commande
            if ( args[i].toLowerCase().startsWith("-networkconfig=") )
            {
                // Emplacement du fichier de configuration
                String ficConfig = appPath + "lecteurSV.xml";
                // The option prefix is matched case-insensitively; the text after it updates
                // lecteurSV.xml in the working directory, then the process exits without starting
                // the daemon or reading any later arguments.
                String value = args[i].substring("-networkconfig=".length());

                InstallTools it = new InstallTools();
                it.updateNetworkConfiguration(ficConfig, value);

                // Dans tous les cas on ne poursuit pas
                System.exit(0);
            }
            else if ( args[i].toLowerCase().startsWith("-configfile=") )
            {
                // The path is used only if the file exists; otherwise it is ignored without a
                // message, and the last valid occurrence wins.
                String ficConfig = args[i].substring("-configfile=".length());
                if ( ficConfig != null && ! ficConfig.isEmpty() && new File(ficConfig).exists() )
                {
                    specifiedConfigurationFile = ficConfig;
                }
            }
        }

        // All arguments are passed on so manageSplashScreen can see -nosplash.
        new DemonMain(args, specifiedConfigurationFile);

    }

    /**
     * Permet de réserver un menu popup avant d'initialiser le lecteur 
     */
    private static void initComposantsMac()
    {
        /**
         * Initialisation des Menus pour Mac OS
         */
        if ( DaemonTools.getOSType() == DaemonTools.OS_MAC )
        {
            // Only on macOS: a hidden, undecorated utility frame shows an empty popup menu at (0,
            // 0), and the smartcardio library property is pointed at the system PC/SC framework.
            PopupMenu menuAwt = new PopupMenu("");
            Frame framePopup = new Frame("");

            framePopup.setUndecorated(true);
            framePopup.setType(Window.Type.UTILITY);
            framePopup.add(menuAwt);
            framePopup.setVisible(true);

            menuAwt.show(framePopup, 0, 0);
            
            // Bibliothèque PC/SC du système
            System.setProperty("sun.security.smartcardio.library",  "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
        }
    }
    
    /**
     * Reads version.properties from the classpath root; a missing resource or an empty version
     * keeps the default, and the stream is closed by try-with-resources.
     */
    public static void setDaemonVersion()
    {
        // On tente de récupérer la version depuis version.properties
        try (InputStream is = DemonMain.class.getResourceAsStream("/version.properties"))
        {
            if ( is != null )
            {
                Properties properties = new Properties();
                properties.load(is);
                String version = properties.getProperty("version");
                if( version != null && ! version.isEmpty() )
                    CONST_DAEMON_VERSION = version;
            }
        } 
        catch (Exception e) 
        {
            DemonMain.logger.error("Impossible de récupérer la version du démon !", e);
        }
    }
        
    public boolean getShutdown() {
        return this.shutdown;
    }

    public void setShutdown(boolean value) {
        this.shutdown = value;
    }

    /**
     * These getters read DaemonConfiguration statics, so they give real values only after
     * DaemonConfiguration.load has run in the constructor.
     */
    public String getSerialNumber() {
        return DaemonConfiguration.serialNumber;
    }

    public String getPortXmlRpcServeur() {
        return Integer.toString(DaemonConfiguration.portServeurXmlRPC);
    }

    public int getModeLecteur() {
        return DaemonConfiguration.modeLecteur;
    }

    /**
     * Charge tous les parametres de configuration du démon LecteurSV
     *
     * @throws Exception
     */
    private void loadConfiguration() throws Exception {

        File[] list = null;

        // Writes the version, Java runtime, OS and data model to the log before anything can fail,
        // so every log starts with the environment.
        DemonMain.logger.info("VERSION : " + DemonMain.CONST_DAEMON_VERSION);
        DemonMain.logger.info("JAVA    : " + System.getProperty("java.version"));
        DemonMain.logger.info("RUNTIME : " + System.getProperty("java.runtime.name"));
        DemonMain.logger.info("OS      : " + System.getProperty("os.name"));
        DemonMain.logger.info("OS ARCH : " + System.getProperty("os.arch"));

        DemonMain.logger.info("ARCH    : " + System.getProperty("sun.arch.data.model") + " bits");

        // The default locale is forced to France for the whole JVM before any formatting or GUI
        // code runs.
        Locale.setDefault(Locale.FRANCE);
        System.getProperty("sun.arch.data.model");

        Smartcardio sc = new Smartcardio();

        // addProvider appends the Smartcardio provider to the JCA provider list, after those
        // already installed.
        Security.addProvider(sc);
        
        new GuiConfiguration();

        // Suppression des fichiers Crash
        try
        { 
            // suppression des crash
            list = new File(CONST_APP_PATH + ".").listFiles();
            // Deletes HotSpot crash logs (hs_err_pid*, matched case-insensitively) from the
            // working directory. A file that cannot be deleted gives a warning, and a null listing
            // throws into the catch, which also only warns.
            for (int i = 0; i < list.length; i++) 
            {
                if (list[i].isFile() && list[i].getName().toLowerCase().startsWith("hs_err_pid") )
                {
                    if ( ! list[i].delete() )
                        DemonMain.logger.warn("Impossible de supprimer le fichier : {}", list[i].getName());  
                 }
            }
        } 
        catch (Exception e) 
        {
            DemonMain.logger.warn("Impossible de supprimer les fichier hs_err_pid !\n", e);
        }
    }

    public void renderSplashFrame(String loadingString) {

        try {
            // The Graphics2D is created once and reused; when splash is null, nothing is drawn.
            if (splashG2D == null && splash != null )
                this.splashG2D = splash.createGraphics();

            if ( splashG2D != null )
            {
                splashG2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // Clears the status band and the version band to transparent before redrawing, so
                // the old text does not show under the new.
                splashG2D.setComposite(AlphaComposite.Clear);
                splashG2D.fillRect(30, 320, 450, 50);

                splashG2D.fillRect(30, 10, 450, 30);

                splashG2D.setPaintMode();
                splashG2D.setColor(new Color(0, 159, 203));

                splashG2D.setFont(new Font("Tahoma", Font.BOLD, 12));
                splashG2D.drawString(loadingString, 30, 350);

                splashG2D.setFont(new Font("Tahoma", Font.BOLD, 10));
                splashG2D.drawString("Version " + DemonMain.CONST_DAEMON_VERSION, 400, 20);

                // update pushes the drawing to the screen; any exception, including one from a
                // closed splash, is ignored by the catch.
                splash.update();
            }
        }
        catch(Exception e) 
        {
		  // Erreur ignorée : l'affichage du splash ne doit pas arrêter le démon
        }
    }

    /**
     * Permet de générer dynamiquement un fichier htdocs/daemonId.js
     * gérant 2 méthode :
     *         function getDaemonSerialNumber()
     *         Retourne le numéro de série du démon
     *
     *         function getDaemonVersion()
     *         Retourne la version du démon
     *
     */
    private void generateJsDaemonId() {
        try 
        {
            // mkdir creates only the last level, htdocs, under the working directory; the script
            // is then rewritten at every start.
            File fic = new File(CONST_APP_PATH + "htdocs");
           
            if ( ! fic.exists() )
                fic.mkdir();
            
            try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(CONST_APP_PATH + "htdocs/daemonId.js")))) 
            {
                // The serial number and version are placed between double quotes in the generated
                // JavaScript.
                out.write("function getDaemonSerialNumber(){return \"" + DaemonConfiguration.serialNumber + "\";}" + "\n");
                out.write("function getDaemonVersion() {return \"" + DemonMain.CONST_DAEMON_VERSION + "\";}");
            }
        } catch (Exception e) {
            DemonMain.logger.error("Impossible de générer le script identifiant le lecteur de cartes", e);
        }
    }

    /**
     * Lit la configuration des lecteurs dans galss.ini puis pcsc.xml
     *
     * @param filenameGalss chemin du fichier galss.ini
     */
    private void readGalss(String filenameGalss) {

        // Clears the three tables first, then finds the PSS and PCSC library indexes among
        // PROTOCOLE0 to PROTOCOLE4. Reader names are loaded only when a PSS protocol exists. Any
        // parse error, NbCanaux included, stops the galss part with a warning and keeps what was
        // read so far.
        try {

            DemonMain.logger.info("Lecture du fichier galss.ini");

            int PROTOCOLE_PSS = -1;
            int PROTOCOLE_PCSC = -1;
            // mapPCSC is replaced before reading, so a missing pcsc.xml leaves it empty; a failure
            // while reading keeps the entries already parsed.
            mapPCSC = new HashMap<>();
            int nbPad = 0;
            int nbLad = 0;
            int lad = 0;

            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    ressourceLecteur[i][j] = "";
                    ressourcePS[i][j] = "";
                    ressourceVitale[i][j] = "";
                }
            }
            IniUtils ini = new IniUtils();

            ini.load(filenameGalss);
            String valueProtocole = "";

            for (int i = 0; i < 5; i++) {
                valueProtocole = ini.get("PROTOCOLE" + i, "NomLib");

                if (valueProtocole != null) {
                    if (valueProtocole.toUpperCase().contains("PCSC")){
                        PROTOCOLE_PCSC = i;
                    } else if (valueProtocole.toUpperCase().contains("PSS")){
                        PROTOCOLE_PSS = i;
                    }
                }
            }

            int nbCanaux = Integer.parseInt(ini.get("CONFIG", "NbCanaux"));
            if ( PROTOCOLE_PSS != -1 ){
                for (int i = 1; i <= nbCanaux; i++) {

                    nbPad = Integer.parseInt(ini.get("CANAL" + i, "NbPAD"));

                    for (int j = 1; j <= nbPad; j++) {
                        nbLad = Integer.parseInt(ini.get("CANAL" + i + ".PAD" + j, "NbLAD"));

                        for (int k = 1; k <= nbLad; k++) {
                            // The LAD value picks the table; for example section CANAL1.PAD2.LAD1
                            // with LAD=1 stores its NomLAD in ressourcePS[1][2]. Any other LAD
                            // value is ignored.
                            lad = Integer.parseInt(ini.get("CANAL" + i + ".PAD" + j + ".LAD" + k, "LAD"));

                            String nomLad = ini.get("CANAL" + i + ".PAD" + j + ".LAD" + k, "NomLAD");

                            if (lad == 0) {
                                ressourceLecteur[i][j] = nomLad;
                            }
                            if (lad == 1) {
                                ressourcePS[i][j] = nomLad;
                            }
                            if (lad == 2) {
                                ressourceVitale[i][j] = nomLad;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            DemonMain.logger.warn("Impossible d'accéder au fichier galss.ini");
        }

        // Le fichier pcsc n'est pas obligatoire mais permet de fixer un numero de lecteur utilisable par le logiciel
        DemonMain.logger.info("Lecture du fichier pcsc.xml");
        try{
            File ficPcscConfig = new File("pcsc.xml");

            if( ficPcscConfig.exists() ){
                SAXBuilder sxb = new SAXBuilder();
                // pas de résolution d'entités externes
                sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document docPcsc = sxb.build(ficPcscConfig);

                // Each "lecteur" child of the root gives a number from its num attribute and a
                // name from its text; for example <lecteur num="2">X</lecteur> maps 2 to "X". A
                // missing or non-numeric num ends the loop with the error dialog.
                List<Element> lstLecteursPcscElt = docPcsc.getRootElement().getChildren("lecteur");
                for (int i = 0; i < lstLecteursPcscElt.size(); i++) {

                    Element lecPcscElt = lstLecteursPcscElt.get(i);
                    int numLecteur = Integer.parseInt(lecPcscElt.getAttributeValue("num"));
                    String nomLecteur = lecPcscElt.getValue();

                    if (numLecteur > 0)
                        mapPCSC.put(numLecteur, nomLecteur);

                }
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Impossible d'accéder au fichier pcsc.xml\nou structure du fichier pcsc.xml incorrecte !", "ERREUR", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Convertit un octet signé en valeur non signée (0-255)
     */
    public int Byte_Val(byte Octet) {
        // Gives the same result as Octet & 0xFF; for example -1 becomes 255 and -128 becomes 128,
        // while 0 to 127 are unchanged.
        int Calcul = 0;

        Calcul = Byte.valueOf(Octet).intValue();

        if (Calcul < 0) {
            Calcul += 256;
        }

        return (Calcul);
    }

    private void manageSplashScreen(String[] args) 
    {
        // -nosplash is matched case-insensitively anywhere in the arguments; with it, the JVM
        // splash is closed at once and splash stays null, so renderSplashFrame draws nothing.
        boolean launchSplash = true;

        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-nosplash")) {
                launchSplash = false;
            }
        }

        if (launchSplash) {
            splash = SplashScreen.getSplashScreen();
        } else {
            SplashScreen splashScreen = SplashScreen.getSplashScreen();
            if (splashScreen != null) {
                splashScreen.close();
            }
        }
    }
}
