package com.valberen.dietplan.weight.util;

import android.os.Environment;

import java.io.File;

/**
 * Finds the recipe database file of a language on the device: WeightTrack/recipe_<lang>.txt
 * under the external storage root, one recipe per line as
 * no=name=serving=calories=protein=carb=fat=foodGroup.
 */
public class RecipeFileLocator {

    /**
     * The file, or null when there is none.
     */
    public File locate(String lang) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "WeightTrack"), "recipe_" + lang + ".txt");
        return file.exists() ? file : null;
    }
}
