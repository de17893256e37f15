/* Stand-in for the meal-plan web site mealplans.example (unreachable here): a local HTTP server that
   lists the plans it is given by category (JSON) and serves each plan's page (HTML). */
package example.mealplans.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import example.server.LocalServer;

public class MealPlansServer extends LocalServer {

    private final Map<String, List<String[]>> plansByCategory = new LinkedHashMap<>();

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
        plans.listen(Integer.parseInt(args[0]));
        System.out.println("-Dmealplans.base.url=" + plans.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public MealPlansServer start() throws IOException {
        listen(0);
        return this;
    }

    /** GET /<category>: the category's plans; GET /<category>/<slug>: that plan's page. */
    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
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
        send(exchange, body == null ? 404 : 200, type + "; charset=utf-8",
                (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
