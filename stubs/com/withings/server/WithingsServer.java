/* Replacement for the Withings OAuth 1.0 and measure API (oauth.withings.com, wbsapi.withings.net) on
   127.0.0.1: checks HMAC-SHA1 signatures, hands out tokens, and returns the weigh-ins it is given. */
package com.withings.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import example.server.LocalServer;

/**
 * Keeps the app's key and secret, one user and the added weigh-ins, with addWeighIn and handle
 * both locked on the instance. The OAuth 1.0 flow runs request token, then authorize, then access
 * token, and only a signed getmeas call with an access token reads weigh-ins. Signatures are
 * checked with GET as the method and only over query parameters.
 */
public class WithingsServer extends LocalServer {
    private static final String OAUTH_HOST = "https://oauth.withings.com";
    private static final String API_HOST = "https://wbsapi.withings.net";

    private final String consumerKey;
    private final String consumerSecret;
    private final String userId;
    private final List<String> groups = new ArrayList<>();
    private final Map<String, String> requestTokens = new HashMap<>(); // token -> secret
    private final Map<String, String> callbacks = new HashMap<>();
    private final List<String> authorized = new ArrayList<>();
    private final Map<String, String> accessTokens = new HashMap<>();

    /** The app registered as consumerKey/consumerSecret; one Withings account, userId. */
    public WithingsServer(String consumerKey, String consumerSecret, String userId) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.userId = userId;
    }

    /** A weigh-in at dateSeconds: weight in kg (type 1) and, when not null, fat ratio in % (type 6). */
    public synchronized void addWeighIn(long dateSeconds, double kg, Double fatPercent) {
        String measures = measure(1, kg) + (fatPercent != null ? "," + measure(6, fatPercent) : "");
        groups.add(dateSeconds + "|{\"grpid\":" + (groups.size() + 1) + ",\"attrib\":0,\"date\":" + dateSeconds
                + ",\"category\":1,\"measures\":[" + measures + "]}");
    }

    private static String measure(int type, double value) {
        return "{\"value\":" + Math.round(value * 1000) + ",\"type\":" + type + ",\"unit\":-3}";
    }

    /** Starts on a free port and returns the base address, e.g. http://127.0.0.1:40123 . */
    public String start() throws IOException {
        listen(0);
        return getBaseUrl();
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String token = params.get("oauth_token");
        if (path.equals("/account/request_token")) {
            if (!signed(OAUTH_HOST + path, params, null)) {
                send(exchange, 401, "invalid signature");
                return;
            }
            String newToken = random();
            requestTokens.put(newToken, random());
            callbacks.put(newToken, params.get("oauth_callback"));
            send(exchange, 200, "oauth_token=" + newToken + "&oauth_token_secret=" + requestTokens.get(newToken));
        } else if (path.equals("/account/authorize")) {
            // The user's browser: the user accepts and is sent back to the app's callback.
            if (!requestTokens.containsKey(token)) {
                send(exchange, 401, "unknown token");
                return;
            }
            // Unlike Withings, no login or consent page is shown: any known request token is
            // authorized at once.
            authorized.add(token);
            exchange.getResponseHeaders().add("Location", callbacks.get(token) + "?userid=" + userId + "&oauth_token=" + token);
            send(exchange, 302, "");
        } else if (path.equals("/account/access_token")) {
            if (!authorized.contains(token) || !signed(OAUTH_HOST + path, params, requestTokens.get(token))) {
                send(exchange, 401, "invalid signature or token");
                return;
            }
            authorized.remove(token);
            String access = random();
            accessTokens.put(access, random());
            send(exchange, 200, "oauth_token=" + access + "&oauth_token_secret=" + accessTokens.get(access) + "&userid=" + userId);
        } else if (path.equals("/measure") && "getmeas".equals(params.get("action"))) {
            // Withings answers errors with HTTP 200 and a status: 342 is a bad signature.
            if (!accessTokens.containsKey(token) || !signed(API_HOST + path, params, accessTokens.get(token))
                    || !userId.equals(params.get("userid"))) {
                send(exchange, 200, "{\"status\":342}");
                return;
            }
            // Filters only by startdate and enddate; other getmeas filters such as meastype, which
            // Withings applies, are ignored.
            long start = Long.parseLong(params.getOrDefault("startdate", "0"));
            long end = Long.parseLong(params.getOrDefault("enddate", String.valueOf(Long.MAX_VALUE)));
            List<String> found = new ArrayList<>();
            for (String group : groups) {
                long date = Long.parseLong(group.substring(0, group.indexOf('|')));
                if (date >= start && date <= end) {
                    found.add(group.substring(group.indexOf('|') + 1));
                }
            }
            send(exchange, 200, "{\"status\":0,\"body\":{\"updatetime\":" + System.currentTimeMillis() / 1000
                    + ",\"measuregrps\":[" + String.join(",", found) + "]}}");
        } else {
            send(exchange, 404, "not found");
        }
    }

    /** RFC 5849: HMAC-SHA1 over METHOD&url&sorted params, keyed by consumer secret & token secret. */
    private boolean signed(String url, Map<String, String> params, String tokenSecret) {
        if (!consumerKey.equals(params.get("oauth_consumer_key")) || !"HMAC-SHA1".equals(params.get("oauth_signature_method"))) {
            return false;
        }
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("oauth_signature")) {
                continue;
            }
            normalized.append(normalized.length() > 0 ? "&" : "").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        String base = "GET&" + encode(url) + "&" + encode(normalized.toString());
        String key = encode(consumerSecret) + "&" + (tokenSecret != null ? encode(tokenSecret) : "");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(params.get("oauth_signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, null, body.getBytes(StandardCharsets.UTF_8));
    }
}
