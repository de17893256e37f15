/*
 * Reads DrinkSummary rows: the single summary stored for a day, and pages of 15 days with positive
 * intake, newest first.
 */
package com.valberen.dietplan.weight.dao;

import android.util.Pair;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.DrinkSummary;

import java.util.List;

/**
 * Handles Queries for DrinkSummary
 */
public class DrinkSummaryQuery {

    public static DrinkSummary getDrinkSummary(long date) {
        return new Select().from(DrinkSummary.class).where("date=?", date).executeSingle();
    }

    public static Pair<Boolean, List<DrinkSummary>> getDrinkSummaryPage(int page) {

        // Page 2 skips 15 rows, giving the limit "15,15". The flag is true whenever the returned
        // page is non-empty.
        int skipStep = 15 * (page - 1);
        String limit = skipStep + ",15";
        List<DrinkSummary> summaries = new Select().from(DrinkSummary.class).where("curIntake>0").limit(limit).orderBy("date desc").execute();
        return new Pair<Boolean, List<DrinkSummary>>(summaries.size() > 0, summaries);
    }

}
