/*
 * Offers tracking hooks that do nothing: every track method has an empty body, and createParams
 * ignores its arguments and returns a new empty map.
 */
package com.valberen.dietplan.weight.util;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static Map<String, String> createParams(String key, String value) {
        return new HashMap<>();
    }

    public static void trackScreen(String name) {
    }

    public static void trackEvent(String category, String action, String label) {

    }

    public static void trackError(String errorText) {

    }

    public static void trackAction(String action) {

    }
}
