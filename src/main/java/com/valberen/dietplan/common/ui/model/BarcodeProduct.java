/*
 * Product record built from a parsed map: barcode, name and brand come from top-level keys, and
 * display comes from the map nested under packaging_photos and then front.
 */
package com.valberen.dietplan.common.ui.model;

import com.valberen.dietplan.common.util.MapValues;

import java.util.Map;

public class BarcodeProduct {
    private String barcode;
    private String name;
    private String brand;
    private String display;

    public BarcodeProduct() {
    }

    /**
     * A null map leaves every field null. A missing packaging_photos or front entry just leaves
     * display null. A value there that is not a Map throws ClassCastException.
     */
    public BarcodeProduct(Map map) {
        if (null == map) return;

        barcode = MapValues.getString(map, "barcode");
        name = MapValues.getString(map, "name");
        brand = MapValues.getString(map, "brand");

        final Map photo = (Map) map.get("packaging_photos");
        if (null != photo) {
            final Map front = (Map) photo.get("front");

            if (null != front) {
                display = MapValues.getString(front, "display");
            }
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getDisplay() {
        return display;
    }
}
