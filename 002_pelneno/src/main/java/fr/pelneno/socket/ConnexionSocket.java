package fr.pelneno.socket;

import fr.pelneno.crypto.AES256;
import fr.pelneno.crypto.Blowfish;
import fr.pelneno.crypto.EncryptionAlgorithm;
import fr.pelneno.crypto.RSA;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The constructor connects at once and never throws. On failure it sets shutdown and
 * generalException, so callers must check these flags before using the streams.
 */
abstract class ConnexionSocket {

    /**
     * Ip du serveur
     */
    public InetAddress ipServ;

    /**
     * Port utilisé
     */
    public int portServ;

    public String debugVar;

    public SocketAddress sockAddr;

    /**
     * Socket utilisée
     */
    public Socket sock;

    /**
     * Flux sortant
     */
    public ObjectOutputStream fluxOut;

    /**
     * Flux entrant
     */
    public ObjectInputStream fluxIn;

    /**
     * Shutdown flag of this serveur
     */
    public boolean shutdown;

    /**
     * la variable t va contenir notre thread
     */
    public Thread t;

    /**
     * Dialecte de sécurité utilisé pour l'encryptage des buffers
     */
    public String securityDialect = "BLOWFISH";

    /**
     * Algorithme de cryptage utilisé par la connexion
     */
    public EncryptionAlgorithm encryptionAlgorithm = null;

    /**
     * Clé de cryptage partagée à échanger avec le server
     */
    public byte[] encryptionKey = null;

    /**
     * Clé publique RSA du serveur
     */
    public byte[] rsaPublicKey = null;

    /**
     * Clé partagée encodée avec la clé publique RSA
     */
    public String cryptedKey = "";

    /**
     * Utilisation du cryptage des articles
     */
    public boolean cryptage = false;

    /**
     * Mode ECF
     */
    public int modeECF = 0;

    /**
     * Permet de détecter si une exception s'est produite pendant l'établissement de la connexion
     */
    public boolean generalException = false;

    /**
     * Message d'erreur général (message d'une éventuelle exception)
     */
    public String generalExceptionMessage = "";

    /**
     * Délai maximal d'établissement de la connexion de la socket
     */
    public static final int SOCK_TIMEOUT_INITIALIZATION = 30 * 1000;

    /**
     * Durée d'attente maximale en lecture sur la socket
     * Après l'écoulement de cette durée, une exception de type SocketTimeoutException est déclenchée
     */
    public static final int SOCK_WAITING_TIME = 5 * 60 * 1000;

    public static final int SOCK_TESTING_TIME = 10 * 1000;

    /**
     * Logger pour cette classe
     */
    public static final Logger logger = LogManager.getLogger(ConnexionSocket.class);

    /**
     * Classes acceptées à la lecture du flux entrant
     */
    private static final ObjectInputFilter FILTRE_FLUX_ENTRANT =
            ObjectInputFilter.Config.createFilter("fr.pelneno.jfse.serveur.*;java.base/*;!*");

    /**
     * Constructeur composé de l'ip serveur et du port utilisé
     *
     * @param ip      ip du serveur
     * @param port    port d'écoute TCP du serveur
     * @param cryptage Utilisation du cryptage des articles
     */
    public ConnexionSocket(InetAddress ip, int port, boolean cryptage) {
        ipServ = ip;
        portServ = port;
        shutdown = false;
        this.cryptage = cryptage;
        generalException = false;

        // Création de la socket
        try {
            sockAddr = new InetSocketAddress(ip, port);
            sock = new Socket();
            // Each blocking read gives up after 5 minutes with a SocketTimeoutException. The
            // daemon loop catches this and treats it as inactivity.
            sock.setSoTimeout(SOCK_WAITING_TIME);
            sock.setKeepAlive(true);
            sock.connect(sockAddr, SOCK_TIMEOUT_INITIALIZATION);
            //Initialisation des flux
            fluxOut = new ObjectOutputStream(sock.getOutputStream());
            // The output stream is created first because creating an ObjectInputStream blocks
            // until the peer's stream header arrives; if both ends opened their input stream
            // first, neither would write a header and both would wait.
            fluxIn = new ObjectInputStream(sock.getInputStream());
            fluxIn.setObjectInputFilter(FILTRE_FLUX_ENTRANT);

            // Affichage Connexion OK
            logger.info("Connexion socket [OK] : {}", sock);
            if (this.cryptage == false) {
                logger.warn("Sécurisation Cryptage [INACTIF]");
            }
        } catch (Exception e) {
            // After a failed connection, modeECF is reset to 0 and the streams may be null.
            shutdown = true;
            generalException = true;
            generalExceptionMessage = e.getMessage();
            modeECF = 0;
            if (sock != null) {
                try {
                    sock.close();
                } catch (Exception ignored) {
                    // fermeture sans suite
                }
            }
        }
    }

    /**
     * Methode de transfert des messages de la socket
     *
     * @param messageOut message à envoyer
     */
    public void sendCommand(ExchangeMessage messageOut) {
        // Uses the current modeECF field and never sends the key.
        sendCommand(messageOut, false, modeECF);
    }

    /**
     * Methode de transfert des messages de la socket
     *
     * @param messageOut message à envoyer
     */
    public void sendCommand(ExchangeMessage messageOut, boolean sendKey, int modeECF) {
        try {
            Base64 b64 = new Base64();

            //Si le paramètre est actif, et si l'algo de cryptage n'a pas encore été déclaré
            if (cryptage && (encryptionAlgorithm == null || cryptedKey.length() == 0)) {
                switch (securityDialect) {
                    case "AES":
                        encryptionAlgorithm = new AES256();
                        break;
                    default:
                        encryptionAlgorithm = new Blowfish();
                }
                // Génération de la clé de cryptage
                encryptionAlgorithm.generateKey();

                //recuperation de la clé
                encryptionKey = encryptionAlgorithm.getSecretKey();

                //On crypte la clé partagée avec la clé publique RSA
                RSA rsa = new RSA();
                rsa.setPublicKey(rsaPublicKey);
                cryptedKey = b64.encode(rsa.crypt(encryptionKey));

                logger.info("Sécurisation Cryptage [ACTIF] - " + encryptionAlgorithm.getAlgorithm());
            }

            //si un cryptage doit avoir lieu et que les clés ont bien été initialisées
            if (cryptage && encryptionKey != null && rsaPublicKey != null && cryptedKey.length() > 0) {
                //cryptage des différentes variables du messages
                String originalBuffer = messageOut.getBuffer();
                // getBytes uses the platform default charset, so the peer must decode with the
                // same charset.
                byte[] cryptedBuffer = encryptionAlgorithm.crypt(originalBuffer.getBytes());

                String newBuffer = "";
                //on stock le buffer crypté en b64, et en ajoutant les informations necessaires à son déchiffrage côté server
                if (sendKey) {
                    newBuffer = "<buffer algorithm=\"" + encryptionAlgorithm.getAlgorithm()
                            + "\" bidirectional=\"1\" key=\"" + cryptedKey + "\">"
                            + b64.encode(cryptedBuffer) + "</buffer>";
                } else {
                    newBuffer = "<buffer key=\"***\">"
                            + b64.encode(cryptedBuffer) + "</buffer>";
                }

                // The caller's message is changed in place and keeps the encrypted buffer after
                // the call.
                messageOut.setBuffer(newBuffer);
            }

            //En mode ECF 0 ou 2, on envoie un message simplifié
            if (modeECF == 2 || modeECF == 0) {
                //on crée un nouveau ExchangeMessage qu'on peuple avec seulement les données utiles
                ExchangeMessage messageOutSimple = new ExchangeMessage();
                messageOutSimple.setArguments(messageOut.getArguments());
                messageOutSimple.setBuffer(messageOut.getBuffer());
                messageOutSimple.setErreurApi(messageOut.getErreurApi());
                messageOutSimple.setErreurglobale(messageOut.getErreurglobale());
                messageOutSimple.setNomFonction(messageOut.getNomFonction());

                fluxOut.writeObject(messageOutSimple);
                fluxOut.flush();
                // reset clears the stream's table of objects already written, so a reused or
                // changed object is sent again in full rather than as a back-reference to the
                // first copy.
                fluxOut.reset();
            } else if (modeECF == 1) {
                fluxOut.writeObject(messageOut);
                fluxOut.flush();
                fluxOut.reset();
            }
        } catch (Exception e) {
            // Send errors are only logged, so the caller cannot tell whether the message left.
            logger.error("", e);
        }
    }

    /**
     * Accesseur de l'attribut shutdown
     *
     * @return valeur de l'attribut shutdown
     */
    public boolean getShutdown() {
        return shutdown;
    }

    /**
     * Accesseur de l'attribut shutdown
     *
     * @param value nouvelle valeur de l'attribut shutdown
     */
    public void setShutdown(boolean value) {
        shutdown = value;
    }
}
