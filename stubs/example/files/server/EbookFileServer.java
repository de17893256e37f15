/* Stand-in for the e-book file host files.example and the recipe pages of recipes.example (unreachable
   here): a local HTTP server that serves the files it is given by path and answers 404 for any other path. */
package example.files.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import example.server.LocalServer;

public class EbookFileServer extends LocalServer {

    private final Map<String, byte[]> files = new HashMap<>();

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

    /**
     * Serves each recipe of a JSON array of foods (cate, no, name, serving, calories, points, as the filtered search
     * holds them) as its page "/<no>.html": plain HTML made from those fields.
     */
    public EbookFileServer putRecipePages(String foods) {
        for (Map<?, ?> food : new com.google.gson.Gson().fromJson(foods, Map[].class)) {
            if (!"recipe".equals(food.get("cate"))) continue;
            putFile("/" + food.get("no") + ".html", String.format(java.util.Locale.ROOT,
                    "<html><body><h1>%s</h1><p>%s: %.0f calories, %.0f points</p></body></html>", food.get("name"),
                    food.get("serving"), food.get("calories"), food.get("points")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return this;
    }

    /** For runs: serves on 127.0.0.1 at the given port every file under a folder, by relative path. */
    public static void main(String[] args) throws IOException {
        EbookFileServer files = new EbookFileServer().putFolder(java.nio.file.Paths.get(args[1]));
        files.listen(Integer.parseInt(args[0]));
        System.out.println("-Debooks.base.url=" + files.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public EbookFileServer start() throws IOException {
        listen(0);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath());
        }
        if (content == null) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        send(exchange, 200, exchange.getRequestURI().getPath().endsWith(".html") ? "text/html" : "application/epub+zip", content);
    }
}
