/*
 * Immutable value holder: its four fields are set once in the constructor and only read back
 * through getters.
 */
package com.valberen.dietplan.common.ui.model;

/**
 * A workout program tile: name, description, program code and cover drawable.
 */
public class WorkoutCard {
    private final String name;
    private final String description;
    private final String code;
    /**
     * A drawable resource id, which only resolves to an image against a Context.
     */
    private final int imageResId;

    public WorkoutCard(String name, String description, String code, int imageResId) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public int getImageResId() {
        return imageResId;
    }
}
