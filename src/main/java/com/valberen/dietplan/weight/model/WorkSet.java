/*
 * Stores one set of an activity, as a row of the WorkSet table: reps, weight, calories and when it
 * was added. Weight is a whole number in storage units, and UnitUtils converts it on get and set.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.UnitUtils;

@Table(name = "WorkSet")
public class WorkSet extends Model {
    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public long getActivity() {
        return activity;
    }

    public void setActivity(long activity) {
        this.activity = activity;
    }

    public long getReps() {
        return reps;
    }

    public void setReps(long reps) {
        this.reps = reps;
    }

    public long getWeight() {
        // Both directions convert through double and truncate with longValue, so a converted 22.7
        // becomes 22, and a set followed by a get can lose the fraction.
        return Double.valueOf(UnitUtils.toDisplayWeight(weight)).longValue();
    }

    public void setWeight(long weight) {
        this.weight = Double.valueOf(UnitUtils.toStorageWeight(weight)).longValue();
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
    }

    @Column(name = "activity")
    private long activity;

    @Column(name = "reps")
    private long reps;

    @Column(name = "weight")
    private long weight;

    @Column(name = "calories")
    private long calories;

    @Column(name = "timeAdded")
    private long timeAdded;

    @Column(name = "dateAdded")
    private long dateAdded;
}
