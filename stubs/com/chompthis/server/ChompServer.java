/* Stand-in for Chomp's branded-food name search (chompthis.com, unreachable here): a local HTTP server that finds
   the products it is given by name and answers in Chomp's {"items": [...]} shape. */
package com.chompthis.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChompServer {
    private final Gson gson = new Gson();
    private final List<Map<String, Object>> items;
    private HttpServer server;

    /** data: {"items": [{"barcode", "name", "brand", ...}]}. */
    @SuppressWarnings("unchecked")
    public ChompServer(String data) {
        Object list = gson.fromJson(data, Map.class).get("items");
        items = list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** For runs: serves the data file (args[1]) on 127.0.0.1 at the given port (args[0]). */
    public static void main(String[] args) throws IOException {
        ChompServer api = new ChompServer(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        api.listen(Integer.parseInt(args[0]));
        System.out.println("-Dchompthis.base.url=" + api.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public ChompServer start() throws IOException {
        listen(0);
        return this;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** name.php?name=...&limit=...&page=... (page from 1): products whose name holds every word of the name asked. */
    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v2/food/branded/name.php")) {
            send(exchange, 404, Collections.singletonMap("error", "Not found"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String[] words = params.getOrDefault("name", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words[0].isEmpty()) {
            send(exchange, 400, Collections.singletonMap("error", "A name is required"));
            return;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String text = (item.get("name") + " " + item.getOrDefault("brand", "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) found.add(item);
        }
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int from = Math.min(found.size(), (page - 1) * limit);
        send(exchange, 200, Collections.singletonMap("items", found.subList(from, Math.min(found.size(), from + limit))));
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
