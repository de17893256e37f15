/* Stand-in for the remote food search FoodSearchClient calls (food-search.example, a placeholder host): a local
   HTTP server that filters the foods it is given by keyword and ClFilter conditions and answers one page of them. */
package example.foodsearch.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.server.LocalServer;

public class FoodSearchServer extends LocalServer {
    private static final Pattern CONDITION = Pattern.compile("\\[C:([^:\\]]+):([^\\]]*)\\]");

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> foods;

    /** data: a JSON array of foods keyed by Food's field names (name, no, cate, pointFree, ...). */
    @SuppressWarnings("unchecked")
    public FoodSearchServer(String data) {
        foods = new ArrayList<>();
        for (Map<?, ?> food : gson.fromJson(data, Map[].class)) foods.add((Map<String, Object>) food);
    }

    /** For runs: serves the data file (args[1]) on 127.0.0.1 at the given port (args[0]). */
    public static void main(String[] args) throws IOException {
        FoodSearchServer api = new FoodSearchServer(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        api.listen(Integer.parseInt(args[0]));
        System.out.println("-Dfoodsearch.base.url=" + api.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at a free port. */
    public FoodSearchServer start() throws IOException {
        listen(0);
        return this;
    }

    /**
     * /api/search?NumPerPage=n&PageId=p (from 0)&SearchQuery=words&ClFilter=[C:field:value]&[C:field:value]: foods whose
     * name holds every word and whose fields equal every condition (text ignoring case), page p of n.
     */
    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/search")) {
            send(exchange, 404, "{\"error\":\"Not found\"}");
            return;
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String[] words = params.getOrDefault("SearchQuery", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        Matcher conditions = CONDITION.matcher(params.getOrDefault("ClFilter", ""));
        Map<String, String> wanted = new HashMap<>();
        while (conditions.find()) wanted.put(conditions.group(1), conditions.group(2));

        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> food : foods) {
            boolean match = true;
            String name = String.valueOf(food.get("name")).toLowerCase(Locale.ROOT);
            for (String w : words) match &= name.contains(w);
            for (Map.Entry<String, String> c : wanted.entrySet()) match &= equal(food.get(c.getKey()), c.getValue());
            if (match) found.add(food);
        }
        int perPage = Integer.parseInt(params.getOrDefault("NumPerPage", "20"));
        int page = Integer.parseInt(params.getOrDefault("PageId", "0"));
        int from = Math.min(found.size(), page * perPage);
        send(exchange, 200, gson.toJson(found.subList(from, Math.min(found.size(), from + perPage))));
    }

    private static boolean equal(Object value, String wanted) {
        if (value instanceof Number) {
            try {
                return ((Number) value).doubleValue() == Double.parseDouble(wanted);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return value != null && value.toString().equalsIgnoreCase(wanted);
    }

    private void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
