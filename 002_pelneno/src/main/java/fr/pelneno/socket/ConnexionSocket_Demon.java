package fr.pelneno.socket;

import fr.pelneno.TraitementSV;
import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import lombok.Getter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connexion gérant la lecture des données provenant du serveur
 * et leurs transmissions à la serie pour traitement et envoi à la carte
 */
public class ConnexionSocket_Demon extends ConnexionSocket {

    /**
     * Logger pour cette classe
     */
    public static final Logger logger = LogManager.getLogger(ConnexionSocket_Demon.class);

    /**
     * Les logs cotés interface graphique
     */
    @Getter
    private final DaemonGuiTools daemonGuiTools;

    /*
     * Pingeur d'autoreconnexion de connexion
     */
    public PingServer pingServer;

    /**
     * Constructeur fournissant uniquement l'ip serveur et le port utilisé
     *
     * @param ip ip du serveur
     * @param port port d'écoute TCP du serveur
     * @param cryptage utilisation du cryptage des messages
     * @param modeECF Accepte ou non les buffer simplifié en xml
     */
    public ConnexionSocket_Demon(InetAddress ip, int port, boolean cryptage, int modeECF, DaemonGuiTools daemonGuiTools) {
        super(ip, port, cryptage);
        this.daemonGuiTools = daemonGuiTools;
        // Set after super, so it overrides the reset to 0 that super applies when the connection
        // fails.
        this.modeECF = modeECF;
    }

    /**
     * Accesseur de la clé publique RSA du serveur
     *
     * @param key clé publique RSA du serveur
     */
    public void setRSAPublicKey(byte[] key) {
        this.rsaPublicKey = key;
    }

    /**
     * Code lié à l'interface (lecture de la socket en permanence, détection des exceptions...)
     */
    public void run() {
        //Initialisation du pingeur d'autoreconnexion (statut en pause)
        pingServer = new PingServer(PingServer.STATUS_PAUSED, 5000, this.fluxOut, this.fluxIn, this.sock);

        //declaration globale d'un objet b64 (pour les déchiffrement éventuels)
        Base64 b64 = new Base64();
        ExchangeMessage message = null;

        try {
            while (!super.getShutdown()) {
                try {
                    //Affichage du statut d'attente de données serveur
                    CardReaderActivity.setStatus(2);

                    message = (ExchangeMessage) fluxIn.readObject();
                    if (message != null) {
                        //D'abord si necessaire on décrypte le message
                        if (message.getNomFonction().startsWith("#")) {
                            dechiffrerMessage(message, b64);
                        }

                        // PING replies are consumed here and never reach TraitementSV.
                        if (!message.getNomFonction().equalsIgnoreCase("PING")) {
                            CardReaderActivity.setStatus(3);

                            // On transmet le message à la série
                            TraitementSV traitement = new TraitementSV(this, daemonGuiTools);
                            traitement.processMessage(message.toXML());

                            // Après le premier échange en mode ECF 2, passage en mode 1 et activation du pingeur
                            if (modeECF == 2) {
                                modeECF = 1;
                                pingServer.setStatut(PingServer.STATUS_STARTED);
                            }
                        }
                    } else {
                        // A null object is treated as the end of the connection.
                        super.setShutdown(true);
                        if (sock != null) {
                            sock.close();
                        }
                    }
                } //Si exception de type SocketTimeoutException
                catch (SocketTimeoutException timeoutE) {
                    String monHeure = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                    logger.info("TimeOutException - " + monHeure + " : " + timeoutE.getMessage() + " - (cause probable d'inactivité)");
                    // The streams are kept: a read that timed out while waiting for the next message
                    // leaves them usable, and the server keeps its own streams for the whole
                    // connection, so the loop simply reads again.
                } catch (InterruptedIOException e) {
                    logger.error("Erreur - InterruptedIOException ", e);
                    super.setShutdown(true);
                    generalException = true;
                } catch (Exception e) {
                    // An exception without a message is not logged but still ends the loop.
                    if (e.getMessage() != null)
                        logger.error("Erreur détectée lors de lecture de la socket : ", e);
                    super.setShutdown(true);
                    generalException = true;
                    generalExceptionMessage = e.getMessage();
                }
            }
        } finally {
            // Runs on every exit path, so the pinger thread always stops and the reader status
            // returns to 1.
            pingServer.setStatut(PingServer.STATUS_STOPPED);
            CardReaderActivity.setStatus(1);
        }
    }

    /**
     * Fonction de déchiffrement des valeurs d'une variable message reçu
     *
     * @param message message reçu dans la lecture de la socket, à décrypter
     * @param b64 objet b64 à utiliser pour faire les opérations inverses
     * @throws Exception Pémet de remonter toute les erreurs de déchiffrement du message
     */
    private void dechiffrerMessage(ExchangeMessage message, Base64 b64) throws Exception {
        // Decryption order is function name, then buffer, then arguments. The function name is "#"
        // plus base64. For "<buffer>X</buffer>", substring(8, length - 9) strips the 8-character
        // opening tag and the 9-character closing tag and leaves X. The arguments lose 7 leading
        // characters and 1 trailing character.
        message.setNomFonction(new String(encryptionAlgorithm.decrypt(b64.decode(message.getNomFonction().substring(1)))));
        message.setBuffer(new String(encryptionAlgorithm.decrypt(b64.decode(message.getBuffer().substring(8, message.getBuffer().length() - 9)))));
        message.setArguments(new String(encryptionAlgorithm.decrypt(b64.decode(message.getArguments().substring(7, message.getArguments().length() - 1)))));
    }
}
