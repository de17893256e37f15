package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.TrackPlan;

/**
 * Reads the TrackPlan goals; there is at most one plan per type.
 */
public class TrackPlanDao {

    /**
     * @return the plan of the type (TrackPlan.T_FAT, T_MUSCLE or Weight.getPlanType), or null
     */
    public static TrackPlan getPlan(int type) {
        return new Select().from(TrackPlan.class).where("type=?", type).executeSingle();
    }
}
