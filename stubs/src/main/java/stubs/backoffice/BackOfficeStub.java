/*
 * Stand-in for the remote jFSE back office (BO_URL): the two services the daemon's BackOfficeClient calls,
 * answered from data files on 127.0.0.1.
 *   GET  /api/cardreaders/devices           -> content of DATA_DIR/devices.json (list of {protocolId, compatibleDevicesLabels})
 *   POST /api/sessions/{sessionId}/consume  -> entry of DATA_DIR/sessions.json:
 *        {"<sessionId>": {"expiresAt": <epoch ms>, "consumed": false, "environment": {"name":..., "urls":[{"url","protocol","port","isPrimary"}]}}}
 *        404 unknown, 410 expired, 409 already consumed; a consumed session is marked "consumed": true in the file.
 * Start: java stubs.backoffice.BackOfficeStub PORT DATA_DIR
 */
package stubs.backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackOfficeStub {

    private final HttpServer server;
    private final File dataDir;

    public BackOfficeStub(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/cardreaders/devices", this::devices);
        server.createContext("/api/sessions/", this::consume);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void devices(HttpExchange exchange) throws IOException {
        File devices = new File(dataDir, "devices.json");
        if (!"GET".equals(exchange.getRequestMethod()) || !devices.isFile()) {
            send(exchange, devices.isFile() ? 405 : 404, "{}");
            return;
        }
        send(exchange, 200, Files.readString(devices.toPath(), StandardCharsets.UTF_8));
    }

    private synchronized void consume(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String[] parts = path.split("/");
        // /api/sessions/{id}/consume
        if (!"POST".equals(exchange.getRequestMethod()) || parts.length != 5 || !"consume".equals(parts[4])) {
            send(exchange, 404, "{}");
            return;
        }
        String sessionId = URLDecoder.decode(parts[3], StandardCharsets.UTF_8);
        File sessionsFile = new File(dataDir, "sessions.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonObject sessions = sessionsFile.isFile()
                ? gson.fromJson(Files.readString(sessionsFile.toPath(), StandardCharsets.UTF_8), JsonObject.class)
                : new JsonObject();
        JsonObject session = sessions.getAsJsonObject(sessionId);
        if (session == null) {
            send(exchange, 404, "{\"error\":\"session not found\"}");
        } else if (session.has("expiresAt") && session.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            send(exchange, 410, "{\"error\":\"session expired\"}");
        } else if (session.has("consumed") && session.get("consumed").getAsBoolean()) {
            send(exchange, 409, "{\"error\":\"session already consumed\"}");
        } else {
            session.addProperty("consumed", true);
            Files.writeString(sessionsFile.toPath(), gson.toJson(sessions), StandardCharsets.UTF_8);
            JsonObject response = new JsonObject();
            response.addProperty("sessionId", sessionId);
            response.add("environment", session.get("environment"));
            send(exchange, 200, gson.toJson(response));
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("[back office] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        new BackOfficeStub(port, new File(args.length > 1 ? args[1] : ".")).start();
        System.out.println("[back office] listening on http://127.0.0.1:" + port);
    }
}
