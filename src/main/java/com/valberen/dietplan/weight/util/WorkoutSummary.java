package com.valberen.dietplan.weight.util;

import com.valberen.dietplan.weight.model.WorkSet;
import com.valberen.dietplan.weight.model.WorkoutLog;

import java.util.List;

/**
 * Totals of a day's workout logs: exercises, sets, reps, weight lifted (reps times set weight,
 * in the display unit) and calories of the logs and their sets.
 */
public class WorkoutSummary {

    private int exerciseCount;
    private int setCount;
    private int repCount;
    private int liftTotal;
    private long calorieTotal;

    public WorkoutSummary(List<WorkoutLog> logs) {
        if (logs == null) {
            return;
        }
        exerciseCount = logs.size();
        for (WorkoutLog log : logs) {
            calorieTotal += log.getCalories();
            List<WorkSet> sets = log.getWorkSets();
            if (sets == null) {
                continue;
            }
            setCount += sets.size();
            for (WorkSet set : sets) {
                repCount += set.getReps();
                liftTotal += set.getReps() * set.getWeight();
                calorieTotal += set.getCalories();
            }
        }
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public int getSetCount() {
        return setCount;
    }

    public int getRepCount() {
        return repCount;
    }

    public int getLiftTotal() {
        return liftTotal;
    }

    public long getCalorieTotal() {
        return calorieTotal;
    }
}
