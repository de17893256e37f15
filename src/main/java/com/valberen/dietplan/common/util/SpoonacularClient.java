/*
 * Calls the Spoonacular food API over HTTP and either turns its JSON into RestaurantItem lists or
 * hands back raw JSON strings. Search methods build a paged query URL, run a blocking OkHttp call
 * and pass the body to parseMenuItemsJson or parseProductsJson, which keep only items with a
 * positive id and a title. Lookup methods return the raw body, or null when the request throws,
 * and parseIngredients posts a form instead of sending a GET. Because execute() is synchronous, a
 * call on Android's main thread throws, is caught, and falls back to the empty or null result.
 */
package com.valberen.dietplan.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.ui.model.RestaurantItem;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpoonacularClient {

    /** The API's address; the system property spoonacular.base.url points the client elsewhere. */
    private static String baseUrl() {
        return System.getProperty("spoonacular.base.url", "https://api.spoonacular.com");
    }

    public static List<RestaurantItem> searchMenuItems(String query, int page){

        int pageSize = 50;
        // Pages are zero-based and fixed at 50 items: page 0 asks for offset 0, and page 2 asks
        // for offset 100.
        int offset = page * pageSize;

        try {
            // Only the query is URL-encoded as UTF-8, so a search for "mac & cheese" reaches the
            // server as mac+%26+cheese rather than splitting the parameters.
            URL url = new URL(String.format(baseUrl() + "/food/menuItems/search?query=%s&offset=%s&number=%s&apiKey=YOUR_API_KEY",
                    URLEncoder.encode(query, "UTF-8"), offset, pageSize));

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            // A missing body becomes "", which the parser turns into an empty list.
            String body = response.body() != null ? response.body().string() : "";

            return parseMenuItemsJson(body);

        } catch (Exception e){
            // Network, URL and encoding failures all end in the empty list below, so callers
            // cannot tell an error from a search with no hits.
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static List<RestaurantItem> searchProducts(String query, int page){

        int pageSize = 50;
        int offset = page * pageSize;

        try {
            URL url = new URL(String.format(baseUrl() + "/food/products/search?query=%s&offset=%s&number=%s&apiKey=YOUR_API_KEY",
                    URLEncoder.encode(query, "UTF-8"), offset, pageSize));

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            String body = response.body() != null ? response.body().string() : "";

            return parseProductsJson(body);

        } catch (Exception e){
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static String getProduct(String productId) {
        try {
            URL url = new URL(String.format(baseUrl() + "/food/products/%s?apiKey=YOUR_API_KEY",
                    productId));

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            // No status check is made here, so an error response's body is returned like a
            // success. An empty string means the response had no body, while null means the call
            // threw.
            return response.body() != null ? response.body().string() : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getProductByUpc(String upc) {
        try {
            URL url = new URL(String.format(baseUrl() + "/food/products/upc/%s?apiKey=YOUR_API_KEY",
                    upc));

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            return response.body() != null ? response.body().string() : "";

        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static String getMenuItem(String productId) {
        try {
            URL url = new URL(String.format(baseUrl() + "/food/menuItems/%s?apiKey=YOUR_API_KEY",
                    productId));

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

            // A failed request gives null, not the server's error body, so no blank item is shown.
            if (!response.isSuccessful()) {
                return null;
            }

            return response.body() != null ? response.body().string() : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static List<RestaurantItem> parseMenuItemsJson(String json){

        List<RestaurantItem> lst = new ArrayList<>();
        if(TextUtils.isEmpty(json)){
            return lst;
        }

        try {
            // Gson reads the document into untyped maps and lists, so "menuItems" comes back as a
            // List with one Map per JSON object.
            Gson gson = new GsonBuilder().create();
            @SuppressWarnings({"unchecked", "rawtypes"})
            Map map = gson.fromJson(json, Map.class);
            if(map == null){
                return lst;
            }

            @SuppressWarnings("unchecked")
            List<Map> restuarantItems = (List<Map>)map.get("menuItems");
            if(restuarantItems == null){
                return lst;
            }

            for(Map item : restuarantItems){
                RestaurantItem nItem = new RestaurantItem();
                nItem.parse(item);

                // Entries whose parse leaves an id of zero or less, or an empty title, are
                // dropped, so one malformed entry does not reach the list.
                if(nItem.getId() <= 0 || TextUtils.isEmpty(nItem.getTitle())){
                    continue;
                }

                lst.add(nItem);
            }

        } catch (Exception e){
            // An exception partway through the loop keeps the items already added, so a partial
            // list can come back.
            e.printStackTrace();
        }

        return lst;
    }

    /**
     * Has the same shape and rules as parseMenuItemsJson, but reads the "products" array instead
     * of "menuItems".
     */
    public static List<RestaurantItem> parseProductsJson(String json){

        List<RestaurantItem> lst = new ArrayList<>();
        if(TextUtils.isEmpty(json)){
            return lst;
        }

        try {
            Gson gson = new GsonBuilder().create();
            @SuppressWarnings({"unchecked", "rawtypes"})
            Map map = gson.fromJson(json, Map.class);
            if(map == null){
                return lst;
            }

            @SuppressWarnings("unchecked")
            List<Map> restuarantItems = (List<Map>)map.get("products");
            if(restuarantItems == null){
                return lst;
            }

            for(Map item : restuarantItems){
                RestaurantItem nItem = new RestaurantItem();
                nItem.parse(item);

                if(nItem.getId() <= 0 || TextUtils.isEmpty(nItem.getTitle())){
                    continue;
                }

                lst.add(nItem);
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return lst;
    }

    public static String parseIngredients(String ingredients){

        try {
            // The nutrition flag is sent in the query string while the ingredient text goes in the
            // POST form body below, so a long ingredient list does not lengthen the URL.
            URL url = new URL(baseUrl() + "/recipes/parseIngredients?apiKey=YOUR_API_KEY&includeNutrition=true");

            OkHttpClient client = new OkHttpClient.Builder().build();

            FormBody formBody = new FormBody.Builder()
                    .add("ingredientList", ingredients)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = client.newCall(request).execute();

            return response.body() != null ? response.body().string() : "";

        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
