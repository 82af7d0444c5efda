/*
 * Stand-in for the remote WebSocket card-reader service that the daemon reaches in WEBSOCKET mode
 * (DaemonConfiguration.protocol = WEBSOCKET, configurationHostname = ws://127.0.0.1:PORT/cardreader).
 * It performs the handshake the daemon's CardReaderConfigurator expects (reads card-reader-id / -version / -key,
 * answers server-key-encrypted = a fresh AES-256 key encrypted with the daemon's RSA key), then sends one request
 * frame per function name given (zipped JSON Message, AES-GCM, as fr.pelneno.cardreader.Message does) and shows
 * each answer it gets.
 * Start: java stubs.cardreaderws.CardReaderServiceStub PORT [FUNCTION ...]   (default function: VERSION); a FUNCTION
 * "@file.xml" sends the request held in that file, {@code <function><name CodePorteurPS="..">SSV_..</name><buffer>..</buffer></function>}.
 */
package stubs.cardreaderws;

import fr.pelneno.cardreader.Message;
import fr.pelneno.crypto.AES256;
import fr.pelneno.crypto.RSA;
import fr.pelneno.jfse.serveur.ExchangeMessage;

import jakarta.websocket.HandshakeResponse;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.HandshakeRequest;
import jakarta.websocket.server.ServerEndpoint;
import jakarta.websocket.server.ServerEndpointConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.catalina.Context;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.websocket.server.WsSci;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

@ServerEndpoint(value = "/cardreader", configurator = CardReaderServiceStub.Handshake.class)
public class CardReaderServiceStub {

    /** Functions still to request, in order. */
    static final Deque<String> FUNCTIONS = new ArrayDeque<>();
    /** Answers received, as ExchangeMessage XML (for whoever drives the stand-in). */
    public static final BlockingQueue<String> ANSWERS = new LinkedBlockingQueue<>();

    static volatile byte[] serverKey;
    static volatile String cardReaderId;

    /** Handshake: the daemon's RSA public key in, the session's AES key (RSA-encrypted) out. */
    public static class Handshake extends ServerEndpointConfig.Configurator {
        @Override
        public void modifyHandshake(ServerEndpointConfig sec, HandshakeRequest request, HandshakeResponse response) {
            cardReaderId = first(request, "card-reader-id");
            System.out.println("[card-reader service] handshake: id=" + cardReaderId + " version=" + first(request, "card-reader-version")
                    + " application-type=" + first(request, "application-type"));
            try {
                AES256 aes = new AES256();
                aes.generateKey();
                serverKey = aes.getSecretKey();
                String clientKey = first(request, "card-reader-key");
                if (clientKey != null) {
                    RSA rsa = new RSA();
                    rsa.setPublicKey(Base64.getDecoder().decode(clientKey));
                    response.getHeaders().put("server-key-encrypted", List.of(Base64.getEncoder().encodeToString(rsa.crypt(serverKey))));
                } else {
                    serverKey = null;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static String first(HandshakeRequest request, String name) {
            for (var header : request.getHeaders().entrySet()) {
                if (header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                    return header.getValue().get(0);
                }
            }
            return null;
        }
    }

    @OnOpen
    public void onOpen(Session session) throws Exception {
        sendNext(session);
    }

    @OnMessage
    public void onMessage(ByteBuffer raw, Session session) throws Exception {
        byte[] data = new byte[raw.remaining()];
        raw.get(data);
        Message answer = new Message(data, true, serverKey);
        String xml = answer.getData() == null ? "(unreadable frame)" : answer.getData().toXML();
        System.out.println("[card-reader service] answer to " + answer.getId() + ": " + xml);
        ANSWERS.add(xml);
        sendNext(session);
    }

    private static void sendNext(Session session) throws Exception {
        String function;
        synchronized (FUNCTIONS) {
            function = FUNCTIONS.poll();
        }
        if (function == null) {
            return;
        }
        ExchangeMessage request = new ExchangeMessage();
        request.setNomFonction(function);
        if (function.startsWith("@")) {
            // a request file: <function><name attribute="..">NAME</name><buffer>Base64 groups</buffer></function>
            Element f = new SAXBuilder().build(new File(function.substring(1))).getRootElement();
            StringBuilder arguments = new StringBuilder();
            for (Object a : f.getChild("name").getAttributes()) {
                arguments.append(((Attribute) a).getName()).append("=\"").append(((Attribute) a).getValue()).append("\" ");
            }
            request.setNomFonction(f.getChildTextTrim("name"));
            request.setArguments(arguments.toString());
            request.setBuffer("<buffer>" + f.getChildTextTrim("buffer") + "</buffer>");
        }
        Message message = new Message(cardReaderId, request);
        System.out.println("[card-reader service] request " + message.getId() + ": " + request.toXML());
        session.getBasicRemote().sendBinary(ByteBuffer.wrap(message.toByte(true, serverKey)));
    }

    /** Starts the service on 127.0.0.1:port; each new connection gets the given functions requested. */
    public static Tomcat start(int port, List<String> functions) throws Exception {
        synchronized (FUNCTIONS) {
            FUNCTIONS.clear();
            FUNCTIONS.addAll(functions);
        }
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File(System.getProperty("java.io.tmpdir"), "cardreaderws." + port).getAbsolutePath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addContext("", null);
        context.addServletContainerInitializer(new WsSci(), Set.of(CardReaderServiceStub.class));
        Tomcat.addServlet(context, "default", new DefaultServlet());
        context.addServletMappingDecoded("/", "default");
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        List<String> functions = args.length > 1 ? List.of(args).subList(1, args.length) : List.of("VERSION");
        start(port, functions);
        System.out.println("[card-reader service] listening on ws://127.0.0.1:" + port + "/cardreader");
        Thread.currentThread().join();
    }
}
