/*
 * Lists, looks up, creates and clears Plan rows. Meal plans are the plans tagged "meal_plan", and
 * they come back in dateAdded order. Creating a meal plan stores its title, image URL and
 * reference URL as a JSON map in the demo field. Deleting a plan goes through PlanItemQuery to
 * remove that plan's items.
 */
package com.valberen.dietplan.common.db.dao;

import com.activeandroid.query.Select;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.db.entity.Plan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanQuery {

    public static List<Plan> listAllPlans() {
        return new Select().from(Plan.class).orderBy("dateAdded asc").execute();
    }

    public static List<Plan> listMealPlans() {
        return new Select().from(Plan.class).where("tag=?", "meal_plan").orderBy("dateAdded asc").execute();
    }

    public static Plan getMealPlanByTitle(String title) {
        // When several meal plans share a title, the one with the earliest dateAdded is returned;
        // the result is null if none match.
        return new Select().from(Plan.class).where("tag=? and title=?", "meal_plan", title).orderBy("dateAdded asc").executeSingle();
    }

    public static void createMealPlan(String planName, String imgUrl, String refUrl) {

        Plan planWeek = new Plan();
        planWeek.setTitle(planName);
        planWeek.setTag("meal_plan");
        planWeek.setDateAdded(AppUtils.currentDateKey());
        // The keys P_TITLE, url and P_IMAGE are turned into a JSON object by Gson and stored
        // through setDemo.
        Map<String, String> info = new HashMap<String, String>();
        info.put("P_TITLE", planName);
        info.put("url", refUrl);
        info.put("P_IMAGE", imgUrl);
        String dataJson = new GsonBuilder().create().toJson(info);
        planWeek.setDemo(dataJson);
        // save() writes the new plan row; the method does not return it, so callers must look it
        // up again, for example by title.
        planWeek.save();
    }

    // Removes the plan's items; the plan row itself is left in place.
    public static void deletePlan(Plan plan) {
        // A null plan is ignored.
        if (plan == null) {
            return;
        }
        PlanItemQuery.deleteByPlan(plan.getId());
    }

}
