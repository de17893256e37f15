/*
 * Lists WorkoutItem rows of one workout, optionally narrowed to one tag, always ordered by the
 * worder column.
 */
package com.valberen.dietplan.common.db.dao;

import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.WorkoutItem;

import java.util.List;

public class WorkoutItemQuery {

    public static List<WorkoutItem> listByWorkout(String workout) {
        return new Select().from(WorkoutItem.class).where("workout=?", workout).orderBy("worder").execute();
    }

    public static List<WorkoutItem> listByWorkoutAndTag(String workout, String tag) {
        return new Select().from(WorkoutItem.class).where("workout=? and tag=?", workout, tag).orderBy("worder").execute();
    }

}
