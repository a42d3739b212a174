// Stand-in for the catalog server that lists other apps, on the JDK's own HTTP server.
// GET /catalog/exit_6/<appID> answers the catalog JSON file it was started with; any other path
// answers 404. Start it with: java -cp target/classes catalog.CatalogServer PORT CATALOG_JSON
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

    private final HttpServer server;

    public CatalogServer(int port, final Path catalog) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = "GET".equals(exchange.getRequestMethod())
                        && exchange.getRequestURI().getPath().matches("/catalog/exit_6/[^/]+");
                byte[] body = found ? Files.readAllBytes(catalog) : "not found".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address that Glob.baseUrl takes to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/catalog/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogServer server = new CatalogServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Catalog server at " + server.baseUrl());
    }
}
