/* Stand-in for the meal-plan web site mealplans.example (unreachable here): a local HTTP server that
   lists the plans it is given by category (JSON) and serves each plan's page (HTML). */
package example.mealplans.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MealPlansServer {

    private final Map<String, List<String[]>> plansByCategory = new LinkedHashMap<>();
    private HttpServer server;

    /** Adds a plan (title, page slug, cover image address) to a category. */
    public synchronized MealPlansServer addPlan(String category, String title, String slug, String imageUrl) {
        plansByCategory.computeIfAbsent(category, k -> new ArrayList<>()).add(new String[]{title, slug, imageUrl});
        return this;
    }

    /** Adds the plans of a JSON text {"category": [{"title": ..., "slug": ..., "imageUrl": ...}, ...], ...}. */
    public MealPlansServer addPlans(String json) {
        Map<String, List<Map<String, String>>> data = new com.google.gson.Gson().fromJson(json,
                new com.google.gson.reflect.TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        data.forEach((category, list) -> list.forEach(p -> addPlan(category, p.get("title"), p.get("slug"), p.get("imageUrl"))));
        return this;
    }

    /** For runs: serves on 127.0.0.1 at the given port the plans of a JSON file (see addPlans). */
    public static void main(String[] args) throws IOException {
        MealPlansServer plans = new MealPlansServer().addPlans(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[1])), StandardCharsets.UTF_8));
        plans.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        plans.server.createContext("/", plans::handle);
        plans.server.start();
        System.out.println("-Dmealplans.base.url=" + plans.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public MealPlansServer start() throws IOException {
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

    /** GET /<category>: the category's plans; GET /<category>/<slug>: that plan's page. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        List<String[]> plans = plansByCategory.get(parts[0]);
        String body = null;
        String type = "application/json";
        if (plans != null && parts.length == 1) {
            StringBuilder json = new StringBuilder("[");
            for (String[] plan : plans) {
                if (json.length() > 1) json.append(',');
                json.append("{\"title\":").append(quote(plan[0]))
                        .append(",\"url\":").append(quote(getBaseUrl() + "/" + parts[0] + "/" + plan[1]))
                        .append(",\"imageUrl\":").append(quote(plan[2])).append('}');
            }
            body = json.append(']').toString();
        } else if (plans != null && parts.length == 2) {
            for (String[] plan : plans) {
                if (plan[1].equals(parts[1])) {
                    body = "<html><body><h1>" + plan[0] + "</h1></body></html>";
                    type = "text/html";
                }
            }
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
