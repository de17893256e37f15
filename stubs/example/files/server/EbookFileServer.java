/* Stand-in for the e-book file host files.example and the recipe pages of recipes.example (unreachable
   here): a local HTTP server that serves the files it is given by path and answers 404 for any other path. */
package example.files.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class EbookFileServer {

    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    /** Serves content at path, e.g. "/ebooks/B01.wwp". */
    public synchronized EbookFileServer putFile(String path, byte[] content) {
        files.put(path, content);
        return this;
    }

    /** Serves every file under a folder by its path there, e.g. root/ebooks/B01.wwp as "/ebooks/B01.wwp". */
    public EbookFileServer putFolder(java.nio.file.Path root) throws IOException {
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(root)) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) walk.filter(java.nio.file.Files::isRegularFile)::iterator) {
                putFile("/" + root.relativize(p).toString().replace('\\', '/'), java.nio.file.Files.readAllBytes(p));
            }
        }
        return this;
    }

    /** For runs: serves on 127.0.0.1 at the given port every file under a folder, by relative path. */
    public static void main(String[] args) throws IOException {
        EbookFileServer files = new EbookFileServer().putFolder(java.nio.file.Paths.get(args[1]));
        files.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        files.server.createContext("/", files::handle);
        files.server.start();
        System.out.println("-Debooks.base.url=" + files.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public EbookFileServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath());
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".html") ? "text/html" : "application/epub+zip");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
