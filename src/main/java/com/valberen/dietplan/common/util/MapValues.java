package com.valberen.dietplan.common.util;

import java.util.Map;

/**
 * Null-safe reads from JSON maps (as parsed by Gson, where numbers arrive as Double). A missing
 * map or key gives "" for strings and 0 for numbers.
 */
public class MapValues {

    /** The value's toString(), so a JSON number 2 reads as "2.0". */
    public static String getString(Map map, String key) {
        Object value = map != null ? map.get(key) : null;
        return value != null ? value.toString() : "";
    }

    public static double getDouble(Map map, String key) {
        Object value = map != null ? map.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0d;
    }

    /** Decimals are truncated, so 2.9 reads as 2. */
    public static int getInt(Map map, String key) {
        return (int) getDouble(map, key);
    }
}
