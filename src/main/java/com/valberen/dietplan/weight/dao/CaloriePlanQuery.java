/*
 * Fetches one CaloriePlan row with ActiveAndroid's executeSingle, the first row the query returns.
 */
package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.CaloriePlan;

/**
 * Handles Queries for CaloriePlan
 */
public class CaloriePlanQuery {

    public static CaloriePlan getCaloriePlan() {
        return new Select().from(CaloriePlan.class).executeSingle();
    }
}
