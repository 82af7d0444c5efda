/*
 * Starts a Tomcat WebSocket card-reader service on port 18720 scripted to send one VERSION
 * request, points the static DaemonConfiguration at it and connects a WebSocketClientEndpoint. The
 * test waits for the daemon's answer in the service's ANSWERS queue, checks the handshake key and
 * the activity status, then disconnects and checks the status falls back. The two static settings
 * are saved before and restored in finally, and the server is stopped and destroyed there too.
 */
package fr.pelneno.cardreader.client.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.gui.DaemonGuiTools;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;

import stubs.cardreaderws.CardReaderServiceStub;

/**
 * WEBSOCKET mode: the daemon's endpoint connects to the card-reader service (stand-in), exchanges the
 * session key in the handshake and answers a VERSION request over encrypted, zipped frames.
 */
class WebSocketClientEndpointTest {

    @Test
    void answersVersionRequestOverWebSocket() throws Exception {
        Tomcat service = CardReaderServiceStub.start(18720, List.of("VERSION"));
        // Saved so later tests see the configuration they had before this one.
        String protocol = DaemonConfiguration.protocol;
        String hostname = DaemonConfiguration.configurationHostname;
        try {
            DaemonConfiguration.protocol = "WEBSOCKET";
            DaemonConfiguration.configurationHostname = "ws://127.0.0.1:18720/cardreader";
            // as DemonMain.loopOnConnection joins it
            WebSocketClientEndpoint clientEndpoint = new WebSocketClientEndpoint(new DaemonGuiTools(null, null, null, null, false));
            clientEndpoint.connect(DaemonConfiguration.configurationHostname);

            // Waits up to 20 seconds; a null means no answer arrived and fails with that message.
            String answer = CardReaderServiceStub.ANSWERS.poll(20, TimeUnit.SECONDS);
            assertNotNull(answer, "no answer from the daemon");
            assertTrue(answer.contains("getVersion"), answer);
            assertTrue(answer.contains("<versionDemon>" + DemonMain.CONST_DAEMON_VERSION + "</versionDemon>"), answer);
            assertNotNull(CardReaderConfigurator.getServerKey(), "session key not received in the handshake");
            // Status 2 while the connection is up; after disconnect and waitForStartConnexion it
            // must read 1.
            assertEquals(2, CardReaderActivity.getStatus());

            clientEndpoint.disconnect();
            CardReaderActivity.waitForStartConnexion();
            assertEquals(1, CardReaderActivity.getStatus());
        } finally {
            DaemonConfiguration.protocol = protocol;
            DaemonConfiguration.configurationHostname = hostname;
            service.stop();
            service.destroy();
        }
    }
}
