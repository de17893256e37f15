/*
 * Parses a JSON string whose "items" key holds a list of objects and wraps each object in a
 * BarcodeProduct. Empty input or a missing "items" key gives an empty list. An exception during
 * parsing is printed, and any items added before it are kept.
 */
package com.valberen.dietplan.common.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemList {
    private List<BarcodeProduct> items = new ArrayList<>();

    public ItemList(String queryResult) {
        try {
            if(TextUtils.isEmpty(queryResult)) {
                return;
            }
            Gson gson = new GsonBuilder().create();
            // Gson parses into untyped maps here, so numeric values inside each product map arrive
            // as Double.
            Map<String, List<Map>> map = gson.fromJson(queryResult, Map.class);
            List<Map> results = map.get("items");
            if(results == null) {
                return;
            }
            for(Map productMap : results) {
                BarcodeProduct item = new BarcodeProduct(productMap);
                items.add(item);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<BarcodeProduct> getItems() {
        return items;
    }
}
