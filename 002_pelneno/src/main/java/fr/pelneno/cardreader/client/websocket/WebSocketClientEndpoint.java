package fr.pelneno.cardreader.client.websocket;

import fr.pelneno.TraitementSV;
import fr.pelneno.cardreader.Message;
import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.jfse.serveur.ExchangeMessage;

import jakarta.websocket.ClientEndpoint;
import jakarta.websocket.CloseReason;
import jakarta.websocket.ContainerProvider;
import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.WebSocketContainer;

import java.net.URI;
import java.nio.ByteBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ClientEndpoint(configurator = CardReaderConfigurator.class)
public class WebSocketClientEndpoint {

    public static final Logger logger = LogManager.getLogger(WebSocketClientEndpoint.class);

    public static final boolean compression = true;

    private static final int MAX_MESSAGE_BUFFER_SIZE = 2 * 1024 * 1024;

    private final WebSocketContainer container;
    private Session userSession = null;
    private DaemonGuiTools daemonGuiTools = null;

    public void connect(String uriString) throws Exception {
        container.setDefaultMaxBinaryMessageBufferSize(MAX_MESSAGE_BUFFER_SIZE);
        userSession = container.connectToServer(this, URI.create(uriString));
        CardReaderActivity.setStartConnexion(false);
    }

    public void disconnect() {
        if (this.userSession != null && this.userSession.isOpen()) {
            try {
                this.userSession.close();
            } catch (Exception e) {
                logger.warn("Erreur lors de la fermeture de la session WebSocket", e);
            }
        }
    }

    public WebSocketClientEndpoint(DaemonGuiTools daemonGuiTools) {
        container = ContainerProvider.getWebSocketContainer();
        this.daemonGuiTools = daemonGuiTools;
    }

    // UTILS ________________________________________________________________

    /**
     * Envoie un message binaire chiffré au serveur.
     *
     * @param message message à envoyer
     */
    public void sendBynaryMessage(Message message) throws Exception {
        byte[] encryptedMessage = message.toByte(WebSocketClientEndpoint.compression, CardReaderConfigurator.getServerKey());

        logger.info("Response binary message : " + encryptedMessage.length + " bytes");

        userSession.getBasicRemote().sendBinary(ByteBuffer.wrap(encryptedMessage));
    }

    /**
     * Callback hook for Connection open events: logs the session and marks the status as connected.
     *
     * @param session the userSession which is opened.
     */
    @OnOpen
    public void onOpen(Session session) {
        logger.info("Client connected : session: " + session.getId());

        CardReaderActivity.setStatus(2);
    }

    /**
     * Callback hook for Connection close events: updates the status and asks for a new connection.
     *
     * @param session the userSession which is getting closed.
     * @param reason  the reason for connection close
     */
    @OnClose
    public void onClose(Session session, CloseReason reason) {
        logger.debug("Client closed : " + reason.getCloseCode() + ": " + reason.getReasonPhrase());

        CardReaderActivity.setStatus(1);
        CardReaderActivity.setStartConnexion(true);
    }

    /**
     * Callback hook for Error Events: logs the error and closes the session.
     */
    @OnError
    public void onError(Session session, Throwable t) {
        logger.error("Erreur de connexion : ", t);

        CardReaderActivity.setStatus(0);

        try {
            session.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Réception d'un message en format binaire
     *
     * @param rawMessage message envoyé
     * @param session    Session de communication avec le serveur
     */
    @OnMessage
    public void onMessage(ByteBuffer rawMessage, Session session) {
        logger.info("Received message from server ");

        CardReaderActivity.setStatus(3);

        try {
            // Traitement du message au format byte
            byte[] data;
            if (rawMessage.hasArray() && rawMessage.arrayOffset() == 0 && rawMessage.position() == 0
                    && rawMessage.remaining() == rawMessage.array().length) {
                data = rawMessage.array();
            } else {
                data = new byte[rawMessage.remaining()];
                rawMessage.get(data);
            }
            logger.debug("Incoming raw message from server : " + data.length + " bytes");

            // Parsage de l'enveloppe du message (request)
            Message requestMessage = new Message(data, compression, CardReaderConfigurator.getServerKey());
            logger.debug("Decrypted message : " + requestMessage.toString());

            // Traitement de la requête
            ExchangeMessage requestEM = requestMessage.getData();
            TraitementSV traitement = new TraitementSV(null, daemonGuiTools);

            ExchangeMessage responseEM = traitement.processMessage(requestEM.toXML());

            // Preparation du message de reponse
            Message responseMessage = new Message(responseEM, requestMessage);
            sendBynaryMessage(responseMessage);
        } catch (Exception e) {
            logger.error("Error when processing message : closing session...", e);
            try {
                session.close();
            } catch (Exception ignored) {
            }
        }

        CardReaderActivity.setStatus(2);
    }
}
