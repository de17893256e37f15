/* Replacement for Fitbit's sign-in page (www.fitbit.com/oauth2/authorize, the implicit grant) and the Web API's
   body-weight series (api.fitbit.com) on 127.0.0.1: the sign-in sends the browser back to the app's redirect_uri
   with the token; the series checks the Bearer token and returns the weights it is given for the asked range. */
package com.fitbit.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import example.server.LocalServer;

public class FitbitServer extends LocalServer {
    private static final String SERIES = "/1/user/-/body/weight/date/";

    private final String accessToken;
    private final TreeMap<String, Double> weights = new TreeMap<>(); // yyyy-MM-dd -> kg

    /** accessToken is the token the user's sign-in handed to the app. */
    public FitbitServer(String accessToken) {
        this.accessToken = accessToken;
    }

    public synchronized void addWeight(String day, double kg) {
        weights.put(day, kg);
    }

    /** Starts on a free port and returns the base address, e.g. http://127.0.0.1:40123 . */
    public String start() throws IOException {
        listen(0);
        return getBaseUrl();
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/oauth2/authorize")) {
            // The user's browser: the user accepts and is sent back to the app with the token in the fragment.
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            exchange.getResponseHeaders().add("Location", params.get("redirect_uri") + "#access_token=" + accessToken
                    + "&user_id=-&expires_in=" + params.get("expires_in"));
            send(exchange, 302, "");
            return;
        }
        if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"errors\":[{\"errorType\":\"invalid_token\"}],\"success\":false}");
            return;
        }
        String[] range = path.startsWith(SERIES) && path.endsWith(".json")
                ? path.substring(SERIES.length(), path.length() - 5).split("/") : new String[0];
        if (range.length != 2) {
            send(exchange, 404, "{\"errors\":[{\"errorType\":\"not_found\"}],\"success\":false}");
            return;
        }
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, Double> e : weights.subMap(range[0], true, range[1], true).entrySet()) {
            entries.add("{\"dateTime\":\"" + e.getKey() + "\",\"value\":\"" + e.getValue() + "\"}");
        }
        send(exchange, 200, "{\"body-weight\":[" + String.join(",", entries) + "]}");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
