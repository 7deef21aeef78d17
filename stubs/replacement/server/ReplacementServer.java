// Stands in for the servers the app calls (its backend API, the legacy RPC server, the feed), which
// cannot be had here. It listens on 127.0.0.1 only, keeps what the app posts in memory and answers
// from it; catalog, product pages, designs and stores come from its data file
// (replacement-server/data.json on the class path). Sign-in and payment are not rebuilt: checkout
// answers without payment details, so an order stays unpaid.
package replacement.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The HTTP side: routes each request of the app's clients to {@link Shop}, which does the work.
 * Paths of the backend API (base URL setting {@code base_url_picta_api}) are under {@code /api/};
 * the legacy RPC client posts to {@code /rpc/<method>}; Impact page loads go to {@code /impact/}
 * ({@code impact.url} of quarera.properties); the Google Photos APIs' to {@code /photoslibrary/v1/} and
 * {@code /photospartner/v1/} ({@link GooglePhotos}); the feed's paths are at the root
 * ({@code api.url} of quarera.properties).
 */
public class ReplacementServer {

    /** The port the app's settings (values/config_server.xml, quarera.properties) point at. */
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final Shop shop;
    private final GooglePhotos googlePhotos;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ReplacementServer(HttpServer http, Shop shop, GooglePhotos googlePhotos) {
        this.http = http;
        this.shop = shop;
        this.googlePhotos = googlePhotos;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data file's shop. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ReplacementServer server = new ReplacementServer(http, Shop.fromDataFile(), GooglePhotos.fromDataFile());
        http.createContext("/", server::handle);
        http.setExecutor(server.executor);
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
        executor.shutdownNow();
    }

    /** Starts the server and keeps it running: {@code ReplacementServer [port]}. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("replacement server listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            image(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/gphotos/")) {
            googlePhotos.image(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/articles/")) {
            // The web page a feed article links to (FeedWebViewActivity), from the data file.
            byte[] page = shop.article(exchange.getRequestURI().getPath().substring("/articles/".length()));
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (page != null) out.write(page);
            }
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/upload/")) {
            upload(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().equals("/image.jpg")) {
            // A legacy upload's download URL (ToolGCS.createGCSUrl): the stored file named by gs_filename.
            byte[] bytes = shop.uploaded(String.valueOf(query(exchange.getRequestURI().getRawQuery()).get("gs_filename")));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (bytes != null) out.write(bytes);
            }
            return;
        }
        Shop.Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String device = exchange.getRequestHeaders().getFirst("quarera-deviceId");
            if (path.startsWith("/api/")) {
                answer = shop.api(method, path.substring("/api/".length()).split("/"), query, body, device);
            } else if (path.startsWith("/impact/")) {
                answer = shop.impact(method, path.substring("/impact/".length()), body);
            } else if (path.startsWith("/photoslibrary/v1/") || path.startsWith("/photospartner/v1/")) {
                answer = googlePhotos.api(method, path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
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
        // The data file names its images under {server}: this server's own address.
        byte[] bytes = answer.body.replace("{server}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
        // A page (the refund page) is HTML, every other answer JSON.
        exchange.getResponseHeaders().set("Content-Type", (answer.body.startsWith("<html>") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data file's images: a plain square of a colour worked out from the name. */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /**
     * Images the app uploads to the URLs of {@code v1/upload/urls} or of the legacy
     * {@code getUploadInfo3} (PUT), and reads back (GET). A legacy upload may go in parts, as to
     * Cloud Storage: Content-Range {@code bytes FIRST-LAST/SIZE} sends a part, {@code bytes *}{@code /SIZE}
     * asks what is stored; until the whole file is in, the answer is 308 with the Range stored.
     * A whole file is answered with its MD5 ({@code md5Hash}, base64), which the legacy client checks.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/upload/".length());
        byte[] bytes = null;
        int code;
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        if (exchange.getRequestMethod().equals("PUT") && range != null) {
            byte[] part = bytes(exchange.getRequestBody());
            long size = Long.parseLong(range.substring(range.indexOf('/') + 1));
            byte[] stored = range.startsWith("bytes */") ? shop.uploaded(key)
                    : shop.uploadPart(key, Long.parseLong(range.substring("bytes ".length(), range.indexOf('-'))), part);
            if (stored != null && stored.length == size) {
                md5(exchange, stored);
                return;
            }
            if (stored != null && stored.length > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (stored.length - 1));
            }
            code = stored == null && !range.startsWith("bytes */") ? 404 : 308;
        } else if (exchange.getRequestMethod().equals("PUT")) {
            byte[] sent = bytes(exchange.getRequestBody());
            if (shop.upload(key, sent)) {
                md5(exchange, sent);
                return;
            }
            code = 404;
        } else {
            bytes = shop.uploaded(key);
            code = bytes == null ? 404 : 200;
        }
        if (bytes != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        exchange.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static void md5(HttpExchange exchange, byte[] stored) throws IOException {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(stored);
            byte[] json = ("{\"md5Hash\":\"" + Base64.getEncoder().encodeToString(md5) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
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
