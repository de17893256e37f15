/* Stand-in for Chomp's branded-food name search (chompthis.com, unreachable here): a local HTTP server that finds
   the products it is given by name and answers in Chomp's {"items": [...]} shape. */
package com.chompthis.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import example.server.LocalServer;

public class ChompServer extends LocalServer {
    private final Gson gson = new Gson();
    private final List<Map<String, Object>> items;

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

    /** name.php?name=...&limit=...&page=... (page from 1): products whose name holds every word of the name asked. */
    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v2/food/branded/name.php")) {
            send(exchange, 404, Collections.singletonMap("error", "Not found"));
            return;
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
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
        send(exchange, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
