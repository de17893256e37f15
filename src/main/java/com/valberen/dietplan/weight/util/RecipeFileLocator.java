package com.valberen.dietplan.weight.util;

import java.io.File;

/**
 * Fetches the recipe database file of a language from the food database host into
 * WeightTrack/recipe_<lang>.txt under the external storage root (see FoodFileLocator), one recipe
 * per line as no=name=serving=calories=protein=carb=fat=foodGroup.
 */
public class RecipeFileLocator {

    /**
     * The file, or null when it can't be had.
     */
    public File locate(String lang) {
        return FoodFileLocator.fetch("recipe_" + lang + ".txt");
    }
}
