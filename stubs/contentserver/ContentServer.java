/*
 * Stand-in for the app's content servers (splash, wallpapers, videos, sounds, music, weather...):
 * a small HTTP server on loopback that serves the data files kept beside it under
 * stubs/content/ (on the class path as content/...). In text files "${base}" becomes this
 * server's address and "{{enc:plain}}" the value encrypted with the key (JniUtils.fill).
 * start() points JniUtils' setting (the system property "content.server") at it. The README's
 * start command and the tests start it.
 *
 * Fixed addresses that the code names reach it through settings too: it is the JVM's HTTP proxy
 * (http.proxyHost/Port), and answers a request for http://HOST/PATH from content/hosts/HOST/PATH;
 * for the https hosts in HTTPS_HOSTS it sets the property "host.HOST" (read where the code builds
 * the address) to its own /hosts/HOST. Paths that need an answer computed from the query (the
 * weather services) go to WeatherStandIn.
 */
package contentserver;

import com.fenvilin.encrypt.jnitest.JniUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class ContentServer {
    private static HttpServer server;
    /** Kept across stop(), so that a restart answers at the address the code has already read. */
    private static int port;
    /** The https hosts named in the code whose address is read from "host.HOST". */
    private static final String[] HTTPS_HOSTS = {"storage.example", "remote-config.example"};

    private ContentServer() {
    }

    /**
     * Starts the server once on a free loopback port (the same one again after stop()) and
     * returns its address.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            port = server.getAddress().getPort();
            server.createContext("/", ContentServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(JniUtils.SERVER_PROPERTY, base);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        for (String host : HTTPS_HOSTS) {
            System.setProperty("host." + host, base + "/hosts/" + host);
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestURI().getHost();
        if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
            path = "/hosts/" + host + path;
        }
        byte[] body = WeatherStandIn.answer(path, exchange.getRequestURI().getRawQuery());
        if (body == null) {
            body = read("content" + path);
        }
        if (body == null || path.contains("..")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = contentType(path);
        if (type.startsWith("text") || type.endsWith("json") || type.endsWith("xml")) {
            body = JniUtils.fill(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(String resource) throws IOException {
        try (InputStream in = ContentServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".ogg")) return "audio/ogg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".txt")) return "text/plain";
        if (name.endsWith(".skin") || name.endsWith(".zip")) return "application/octet-stream";
        return "application/json";
    }
}
