package com.valberen.dietplan.weight.util;

import android.content.Context;

/**
 * Names of the difficulty levels and muscle groups of the exercise video catalogue, looked up by
 * their numeric ids. Unknown ids give an empty string.
 */
public class ActivityNameResolver {

    private static final String[] DIFFICULTIES = {
            "", "Beginner", "Easy", "Moderate", "Hard", "Very hard"
    };

    private static final String[] MUSCLE_GROUPS = {
            "", "Upper body", "Lower body", "Core", "Total body", "Arms", "Shoulders", "Chest",
            "Back", "Glutes", "Legs"
    };

    public static String getDifficultyLabel(Context context, int id) {
        return lookup(DIFFICULTIES, id);
    }

    public static String getMuscleGroupLabel(Context context, int id) {
        return lookup(MUSCLE_GROUPS, id);
    }

    private static String lookup(String[] names, int id) {
        return id > 0 && id < names.length ? names[id] : "";
    }
}
