package com.valberen.dietplan.weight.util;

import android.os.Environment;

import java.io.File;

/**
 * Finds the food database file of a language on the device: WeightTrack/food_<lang>.json under
 * the external storage root, one food per line as JSON.
 */
public class FoodFileLocator {

    /**
     * The file's path, or null when there is none.
     */
    public String locate(String lang) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "WeightTrack"), "food_" + lang + ".json");
        return file.exists() ? file.getPath() : null;
    }
}
