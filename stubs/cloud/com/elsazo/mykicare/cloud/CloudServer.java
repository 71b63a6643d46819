/*
 * Stand-in for the vendor's cloud (test code, not shipped): a small local server that replaces
 *  - the WebSocket API the app reaches at wss://api.thermo-service.example/ws?u=&p=&apiv=1
 *    (services/WebSocketService.kt), here ws://localhost:<port>/ws, and
 *  - the REST "ctrl" address (https://api.thermometer-app.example/ctrl and
 *    https://api.vendor.example/ctrl: do=reg, do=preset, and do=register / do=unregister of
 *    FCM.ServerUtilities), here http://localhost:<httpPort>/ctrl.
 * The app is pointed at it with the system properties "mykicare.ws" and "mykicare.ctrl".
 * The data and the answers are in CloudState.
 *
 * Start by hand (after a test-compile; WebSocket on port, default 8080; ctrl on httpPort, default port + 1):
 *   mvn -o -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.elsazo.mykicare.cloud.CloudServer -Dexec.args="8080"
 * In tests: CloudServer.start() (free ports), addAccount(e-mail, password), pointAppHere(), state(), stop().
 */
package com.elsazo.mykicare.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

public class CloudServer {

    /** The system properties the app reads for its addresses. */
    public static final String WS_PROPERTY = "mykicare.ws";
    public static final String CTRL_PROPERTY = "mykicare.ctrl";

    private final CloudState state = new CloudState();
    private final Socket socket;
    private final HttpServer http;

    private CloudServer(int port, int httpPort) throws IOException {
        socket = new Socket(port);
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/ctrl", this::ctrl);
    }

    /** Starts the WebSocket API on port and the ctrl address on httpPort (0: a free port). */
    public static CloudServer start(int port, int httpPort) throws IOException, InterruptedException {
        CloudServer server = new CloudServer(port, httpPort);
        server.http.start();
        server.socket.start();
        if (!server.socket.started.await(10, TimeUnit.SECONDS) || server.socket.startError != null) {
            server.http.stop(0);
            throw new IOException("WebSocket server did not start on port " + port, server.socket.startError);
        }
        return server;
    }

    /** Starts both on free ports. */
    public static CloudServer start() throws IOException, InterruptedException {
        return start(0, 0);
    }

    public void stop() throws InterruptedException {
        socket.stop(1000);
        http.stop(0);
    }

    public int port() {
        return socket.getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The WebSocket base address (the client adds ?u=&p=&apiv=1). */
    public String wsUrl() {
        return "ws://localhost:" + port() + "/ws";
    }

    public String ctrlUrl() {
        return "http://localhost:" + httpPort() + "/ctrl";
    }

    /** Points the app in this JVM at this server (sets mykicare.ws and mykicare.ctrl). */
    public void pointAppHere() {
        System.setProperty(WS_PROPERTY, wsUrl());
        System.setProperty(CTRL_PROPERTY, ctrlUrl());
    }

    /** Adds an account through the same registration as do=reg: "OK" or "ERR:ER_DUP_ENTRY". */
    public String addAccount(String email, String password) {
        return state.register(email, password, "en", true);
    }

    private final List<String> ctrlQueries = new CopyOnWriteArrayList<>();

    /** The query of each ctrl request, in order ("" when it has none). */
    public List<String> ctrlQueries() {
        return List.copyOf(ctrlQueries);
    }

    /** The data, to read (hasAccount, list, pushTokens, history, passwordResets, pongs). */
    public CloudState state() {
        return state;
    }

    /** A reading that reaches the cloud without a phone (the dongle's relay): stored and sent as "r". */
    public void dongleReading(long devid, double temp, int battery) {
        send(null, state.dongleReading(devid, temp, battery));
    }

    /** Sends "ping" to the account's connections; the client answers "pong" (see CloudState.pongs). */
    public void ping(String email) {
        for (WebSocket conn : socket.getConnections())
            if (conn.getAttachment() instanceof CloudState.Account a && a.email.equalsIgnoreCase(email))
                conn.send("{\"cmd\":\"ping\"}");
    }

    /** Closes the account's connections from the server's side, as a restart of the cloud does. */
    public void drop(String email) {
        for (WebSocket conn : socket.getConnections())
            if (conn.getAttachment() instanceof CloudState.Account a && a.email.equalsIgnoreCase(email))
                conn.close(CloseFrame.GOING_AWAY, "restart");
    }

    /**
     * Ends the account's connections without the closing handshake, as a crash of the cloud does: between two
     * messages, or in the middle of one (its first bytes sent).
     */
    public void breakOff(String email, boolean midMessage) throws IOException {
        for (WebSocket conn : socket.getConnections())
            if (conn.isOpen() && conn.getAttachment() instanceof CloudState.Account a && a.email.equalsIgnoreCase(email)) {
                if (midMessage) ((WebSocketImpl) conn).getChannel().write(ByteBuffer.wrap(new byte[]{(byte) 0x81, 10, '{'}));
                conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "crash");
            }
    }

    /** How many clients of the account are connected. */
    public int connections(String email) {
        int n = 0;
        for (WebSocket conn : socket.getConnections())
            if (conn.getAttachment() instanceof CloudState.Account a && a.email.equalsIgnoreCase(email)) n++;
        return n;
    }

    private void send(WebSocket sender, List<CloudState.Out> out) {
        for (CloudState.Out o : out) {
            String text = o.message().toString();
            for (WebSocket conn : socket.getConnections()) {
                if (conn.getAttachment() != o.account() || !conn.isOpen()) continue;
                boolean self = conn == sender;
                if (o.to() == CloudState.To.ALL || (o.to() == CloudState.To.SENDER) == self) conn.send(text);
            }
        }
    }

    // ---- WebSocket API ----

    private class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception startError;

        Socket(int port) {
            super(new InetSocketAddress(port));
            setReuseAddr(true);
            setTcpNoDelay(true);
        }

        /** Login is the handshake: a refused one is answered with HTTP 404, which the client reads as "404". */
        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
                throws InvalidDataException {
            ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
            URI uri = URI.create(request.getResourceDescriptor());
            Map<String, String> query = params(uri.getRawQuery());
            CloudState.Account account = uri.getPath().equals("/ws")
                    ? state.login(query.get("u"), query.get("p")) : null;
            if (account == null) throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "404 unknown account or wrong password");
            conn.setAttachment(account);
            return response;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.send(state.list("list", conn.getAttachment()).toString());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
                send(conn, state.handle(conn.getAttachment(), msg));
            } catch (RuntimeException e) {
                System.err.println("cloud: cannot answer " + message + ": " + e);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            if (conn == null) { // the server itself, e.g. the port is taken
                startError = e;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ---- REST ctrl ----

    private void ctrl(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ctrlQueries.add(query == null ? "" : query);
        Map<String, String> p = params(query);
        // a form-urlencoded POST body adds its fields to those of the query
        if ("POST".equals(exchange.getRequestMethod()))
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String body = switch (p.getOrDefault("do", "")) {
            case "reg" -> state.register(p.get("e"), p.get("p"), p.get("lang"), !"0".equals(p.get("celsius")));
            case "preset" -> state.passwordReset(p.get("e"));
            case "register" -> state.registerPushToken(p.get("deviceid"), p.get("regid"), p.get("user"));
            case "unregister" -> state.unregisterPushToken(p.get("deviceid"), p.get("e-mail"));
            default -> "ERR:UNKNOWN_DO";
        };
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes a query string or a form-urlencoded body. */
    static Map<String, String> params(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        CloudServer server = start(port, httpPort);
        System.out.println("cloud stand-in: WebSocket " + server.wsUrl() + ", ctrl " + server.ctrlUrl());
        System.out.println("point the app here: -D" + WS_PROPERTY + "=" + server.wsUrl() + " -D" + CTRL_PROPERTY + "=" + server.ctrlUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (InterruptedException ignored) {
            }
        }));
    }
}
