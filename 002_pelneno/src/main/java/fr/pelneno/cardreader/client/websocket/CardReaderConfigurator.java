/*
 * Configures the daemon's WebSocket handshake: before the request it makes sure an RSA key pair
 * exists, then sends the public key along with the identity headers. After the response it
 * decrypts the server's key and reads the server socle. The key pair and the server key live in
 * static fields, so every connection in the process shares them and they survive reconnections.
 * afterResponse relies on the key pair that beforeRequest created, and getServerKey returns null
 * until a handshake response has carried a key.
 */
package fr.pelneno.cardreader.client.websocket;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.tools.APITools;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.crypto.RSA;

import jakarta.websocket.ClientEndpointConfig;
import jakarta.websocket.HandshakeResponse;

import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CardReaderConfigurator extends ClientEndpointConfig.Configurator {

    public static final String APP_ID_HEADER = "card-reader-id";
    public static final String APP_VERSION_HEADER = "card-reader-version";
    public static final String APP_PUBLIC_KEY = "card-reader-key";
    public static final String SERVER_API_SOCLE = "server-socle";
    public static final String SERVER_KEY_ENCRYPTED = "server-key-encrypted";
    public static final String APP_LANGUAGE_COMPATIBILITY = "ws-language";
    public static final String APP_TYPE = "application-type";
    public static final String DEPRECATED_SERVER_KEY_ENCRYPTED = "server-key";

    public static final Logger logger = LogManager.getLogger(CardReaderConfigurator.class);

    /**
     * Both values are read once when the class is initialised, so later changes to the serial
     * number or the version constant are not sent.
     */
    public static String id = DaemonConfiguration.serialNumber;
    public static String version = DemonMain.CONST_DAEMON_VERSION;

    public static String wsLanguage = "DEPRECATED";
    public static String appType = "JFSE_DAEMON";

    /**
     * When true, beforeRequest creates the key pair and adds the public-key header.
     */
    private static boolean encryption = true;
    private static byte[] publicKey = null;
    private static byte[] privateKey = null;

    private static byte[] serverKey = null;

    private static String serverSocle = null;

    /**
     * Récupération de la clef du serveur
     */
    public static byte[] getServerKey() {
        return serverKey;
    }

    /**
     * Ajoute l'id de l'application et la version en headers lors de la requête WS
     */
    @Override
    public void beforeRequest(Map<String, List<String>> headers) {
        // The pair is generated once per process: later handshakes reuse it because the fields are
        // static.
        if (publicKey == null || privateKey == null) {
            if (encryption) {
                RSA rsa = new RSA();
                rsa.generateKeyPair();
                publicKey = rsa.getPublicKeyInBytes();
                privateKey = rsa.getPrivateKeyInBytes();
            }
        }

        // Ajout de la clef publique de l'application (ou pas)
        if (encryption) headers.put(APP_PUBLIC_KEY, Collections.singletonList(
                Base64.getEncoder().encodeToString(publicKey)));

        // Ajout de l'id de l'application
        headers.put(APP_ID_HEADER, Collections.singletonList(id));

        // Ajout de la version de l'application
        headers.put(APP_VERSION_HEADER, Collections.singletonList(version));

        // DEPRECATED : Ajout de la compatibilité de langage
        headers.put(APP_LANGUAGE_COMPATIBILITY, Collections.singletonList(wsLanguage));

        // Ajout du applicationType de l'application
        headers.put(APP_TYPE, Collections.singletonList(appType));
    }

    /**
     * Récupération de la clef du serveur et du socle serveur
     */
    @Override
    public void afterResponse(HandshakeResponse handshakeResponse) {
        Map<String, List<String>> headers = handshakeResponse.getHeaders();
        String serverKeyStr = null;

        // Clef chiffrée, sinon ancien header
        if (headers.get(SERVER_KEY_ENCRYPTED) != null && !headers.get(SERVER_KEY_ENCRYPTED).isEmpty()) {
            // The newer header takes priority; the older one is read only when the newer one is
            // absent or empty.
            serverKeyStr = headers.get(SERVER_KEY_ENCRYPTED).getFirst();
        } else if (headers.get(DEPRECATED_SERVER_KEY_ENCRYPTED) != null &&
                !headers.get(DEPRECATED_SERVER_KEY_ENCRYPTED).isEmpty()) {
            serverKeyStr = headers.get(DEPRECATED_SERVER_KEY_ENCRYPTED).getFirst();
        }

        // When neither header is present, serverKey keeps whatever an earlier handshake stored,
        // possibly null.
        if (serverKeyStr != null) {
            byte[] encryptedServerKey = Base64.getDecoder().decode(serverKeyStr);
            RSA rsa = new RSA();
            rsa.setPublicKey(publicKey);
            rsa.setPrivateKey(privateKey);
            // Decryption uses the private key created in beforeRequest; WebSocketClientEndpoint
            // then encrypts and decrypts messages with the result through getServerKey.
            serverKey = rsa.decryptInBytes(encryptedServerKey);
        }

        //Recuperation du server-socle
        if (headers.get(SERVER_API_SOCLE) != null && !headers.get(SERVER_API_SOCLE).isEmpty()) {
            // Only the first value of the header is used.
            serverSocle = headers.get(SERVER_API_SOCLE).getFirst();
            logger.debug("Server-socle: " + serverSocle);
            // switchingSocle reports whether the announced socle needs a restart; true makes the
            // daemon restart to apply it.
            boolean mustRestart = APITools.switchingSocle(serverSocle);
            if (mustRestart) {
                logger.debug("Restarting application to switch socle");
                DaemonTools.restartDaemon();
            }

        }
    }
}
