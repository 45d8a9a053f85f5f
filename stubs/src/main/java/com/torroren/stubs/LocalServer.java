/*
 * Stand-in for the maker's services, on loopback: the scan API and its ping, the incident,
 * contact and crash-report services, the recording kit and upload confirmation, a tus upload
 * endpoint, the notifications list and an image for them. HTTPS on the given port (certificate
 * for localhost and 127.0.0.1 in localserver.p12; the app bundles it in res/raw/wildcard.pem),
 * tus uploads on both, plain HTTP on the next port. The scan answer is chosen when it is started:
 *
 *     java -cp stubs/target/classes com.torroren.stubs.LocalServer 8443 authentic
 *
 * Answers: authentic, counterfeit, unclear (contradicting evidence), unsupported, 2dcode, update,
 * error, and timeout (the authentication stays open, so the app's own timeout ends the scan).
 * The label request is answered with the label's SLID and incident configuration, the
 * authentication request with the result.
 */
package com.torroren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer {

    /** One request that the server took: method, path with query, and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpsServer https;
    private final HttpServer http;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private volatile String answer;

    private LocalServer(int port, String answer) throws Exception {
        this.answer = answer;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http = HttpServer.create(new InetSocketAddress(loopback, port == 0 ? 0 : port + 1), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        https.createContext("/", handler);
        http.createContext("/", handler);
        https.start();
        http.start();
    }

    public static LocalServer start(int port, String answer) throws Exception {
        return new LocalServer(port, answer);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        LocalServer server = start(port, args.length > 1 ? args[1] : "authentic");
        System.out.println("Scan endpoint: " + server.url("/api/"));
        System.out.println("Incident service: " + server.url(""));
        System.out.println("Uploads over http on port " + server.httpPort());
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "https://127.0.0.1:" + port() + path;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** The requests taken so far whose path starts with the prefix. */
    public List<Request> received(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.startsWith(pathPrefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The bytes uploaded to the tus endpoint, by upload id. */
    public Map<String, ByteArrayOutputStream> uploads() {
        return uploads;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver.p12")) {
            keyStore.load(in, "localserver".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "localserver".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().toString();
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(new Request(method, path, new String(body, StandardCharsets.UTF_8)));

        if (path.startsWith("/api/app/recordingkit")) {
            json(exchange, 200, "{\"status\":\"OK\",\"message\":\"\",\"payload\":{\"uploadAddress\":\"127.0.0.1:" + port()
                    + "\",\"tagList\":[{\"id\":1,\"name\":\"Kit A\",\"appearances\":[{\"id\":1,\"appearance\":\"authentic\",\"description\":\"original print\"},{\"id\":2,\"appearance\":\"color copy\",\"description\":\"colour copy of the label\"}]}]}}");
        } else if (path.startsWith("/api/app/uploadconfirmation")) {
            Matcher checksum = Pattern.compile("\"checksum\":\"([0-9a-f]+)\"").matcher(new String(body, StandardCharsets.UTF_8));
            if (checksum.find() && uploaded(checksum.group(1))) {
                json(exchange, 200, "{\"status\":\"OK\",\"message\":\"upload confirmed\"}");
            } else {
                json(exchange, 400, "{\"status\":\"ERROR\",\"message\":\"no upload with this checksum\"}");
            }
        } else if (path.startsWith("/api/v1/notifications")) {
            Matcher last = Pattern.compile("last_pn_id=(\\d+)").matcher(path);
            long lastId = last.find() ? Long.parseLong(last.group(1)) : 0;
            // The one stored notification, for an app that does not have it yet.
            json(exchange, 200, "{\"v1\":[" + (lastId >= 7 ? "" : "{\"pn_id\":7,\"title\":\"Local news\",\"message\":\"From the local server\",\"image_url\":null,\"link\":\""
                    + url("/campaign") + "\"}") + "]}");
        } else if (path.startsWith("/api")) {
            json(exchange, 200, scanAnswer(new String(body, StandardCharsets.UTF_8).contains("\"step\":\"authentication\"")));
        } else if (path.startsWith("/ping")) {
            json(exchange, 200, "{}");
        } else if (path.startsWith("/incident") || path.startsWith("/contact") || path.startsWith("/crash")) {
            json(exchange, 200, "{\"status\":\"OK\"}");
        } else if (path.startsWith("/files")) {
            tus(exchange, method, path, body);
        } else if (path.startsWith("/image")) {
            image(exchange);
        } else if (path.startsWith("/result") || path.startsWith("/campaign")) {
            html(exchange, "<html><body><h1>" + path + "</h1><p>Served by the local server.</p></body></html>");
        } else {
            json(exchange, 404, "{\"status\":\"ERROR\",\"message\":\"unknown path\"}");
        }
    }

    private String scanAnswer(boolean authentication) {
        if (!authentication && !answer.equals("update") && !answer.equals("error")) {
            return "{\"state\":\"Authenticating\",\"slid\":\"LOCAL-SLID-1\",\"incident_configuration\":\"{\\\"incident\\\":[1,2,3,4,5]}\"}";
        }
        String completed = "{\"state\":\"AuthenticationCompleted\",\"campaign_url\":\"" + url("/campaign") + "\",\"result\":";
        switch (answer) {
            case "counterfeit":
                return completed + "\"Counterfeit\",\"result_view_url\":\"\"}";
            case "unclear":
                return completed + "\"ContradictingEvidence\",\"result_view_url\":\"\"}";
            case "unsupported":
                return completed + "\"UnsupportedLabel\",\"result_view_url\":\"\"}";
            case "2dcode":
                return completed + "\"Standard2DCode\",\"result_view_url\":\"\"}";
            case "update":
                return "{\"state\":\"UpdateRequired\"}";
            case "error":
                return "{\"state\":\"Error\",\"message\":\"the local server was asked to fail\"}";
            case "timeout":
                return "{\"state\":\"Authenticating\"}";
            default:
                return completed + "\"Authentic\",\"result_view_url\":\"" + url("/result/authentic") + "\"}";
        }
    }

    /** Whether the MD5 checksum is that of an upload that reached the tus endpoint. */
    private boolean uploaded(String checksum) {
        try {
            for (ByteArrayOutputStream upload : uploads.values()) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(upload.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                if (upload.size() > 0 && hex.toString().equals(checksum)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The tus protocol steps the client uses: create, offset, patch. */
    private void tus(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        // Requests are answered whatever Tus-Resumable version they carry, while a tus 1.0.0
        // server answers 412 Precondition Failed to a version it does not support.
        exchange.getResponseHeaders().set("Tus-Resumable", "1.0.0");
        String id = path.substring("/files".length()).replace("/", "");
        // Creation ignores the Upload-Length header, so an upload here never has a declared size
        // and is never complete; a tus server records that length and reports it back on HEAD.
        if (method.equals("POST") && id.isEmpty()) {
            id = String.valueOf(uploadCount.incrementAndGet());
            uploads.put(id, new ByteArrayOutputStream());
            exchange.getResponseHeaders().set("Location", "/files/" + id);
            exchange.sendResponseHeaders(201, -1);
        } else if (!uploads.containsKey(id)) {
            exchange.sendResponseHeaders(404, -1);
        } else if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(uploads.get(id).size()));
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("PATCH")) {
            ByteArrayOutputStream upload = uploads.get(id);
            upload.write(body);
            exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(upload.size()));
            exchange.sendResponseHeaders(204, -1);
        } else {
            // An OPTIONS request ends here for a known upload id, or in the 404 above for /files
            // itself, with no Tus-Version header, which a tus server sends in answer to OPTIONS.
            exchange.sendResponseHeaders(405, -1);
        }
        exchange.close();
    }

    private static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json);
    }

    private static void html(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html);
    }

    /** A small PNG, as a notification's image. */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x1565C0));
        graphics.fillRect(0, 0, 16, 16);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
