/*
 * Stand-in for the app's content servers (account, plugins, localization, navigation, UI-builder
 * layouts, feeds, React Native and JS bundles, SOM config): serves the files of a data folder
 * (stubs/data by default) on a loopback port, path for path, ignoring the query string. The app
 * reaches it through its own settings (force_servers_from_properties and custom_*_server in
 * src/main/assets/app.properties). Run by the host driver and by the tests.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentServer {

    /** The port that app.properties names. */
    public static final int DEFAULT_PORT = 8765;
    public static final File DEFAULT_ROOT = new File("stubs/data");

    private final File root;
    private final HttpServer server;
    private final List<HttpExchange> requests = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public static ContentServer start() throws IOException {
        return start(DEFAULT_ROOT);
    }

    public static ContentServer start(File root) throws IOException {
        ContentServer contentServer = new ContentServer(root, DEFAULT_PORT);
        contentServer.server.start();
        return contentServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests served so far, oldest first: method, URI and headers can be read. */
    public List<HttpExchange> getRequests() {
        return new ArrayList<>(requests);
    }

    private void serve(HttpExchange exchange) throws IOException {
        requests.add(exchange);
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
