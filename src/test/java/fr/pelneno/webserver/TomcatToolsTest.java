/*
 * Starts the daemon's embedded Tomcat once on port 18700, with a DaemonConfiguration loaded from a
 * lecteurSV.xml in a JUnit temp directory, and sends it real HTTP requests through one shared
 * HttpClient. send builds any method with or without a body, and json checks a 200 status and the
 * wildcard CORS header before parsing. The tests cover reader information and preflights, reading,
 * saving and guarding the configuration, a server-sent log stream, card reads from virtual card
 * files, the /client paths, and device updates and session connects against BackOfficeStub on
 * 18712. Tests that change static DaemonConfiguration fields or the fsv.cartes property put them
 * back in finally blocks.
 */
package fr.pelneno.webserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.client.CardReaderActivity;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.backoffice.BackOfficeStub;

/**
 * The daemon's local REST API as DemonMain starts it: new TomcatTools(tomcatPort).tomcat.start(),
 * one test per group of paths (/lecteur/... and /client/...).
 */
class TomcatToolsTest {

    /**
     * Fixed ports, so another process already holding 18700 or 18712 stops these tests.
     */
    static final int PORT = 18700;
    static final int BACK_OFFICE_PORT = 18712;

    /**
     * Static and shared by all tests: lecteurSV.xml, cartesSV, devices.json and sessions.json are
     * all written here.
     */
    @TempDir
    static Path dir;

    static TomcatTools tomcatTools;
    /**
     * Five-second connect timeout; send adds a 60-second response timeout to each request.
     */
    static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    @BeforeAll
    static void startDaemonWebServer() throws Exception {
        // The configuration file path points into the temp directory so that saves made by the
        // tests land there; tomcatPort is then forced to PORT whatever the file holds.
        DaemonConfiguration.load(null, dir.resolve("lecteurSV.xml").toString());
        DaemonConfiguration.tomcatPort = PORT;
        tomcatTools = new TomcatTools(DaemonConfiguration.tomcatPort);
        // Requests are sent once start returns, with no separate wait for the server.
        tomcatTools.tomcat.start();
    }

    @AfterAll
    static void stop() throws Exception {
        tomcatTools.tomcat.stop();
        tomcatTools.tomcat.destroy();
    }

    static HttpResponse<String> send(String method, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + path)).timeout(Duration.ofSeconds(60));
        // A null body sends no body at all, as GET and OPTIONS use; any other string, even an
        // empty one, is sent as UTF-8 text.
        request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    static JsonObject json(HttpResponse<String> response) {
        // The status is checked before parsing so that a failure shows the body; every JSON answer
        // must also carry Access-Control-Allow-Origin *.
        assertEquals(200, response.statusCode(), response.body());
        assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(""));
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    @Test
    void lecteurInformationPathsAndPreflights() throws Exception {
        // /lecteur/id returns the daemon's serial number from the loaded configuration.
        assertEquals(DaemonConfiguration.serialNumber, json(send("GET", "/lecteur/id", null)).get("id").getAsString());

        JsonObject readers = json(send("GET", "/lecteur/", null));
        // The QR code reader list holds the keyboard emulation entry even though no device is
        // attached here.
        assertTrue(readers.getAsJsonArray("lstQrCodeReader").toString().contains("Emulation clavier"), readers.toString());

        // Each listed path under /lecteur, the empty one included, must answer an OPTIONS
        // preflight with 200, Allow-Private-Network true and Allow-Origin *.
        for (String path : List.of("", "cv", "cps", "id", "configuration", "map", "lib", "restart", "shutdown", "chromium", "devices", "log", "stats", "connect")) {
            HttpResponse<String> preflight = send("OPTIONS", "/lecteur/" + path, null);
            assertEquals(200, preflight.statusCode(), path);
            assertEquals("true", preflight.headers().firstValue("Access-Control-Allow-Private-Network").orElse(""), path);
            assertEquals("*", preflight.headers().firstValue("Access-Control-Allow-Origin").orElse(""), path);
        }
    }

    @Test
    void configurationIsReadSavedAndLockedInReadOnlyMode() throws Exception {
        JsonObject configuration = json(send("GET", "/lecteur/configuration", null));
        // The returned configuration shows the port forced in startDaemonWebServer.
        assertEquals(PORT, configuration.get("tomcatPort").getAsInt());

        // showSSV changes the live flag afficherGroupesInformationsSSV with no restart, while
        // proxyPort 3128 asks for a restart and is saved to lecteurSV.xml.
        configuration.addProperty("showSSV", true);
        assertFalse(json(send("POST", "/lecteur/configuration", configuration.toString())).get("mustRestart").getAsBoolean());
        assertTrue(DaemonConfiguration.afficherGroupesInformationsSSV);

        configuration.addProperty("proxyPort", 3128);
        assertTrue(json(send("POST", "/lecteur/configuration", configuration.toString())).get("mustRestart").getAsBoolean());
        assertTrue(Files.readString(dir.resolve("lecteurSV.xml")).contains("<proxyPort>3128</proxyPort>"));

        // In read-only mode the same POST gets 403; the flag is reset in finally so later tests
        // can still save.
        DaemonConfiguration.readOnly = true;
        try {
            assertEquals(403, send("POST", "/lecteur/configuration", configuration.toString()).statusCode());
        } finally {
            DaemonConfiguration.readOnly = false;
        }
    }

    @Test
    void configurationIsRefusedToPagesOfOtherSites() throws Exception {
        JsonObject configuration = json(send("GET", "/lecteur/configuration", null));
        // The SRT flag is toggled from its current value, so the check holds whatever earlier
        // tests left.
        boolean srt = DaemonConfiguration.afficherGroupesInformationsSRT;
        configuration.addProperty("showSRT", !srt);
        // The foreign origin comes first and must get 403 with the flag unchanged; the daemon's
        // own origin, localhost on PORT, then gets 200 and the flag flips.
        for (String origin : List.of("http://site.example", "http://localhost:" + PORT)) {
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/lecteur/configuration"))
                    .header("Origin", origin).header("Content-Type", "text/plain").POST(HttpRequest.BodyPublishers.ofString(configuration.toString())).build();
            HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            boolean own = origin.endsWith(":" + PORT);
            assertEquals(own ? 200 : 403, response.statusCode(), origin);
            assertEquals(own ? !srt : srt, DaemonConfiguration.afficherGroupesInformationsSRT, origin);
        }
    }

    @Test
    void logLinesAreStreamedAsServerSentEvents() {
        // The stream does not end by itself, so the whole read is bounded at 30 seconds to keep a
        // missing line from hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/lecteur/log")).build();
            // ofLines yields a lazy iterator, so each next waits until the server sends another
            // line.
            Iterator<String> lines = HTTP.send(request, HttpResponse.BodyHandlers.ofLines()).body().iterator();
            // the first event tells that the client is registered
            while (!lines.next().startsWith("data:")) {
            }
            // Logged only after the first data line has arrived, when the client is registered;
            // later lines are skipped until the marker, because other log output may come first.
            LogManager.getLogger(TomcatToolsTest.class).info("ligne de log SSE 42");
            String line = lines.next();
            while (!line.contains("ligne de log SSE")) {
                line = lines.next();
            }
            assertTrue(line.startsWith("data:") && line.contains("ligne de log SSE 42"), line);
        });
    }

    @Test
    void cardReadsThroughTheLibraryWithRightAndWrongCode() throws Exception {
        Path cards = Files.createDirectories(dir.resolve("cartesSV"));
        // A virtual CPS with holder code 1234, a PS named MEDECIN and one situation whose
        // NoLogiqueSituationPS is the single byte 01.
        Files.writeString(cards.resolve("cps.xml"), "<carte codePorteur=\"1234\">"
                + "<groupe num=\"1\"><champ nom=\"TypeCartePS\">0</champ><champ nom=\"NomPS\">MEDECIN</champ><champ nom=\"PrenomPS\">TEST</champ></groupe>"
                + "<groupe num=\"2\"><champ nom=\"NoLogiqueSituationPS\" octets=\"01\"/><champ nom=\"RaisonSociale\">CABINET TEST</champ></groupe></carte>");
        // setProperty returns the earlier value, which finally restores, or clears the property
        // when there was none, so the temp path does not leak into other tests.
        String previous = System.setProperty("fsv.cartes", cards.toString());
        try {
            // With the right code, erreur is 0 and data holds the card's fields, the byte 01
            // showing as the string "1".
            JsonObject cps = json(send("GET", "/lecteur/cps?code=1234&lecteurCPS=PSS", null));
            assertEquals(0, cps.get("erreur").getAsInt(), cps.toString());
            assertTrue(cps.get("data").toString().contains("MEDECIN"), cps.toString());
            // the situation number is given as the code of its character
            assertTrue(cps.get("data").toString().contains("\"NoLogiqueSituationPS\":\"1\""), cps.toString());

            JsonObject wrongCode = json(send("GET", "/lecteur/cps?code=0000&lecteurCPS=PSS", null));
            // A wrong code must leave data absent or JSON null; either is accepted.
            assertFalse(wrongCode.has("data") && !wrongCode.get("data").isJsonNull(), wrongCode.toString());

            // the tariff module's id and versions as the library gives them (groupe 3780)
            Files.writeString(cards.resolve("stsVersion.xml"), "<carte><groupe num=\"3780\"><champ nom=\"IdentificationModuleSTS\">I</champ>"
                    + "<champ nom=\"VersionModule\">0140</champ><champ nom=\"VersionFichierTableExterne\">0100</champ><champ nom=\"Variante\">0</champ>"
                    + "<champ nom=\"Commentaire\">Tarif</champ></groupe></carte>");
            // The library list turns the four-digit versions 0140 and 0100 into 01.40 and 01.00
            // and builds a label ending in the comment Tarif.
            String lib = json(send("GET", "/lecteur/lib", null)).getAsJsonArray("lstFSVLibraries").toString();
            assertTrue(lib.contains("Module STS Interface - Tarif") && lib.contains("01.40") && lib.contains("01.00"), lib);
        } finally {
            if (previous == null) {
                System.clearProperty("fsv.cartes");
            } else {
                System.setProperty("fsv.cartes", previous);
            }
        }
    }

    @Test
    void clientPaths() throws Exception {
        // These two answers are parsed directly, so neither their status nor their CORS header is
        // checked.
        assertEquals("DVF", JsonParser.parseString(send("GET", "/client/method/DVF", null).body()).getAsJsonObject().get("method").getAsString());
        assertEquals("debug-mode", JsonParser.parseString(send("GET", "/client/debug", null).body()).getAsJsonObject().get("jfse-client").getAsString());

        // POST /client/method runs the DEMON method named in the body and returns its output with
        // the daemon's serial number.
        HttpResponse<String> response = send("POST", "/client/method", "{\"method\":{\"name\":\"DEMON\"}}");
        assertEquals(200, response.statusCode(), response.body());
        JsonObject output = JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("method").getAsJsonObject("output");
        assertEquals(DaemonConfiguration.serialNumber, output.get("noSerieDemon").getAsString());
    }

    @Test
    void devicesAndConnectThroughBackOffice() throws Exception {
        // Expiry times are relative to now: valide expires in ten minutes and expiree one second
        // ago.
        long now = System.currentTimeMillis();
        // A listening socket on a free port gives the valid session's environment a real TCP port,
        // which try-with-resources closes at the end.
        try (ServerSocket jfseServer = new ServerSocket(0)) {
            Files.writeString(dir.resolve("devices.json"), "[{\"protocolId\":1,\"compatibleDevicesLabels\":[\"ESC-BO\"]}]");
            Files.writeString(dir.resolve("sessions.json"), "{"
                    + "\"valide\":{\"expiresAt\":" + (now + 600_000) + ",\"consumed\":false,\"environment\":{\"name\":\"TEST\",\"urls\":["
                    + "{\"url\":\"127.0.0.1\",\"protocol\":\"TCP\",\"port\":" + jfseServer.getLocalPort() + ",\"isPrimary\":true}]}},"
                    + "\"expiree\":{\"expiresAt\":" + (now - 1000) + ",\"consumed\":false,\"environment\":{\"urls\":[]}}}");
            // The stub is given dir, where the devices and sessions files have just been written.
            BackOfficeStub backOffice = new BackOfficeStub(BACK_OFFICE_PORT, dir.toFile());
            backOffice.start();
            // boUrl and connectMaxAttempts are saved here and restored in finally; one attempt
            // keeps the failing connection from being retried.
            String boUrl = DaemonConfiguration.boUrl;
            int maxAttempts = DaemonConfiguration.connectMaxAttempts;
            try {
                DaemonConfiguration.boUrl = "http://127.0.0.1:" + BACK_OFFICE_PORT;
                DaemonConfiguration.connectMaxAttempts = 1;
                DaemonConfiguration.allowScriptNetworkConfiguration = true;

                // /lecteur/devices takes no body and updates the devices from the back office.
                HttpResponse<String> devices = send("POST", "/lecteur/devices", null);
                assertEquals(200, devices.statusCode(), devices.body());
                assertEquals("Mise à jour avec le Backoffice effectuée.", JsonParser.parseString(devices.body()).getAsJsonObject().get("message").getAsString());

                // An unknown session and an expired one both fail, told apart only by their status
                // text.
                JsonObject unknown = json(send("GET", "/lecteur/connect?sessionId=inconnue", null));
                assertFalse(unknown.get("autoConnectSuccess").getAsBoolean());
                assertTrue(unknown.get("autoConnectStatus").getAsString().contains("introuvable"), unknown.toString());

                JsonObject expired = json(send("GET", "/lecteur/connect?sessionId=expiree", null));
                assertFalse(expired.get("autoConnectSuccess").getAsBoolean());
                assertTrue(expired.get("autoConnectStatus").getAsString().contains("expirée"), expired.toString());

                // no daemon connection runs here: the configuration is applied, the connection is not established
                CardReaderActivity.setStatus(1);
                JsonObject valid = json(send("GET", "/lecteur/connect?sessionId=valide", null));
                assertFalse(valid.get("autoConnectSuccess").getAsBoolean(), valid.toString());
                assertEquals("Connexion non établie", valid.get("autoConnectStatus").getAsString());
                // Though the connection fails, the session's port is applied to portServeur and
                // saved in lecteurSV.xml.
                assertEquals(jfseServer.getLocalPort(), DaemonConfiguration.portServeur);
                assertTrue(Files.readString(dir.resolve("lecteurSV.xml")).contains("<port>" + jfseServer.getLocalPort() + "</port>"));

                // The first connect consumed the session, so a second one with the same id is
                // refused.
                JsonObject again = json(send("GET", "/lecteur/connect?sessionId=valide", null));
                assertTrue(again.get("autoConnectStatus").getAsString().contains("consommée"), again.toString());
            } finally {
                backOffice.stop();
                DaemonConfiguration.boUrl = boUrl;
                DaemonConfiguration.connectMaxAttempts = maxAttempts;
            }
        }
    }
}
