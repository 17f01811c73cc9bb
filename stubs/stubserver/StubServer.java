// Stands in for the https servers the app calls (update host, APK downloads, stream token and playlist hosts, TheSportsDB).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves GET https://HOST/PATH from ROOT/HOST/PATH. A sibling PATH.redirect (a URL) answers 302 to it;
 * a sibling PATH.status (a number) answers that status with the file's body if there is one.
 * Properties: stubserver.port (443), stubserver.keystore (build/stub-tls/stub.p12), stubserver.password (changeit).
 */
public final class StubServer {
    private final HttpsServer server;
    private final Path root;

    private StubServer(HttpsServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    public static StubServer start(Path root) throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("stubserver.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stubserver.keystore", "build/stub-tls/stub.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("stubserver.port", 443);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        StubServer stub = new StubServer(server, root);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every request method gets the same answer a GET would, and query strings play no part, since
     * only the URI path picks the file.
     */
    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        Path file = root.resolve(host).resolve(ex.getRequestURI().getPath().substring(1));
        Path redirect = Path.of(file + ".redirect");
        Path status = Path.of(file + ".status");
        boolean found = Files.isRegularFile(file);
        // A redirect sibling takes precedence over both the file and any status sibling, answering
        // 302 with no body.
        if (Files.isRegularFile(redirect)) {
            ex.getResponseHeaders().set("Location", Files.readString(redirect).trim());
            ex.sendResponseHeaders(302, -1);
        } else {
            int code = Files.isRegularFile(status) ? Integer.parseInt(Files.readString(status).trim()) : found ? 200 : 404;
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            ex.getResponseHeaders().set("Content-Type", type(file.getFileName().toString()));
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "json": return "application/json";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "apk": return "application/vnd.android.package-archive";
            case "ts": return "video/mp2t";
            case "png": return "image/png";
            default: return "application/octet-stream";
        }
    }
}
