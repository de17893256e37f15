/*
 * Fetches one WaterProfile row with ActiveAndroid's executeSingle, the first row the query
 * returns.
 */
package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.WaterProfile;

/**
 * Handles Queries for a Water Profile
 */
public class WaterProfileQuery {

    public static WaterProfile getWaterProfile() {
        return new Select().from(WaterProfile.class).executeSingle();
    }
}
