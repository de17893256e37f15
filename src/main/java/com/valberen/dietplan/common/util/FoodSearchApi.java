/*
 * Searches branded foods by name over HTTP and parses the response body into BarcodeProduct items
 * through ItemList. Each call builds a fresh OkHttp client with a certificate pin for the service
 * host and runs the request synchronously, so it must be called off the main thread.
 */
package com.valberen.dietplan.common.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.valberen.dietplan.common.ui.model.BarcodeProduct;
import com.valberen.dietplan.common.ui.model.ItemList;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FoodSearchApi {

    private static String certificatePin = "sha256/rhXicGw9cJtcrxVOiPigi/UItdRFEWdQxz4iJJPPsaQ=";

    public static List<BarcodeProduct> searchFoods(String name) throws IOException {
        // A system property can override the base URL. The name is URL-encoded as UTF-8, so a null
        // name is sent as "null". Results are limited to ten items from the first page.
        final URL url = new URL(String.format(System.getProperty("chompthis.base.url", "https://chompthis.com") + "/api/v2/food/branded/name.php?name=%s&limit=10&page=1&api_key=YOUR_API_KEY",
                URLEncoder.encode(String.valueOf(name), "UTF-8")));
        // The pin applies only to connections to the named host.
        final CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("chompthis.com", certificatePin)
                .build();

        final OkHttpClient client = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .build();

        final Response response = client.newCall(request).execute();
        // A missing body is parsed as an empty string.
        final ItemList itemList = new ItemList(response.body() != null ? response.body().string() : "");

        return itemList.getItems();
    }
}
