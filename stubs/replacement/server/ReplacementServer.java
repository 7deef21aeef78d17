// Stands in for the servers the app calls (its backend API, the legacy RPC server, the feed), which
// cannot be had here. It listens on 127.0.0.1 only, keeps what the app posts in memory and answers
// from it; catalog, product pages, designs and stores come from its data file
// (replacement-server/data.json on the class path). Sign-in and payment are not rebuilt: checkout
// answers without payment details, so an order stays unpaid.
package replacement.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side: routes each request of the app's clients to {@link Shop}, which does the work.
 * Paths of the backend API (base URL setting {@code base_url_picta_api}) are under {@code /api/};
 * the legacy RPC client posts to {@code /rpc/<method>}; the feed's paths are at the root
 * ({@code api.url} of quarera.properties).
 */
public class ReplacementServer {

    /** The port the app's settings (values/config_server.xml, quarera.properties) point at. */
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final Shop shop;

    private ReplacementServer(HttpServer http, Shop shop) {
        this.http = http;
        this.shop = shop;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data file's shop. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ReplacementServer server = new ReplacementServer(http, Shop.fromDataFile());
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Shop shop() {
        return shop;
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server and keeps it running: {@code ReplacementServer [port]}. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("replacement server listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Shop.Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String device = exchange.getRequestHeaders().getFirst("quarera-deviceId");
            if (path.startsWith("/api/")) {
                answer = shop.api(method, path.substring("/api/".length()).split("/"), query, body, device);
            } else if (path.startsWith("/rpc/")) {
                answer = shop.rpc(path.substring("/rpc/".length()), body, device);
            } else {
                answer = shop.feed(method, path.substring(1).split("/"), query, body,
                        exchange.getRequestHeaders().getFirst("quarera-personId"));
            }
        } catch (Shop.BadRequest e) {
            answer = Shop.Answer.error(400, "bad_request", e.getMessage());
        } catch (RuntimeException e) {
            answer = Shop.Answer.error(500, "server_error", String.valueOf(e));
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
