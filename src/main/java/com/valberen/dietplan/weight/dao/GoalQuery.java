package com.valberen.dietplan.weight.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Goal;

/**
 * This class is responsible for handling all sorts of Goal Query
 */
public class GoalQuery {

    private static Goal cachedGoal;

    /**
     * @return the stored goal, cached after the first load
     */
    public static Goal getGoal() {
        // A null result is not cached, so every call queries again until a goal exists.
        if (cachedGoal == null) {
            cachedGoal = new Select().from(Goal.class).executeSingle();
        }
        return cachedGoal;
    }

    public static void deleteGoal() {
        // Removes every goal row and forgets the cached one.
        new Delete().from(Goal.class).execute();
        cachedGoal = null;
    }
}
