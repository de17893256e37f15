/*
 * Reads Drink rows for one day value: the day's entries with the newest time first, and the summed
 * intake from a raw SQL query.
 */
package com.valberen.dietplan.weight.dao;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Drink;

import java.util.List;

/**
 * Handles Drink Queries
 */
public class DrinkQuery {

    public static List<Drink> getDrinksForDate(long date) {
        // The day value is placed straight into the where clause rather than bound as an argument.
        return new Select().from(Drink.class).where("date=" + date).orderBy("time desc").execute();
    }

    public static double getTotalIntake(long date) {

        double total = 0;

        try {
            String sql = "select sum(intake) from Drink where date=" + date;
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null) {
                c.moveToFirst();
                total = c.getDouble(0);
                c.close();
            }
        } catch (Exception ex) {
            // A failed query is printed here and the method returns the starting total of 0.
            ex.printStackTrace();
        }

        return total;
    }
}
