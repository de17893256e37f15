/*
 * Restaurant item filled by parse from a map's id, title, restaurantChain, servingSize,
 * readableServingSize, image and price keys. tag is set separately through setTag and never read
 * from the map.
 */
package com.valberen.dietplan.common.ui.model;

import com.valberen.dietplan.common.util.MapValues;

import java.util.Map;

public class RestaurantItem {
    private int id;
    private String title;
    private String chain;
    private String servingSize;
    private String readableServingSize;
    private String image;
    private double price;
    private String tag;

    /**
     * A null map returns early and leaves every field at its default. Calling parse again
     * overwrites the map-backed fields but keeps tag.
     */
    public void parse(Map map) {
        if (null == map) return;

        id = MapValues.getInt(map, "id");
        title = MapValues.getString(map, "title");
        chain = MapValues.getString(map, "restaurantChain");
        servingSize = MapValues.getString(map, "servingSize");
        readableServingSize = MapValues.getString(map, "readableServingSize");
        image = MapValues.getString(map, "image");
        price = MapValues.getDouble(map, "price");
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChain() {
        return chain;
    }

    public String getServingSize() {
        return servingSize;
    }

    public String getImage() {
        return image;
    }
}
