/*
 * A stored calorie plan that holds a daily calorie target, a work activity level, a leisure
 * activity level, a start day and a tag. isActiveOn checks a date against the target, the start
 * day and the target date of the goal returned by GoalQuery.getGoal(). getEnergyFactor turns the
 * two activity levels into one multiplier. getActivityLabel maps a type and a level to a localized
 * string.
 */
package com.valberen.dietplan.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Date;

@Table(name = "CaloriePlan")
public class CaloriePlan extends Model {

    /**
     * Work activity level, which getEnergyFactor reads as 0 to 3; new plans start at 1.
     */
    @Column(name = "activity")
    private int activity = 1;
    @Column(name = "calories")
    private long calories;

    /**
     * Leisure activity level, which getEnergyFactor reads as 0 to 4; new plans start at 1.
     */
    @Column(name = "leisureActivity")
    private int leisureActivity = 1;

    /**
     * Start day, which isActiveOn compares with AppUtils.toDateValue; it has a setter but no
     * getter.
     */
    @Column(name = "dateStart")
    private long dateStart;

    // tag of the plan
    @Column(name = "tag")
    private String tag;

    public CaloriePlan() {
    }


    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public String getTag() {
        return tag;
    }

    public int getLeisureActivity() {
        return leisureActivity;
    }

    public void setLeisureActivity(int leisureActivity) {
        this.leisureActivity = leisureActivity;
    }

    /**
     * Returns false for a null date or a calorie target of 0 or less. Otherwise the day must lie
     * between dateStart and the current goal's end date, both ends inclusive. dateStart must
     * therefore use the same day units that AppUtils.toDateValue returns.
     */
    public boolean isActiveOn(Date date) {
        if (date == null) {
            return false;
        }

        if (calories <= 0) {
            return false;
        }

        long today = AppUtils.toDateValue(date);
        if (today < dateStart || today > GoalQuery.getGoal().getTargetDate()) {
            return false;
        }

        return true;
    }

    /**
     * Multiplies a work factor (1.4 to 2.0 in steps of 0.2) by a leisure factor (1.4 to 2.2)
     * through AppUtils.multiply, then passes the product to AppUtils.round(result, 2.0). For
     * example, the default levels 1 and 1 give 1.6 × 1.6 = 2.56 before rounding. A level outside
     * the listed values leaves its factor at 0 before the multiplication.
     */
    public double getEnergyFactor() {
        double workFactor = 0;
        if (activity == 0) {
            workFactor = 1.4;
        } else if (activity == 1) {
            workFactor = 1.6;
        } else if (activity == 2) {
            workFactor = 1.8;
        } else if (activity == 3) {
            workFactor = 2.0;
        }

        double leisureFactor = 0;
        if (leisureActivity == 0) {
            leisureFactor = 1.4;
        } else if (leisureActivity == 1) {
            leisureFactor = 1.6;
        } else if (leisureActivity == 2) {
            leisureFactor = 1.8;
        } else if (leisureActivity == 3) {
            leisureFactor = 2.0;
        } else if (leisureActivity == 4) {
            leisureFactor = 2.2;
        }

        double result = AppUtils.multiply(workFactor, leisureFactor);
        result = AppUtils.round(result, 2.0);

        // Much more exercises
        if (activity == 3 && leisureActivity >= 3) {
            result += 1;
        }

        return result;

    }

    /**
     * Uses the given type and level rather than this plan's fields. Type 1 accepts levels 0 to 3,
     * like activity, and type 2 accepts levels 0 to 4, like leisureActivity. Both types share the
     * first three labels. The method returns an empty string for a null context, any other type or
     * an unlisted level.
     */
    public String getActivityLabel(Context context, int type, int level) {
        String label = "";
        if (context == null) {
            return label;
        }

        if (type == 1) {
            if (level == 0) {
                label = context.getString(R.string.label_activity_very_light);
            } else if (level == 1) {
                label = context.getString(R.string.label_activity_light);
            } else if (level == 2) {
                label = context.getString(R.string.label_activity_moderate);
            } else if (level == 3) {
                label = context.getString(R.string.label_activity_heavy);
            }
        } else if (type == 2) {
            if (level == 0) {
                label = context.getString(R.string.label_activity_very_light);
            } else if (level == 1) {
                label = context.getString(R.string.label_activity_light);
            } else if (level == 2) {
                label = context.getString(R.string.label_activity_moderate);
            } else if (level == 3) {
                label = context.getString(R.string.label_activity_active);
            } else if (level == 4) {
                label = context.getString(R.string.label_activity_very_activity);
            }
        }

        return label;
    }
}
