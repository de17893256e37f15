/*
 * Deletes and searches Food rows. The two delete calls split the foods with cate "L" by whether
 * their tag is "R". The search returns pages of 15 foods ordered by name.
 */
package com.valberen.dietplan.weight.dao;

import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles food Queries
 */
public class FoodQuery {

    public static void deleteNonRFoods() {
        // In SQL a comparison with a null tag is never true, so foods in cate "L" that have no tag
        // are removed by neither delete.
        new Delete().from(Food.class).where("cate=? and tag<>?", "L", "R").execute();
    }

    public static void deleteRFoods() {
        new Delete().from(Food.class).where("cate=? and tag=?", "L", "R").execute();

    }

    public static Pair<Boolean, List<Food>> searchFoodPage(int page, String keywords) {
        int skipStep = 15 * (page - 1);
        String limit = skipStep + ",15";
        List<Food> foods = new ArrayList<Food>();
        try {
            if (keywords != null && keywords.trim().length() != 0) {
                // Single quotes in the keyword are doubled so it stays inside one SQL string
                // literal, and the surrounding % signs make this a substring match on name.
                foods = new Select().from(Food.class).where("name like '%" + keywords.replace("'", "''") + "%'").limit(limit).orderBy("name asc").execute();
            } else {
                // Blank or null keywords page through all foods by name, and an exception leaves
                // the empty list with the flag false.
                foods = new Select().from(Food.class).limit(limit).orderBy("name asc").execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        boolean more = true;
        if (foods.size() <= 0) {
            more = false;
        }
        return new Pair<Boolean, List<Food>>(more, foods);
    }

}
