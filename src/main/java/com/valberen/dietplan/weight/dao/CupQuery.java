package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Cup;

import java.util.List;

/**
 * Handles Queries for Cup
 */
public class CupQuery {

    public static List<Cup> getAllCups() {
        // Cups are ordered by icon.
        return new Select().from(Cup.class).orderBy("icon asc").execute();
    }

    /**
     * Creates and saves a default cup if none is stored yet
     *
     * @return the default cup
     */
    public static Cup getDefaultCup() {
        // When several cups are flagged default, only one is returned. The first call with none
        // flagged writes a new cup of size 231.0 with icon 0.
        Cup defaultCup = new Select().from(Cup.class).where("isDefault=1").executeSingle();
        if (defaultCup == null) {
            defaultCup = new Cup();
            defaultCup.setIcon(0);
            defaultCup.setIsDefault(1);
            defaultCup.setSize(231.0);
            defaultCup.save();
        }
        return defaultCup;
    }


}
