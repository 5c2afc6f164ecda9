// The local stand-in for the app's content server: on 127.0.0.1, HTTP port 80 and HTTPS port 443, it
// answers the ads config, apps hub, version code and content lists from stubs/server/data/api, and
// every image host by path from stubs/server/data/<host>/. The hosts file beside it points the app's
// names here (-Djdk.net.hosts.file=stubs/server/hosts), and server.jks is the trusted keystore.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    // Relative to the working directory: Maven and the start command run from the project root.
    private static final File DATA = new File("stubs/server/data");
    private static final File KEYSTORE = new File("stubs/server/server.jks");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static ContentServer running;

    /** Replies a test puts in place of an endpoint's data file, by its name (e.g. "getVersionCode"). */
    public static final Map<String, String> replies = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final HttpsServer https;

    private ContentServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD);
        // the JDK's own TLS; it takes its key exchange from the first security provider, so the tests run
        // Robolectric with Conscrypt off (src/test/resources/robolectric.properties)
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", ContentServer::handle);
        https.createContext("/", ContentServer::handle);
        http.start();
        https.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized ContentServer start() {
        if (running == null) {
            try {
                running = new ContentServer();
            } catch (Exception e) {
                throw new IllegalStateException("ContentServer could not start on 127.0.0.1:80/443", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if (path.startsWith("/appServices/") || path.startsWith("/api/public/")) {
                // E1 getQuckcodeAds.php, E2 getAppsHub.php, getVersionCode.php, and E4-E13
                // /api/public/<pkg>/<List>: data/api/<last segment without .php>.json
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                File file = new File(DATA, "api/" + name + ".json");
                String json = replies.get(name);
                if (json == null && !file.isFile()) {
                    send(exchange, 404, "text/plain", ("no data for " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (json == null) {
                    json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                }
                if (path.startsWith("/api/public/")) {
                    // The body lists the ids the device already holds; those items are left out.
                    Set<String> held = new HashSet<>();
                    collectIds(JsonParser.parseString(body), held);
                    json = without(JsonParser.parseString(json), held).toString();
                }
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Images and pages: data/<host>/<path>, the host taken from the request.
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            File file = new File(DATA, host + path);
            if (host.isEmpty() || path.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every number in the body's values, also inside strings such as "1,2,3". */
    private static void collectIds(JsonElement element, Set<String> ids) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectIds(item, ids);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectIds(entry.getValue(), ids);
            }
        } else if (element.isJsonPrimitive()) {
            for (String id : element.getAsString().split("\\D+")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
    }

    /** A copy without the list items whose "id" (or "Id") is held, nor categories left with no "Images". */
    private static JsonElement without(JsonElement element, Set<String> held) {
        if (element.isJsonArray()) {
            JsonArray kept = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    JsonObject object = item.getAsJsonObject();
                    JsonElement id = object.has("id") ? object.get("id") : object.get("Id");
                    if (id != null && held.contains(id.getAsString())) {
                        continue;
                    }
                }
                JsonElement copy = without(item, held);
                if (copy.isJsonObject() && copy.getAsJsonObject().has("Images") && copy.getAsJsonObject().getAsJsonArray("Images").size() == 0) {
                    continue;
                }
                kept.add(copy);
            }
            return kept;
        }
        if (element.isJsonObject()) {
            JsonObject kept = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                kept.add(entry.getKey(), without(entry.getValue(), held));
            }
            return kept;
        }
        return element;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
