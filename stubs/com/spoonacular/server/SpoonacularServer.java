/* Stand-in for the Spoonacular food API (api.spoonacular.com, unreachable here): a local HTTP server that searches
   the menu items and products it is given, returns the one asked for, and parses ingredient lines against its foods. */
package com.spoonacular.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.server.LocalServer;

/**
 * Serves Spoonacular-shaped menu-item and product search, lookup by id or UPC, and ingredient
 * parsing from the JSON given at construction. handle picks a route from the path alone and
 * answers JSON, or a failure body with status 404 for any other path. No apiKey parameter is read,
 * while Spoonacular rejects requests that lack one.
 */
public class SpoonacularServer extends LocalServer {
    private static final Pattern LINE = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?(?:\\s*/\\s*\\d+)?)?\\s*(.*?)\\s*$");

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> menuItems;
    private final List<Map<String, Object>> products;
    private final List<Map<String, Object>> ingredients;

    /**
     * data: {"menuItems": [...], "products": [...], "ingredients": [...]} in the API's own shapes; an ingredient is
     * {"id", "name", "image", "unit", "nutrients": [{"title", "amount", "unit"}]} with amounts for one unit.
     */
    @SuppressWarnings("unchecked")
    public SpoonacularServer(String data) {
        Map<String, Object> map = gson.fromJson(data, Map.class);
        menuItems = list(map.get("menuItems"));
        products = list(map.get("products"));
        ingredients = list(map.get("ingredients"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    /** For runs: serves the data file (args[1]) on 127.0.0.1 at the given port (args[0]). */
    public static void main(String[] args) throws IOException {
        SpoonacularServer api = new SpoonacularServer(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        api.listen(Integer.parseInt(args[0]));
        System.out.println("-Dspoonacular.base.url=" + api.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public SpoonacularServer start() throws IOException {
        listen(0);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String[] parts = path.split("/");
        Object answer = null;
        if (path.equals("/food/menuItems/search")) {
            answer = search(menuItems, params, "menuItems", "totalMenuItems");
        } else if (path.equals("/food/products/search")) {
            answer = search(products, params, "products", "totalProducts");
        } else if (path.startsWith("/food/products/upc/") && parts.length == 5) {
            answer = find(products, "upc", parts[4]);
        } else if (path.startsWith("/food/menuItems/") && parts.length == 4) {
            answer = find(menuItems, "id", parts[3]);
        } else if (path.startsWith("/food/products/") && parts.length == 4) {
            answer = find(products, "id", parts[3]);
        } else if (path.equals("/recipes/parseIngredients") && "POST".equals(exchange.getRequestMethod())) {
            answer = parseIngredients(params.getOrDefault("ingredientList", ""),
                    "true".equals(params.get("includeNutrition")));
        }
        if (answer == null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("status", "failure");
            error.put("code", 404);
            error.put("message", "Not found: " + path);
            send(exchange, 404, error);
        } else {
            send(exchange, 200, answer);
        }
    }

    /** Items whose title (or restaurant chain) holds every word of the query, one page at offset/number. */
    private Map<String, Object> search(List<Map<String, Object>> items, Map<String, String> params, String key, String totalKey) {
        String[] words = params.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String text = (item.get("title") + " " + item.getOrDefault("restaurantChain", "")).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                Map<String, Object> summary = new LinkedHashMap<>();
                for (String k : new String[]{"id", "title", "restaurantChain", "image", "imageType", "servingSize", "readableServingSize"}) {
                    if (item.containsKey(k)) summary.put(k, item.get(k));
                }
                found.add(summary);
            }
        }
        int offset = Math.min(intParam(params, "offset", 0), found.size());
        int number = intParam(params, "number", 10);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, found.subList(offset, Math.min(found.size(), offset + number)));
        out.put("offset", offset);
        out.put("number", number);
        out.put(totalKey, found.size());
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            Object v = item.get(key);
            String text = v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
            if (text.equals(value)) return item;
        }
        return null;
    }

    /**
     * One entry per non-empty line: "amount unit name". The name is matched to the longest known food it contains;
     * nutrients are that food's per-unit amounts times the amount. Unknown foods come back without nutrition.
     */
    private List<Map<String, Object>> parseIngredients(String text, boolean includeNutrition) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            if (line.trim().isEmpty()) continue;
            Matcher m = LINE.matcher(line);
            m.matches();
            double amount = m.group(1) == null ? 1 : number(m.group(1));
            String rest = m.group(2).toLowerCase(Locale.ROOT);
            Map<String, Object> food = null;
            for (Map<String, Object> f : ingredients) {
                String name = String.valueOf(f.get("name")).toLowerCase(Locale.ROOT);
                if (rest.contains(name) && (food == null || name.length() > String.valueOf(food.get("name")).length())) food = f;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("original", line.trim());
            item.put("amount", amount);
            if (food == null) {
                item.put("name", rest);
                item.put("unit", "");
                out.add(item);
                continue;
            }
            String name = String.valueOf(food.get("name"));
            String unit = rest.substring(0, rest.indexOf(name.toLowerCase(Locale.ROOT))).trim();
            item.put("id", food.get("id"));
            item.put("name", name);
            item.put("unit", unit.isEmpty() ? food.getOrDefault("unit", "") : unit);
            item.put("image", food.get("image"));
            if (includeNutrition) item.put("nutrition", nutrition(list(food.get("nutrients")), amount));
            out.add(item);
        }
        return out;
    }

    private static Map<String, Object> nutrition(List<Map<String, Object>> perUnit, double amount) {
        List<Map<String, Object>> nutrients = new ArrayList<>();
        Map<String, Double> grams = new HashMap<>();
        for (Map<String, Object> n : perUnit) {
            double value = Math.round(((Number) n.get("amount")).doubleValue() * amount * 100) / 100.0;
            Map<String, Object> scaled = new LinkedHashMap<>(n);
            scaled.put("amount", value);
            nutrients.add(scaled);
            grams.put(String.valueOf(n.get("title")), value);
        }
        double protein = grams.getOrDefault("Protein", 0d) * 4;
        double fat = grams.getOrDefault("Fat", 0d) * 9;
        double carbs = grams.getOrDefault("Carbohydrates", 0d) * 4;
        double total = protein + fat + carbs;
        Map<String, Object> breakdown = new LinkedHashMap<>();
        breakdown.put("percentProtein", total == 0 ? 0 : Math.round(protein * 10000 / total) / 100.0);
        breakdown.put("percentFat", total == 0 ? 0 : Math.round(fat * 10000 / total) / 100.0);
        breakdown.put("percentCarbs", total == 0 ? 0 : Math.round(carbs * 10000 / total) / 100.0);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nutrients", nutrients);
        out.put("caloricBreakdown", breakdown);
        return out;
    }

    private static double number(String text) {
        String[] frac = text.split("/");
        return frac.length == 2 ? Double.parseDouble(frac[0].trim()) / Double.parseDouble(frac[1].trim()) : Double.parseDouble(text);
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
