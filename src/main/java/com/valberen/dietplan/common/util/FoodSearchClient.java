package com.valberen.dietplan.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.entity.Food;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the remote food search. The query string (NumPerPage, PageId, SearchQuery, ClFilter,
 * ...) is sent as is; the answer is a JSON array of foods whose keys are Food's field names. The
 * call blocks, so run it off the main thread.
 */
public class FoodSearchClient {

    /** Path on the search host; the system property foodsearch.base.url names the host (default https://food-search.example). */
    private static final String SEARCH_PATH = "/api/search?";

    private final OkHttpClient client = new OkHttpClient.Builder().build();
    private final Gson gson = new GsonBuilder().create();

    public List<Food> searchFoods(String query) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("foodsearch.base.url", "https://food-search.example") + SEARCH_PATH + query).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Food search failed: HTTP " + response.code());
            }
            Food[] foods = gson.fromJson(response.body().string(), Food[].class);
            return foods != null ? new ArrayList<>(Arrays.asList(foods)) : new ArrayList<>();
        }
    }
}
