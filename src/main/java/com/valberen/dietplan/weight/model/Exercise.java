package com.valberen.dietplan.weight.model;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.pro.wwpoints.R;

/**
 * An exercise that workout logs refer to by id (WorkoutLog.exercise). Type 1 is a strength
 * exercise, type 2 a cardio one. field1 is the label of a video programme ("wl_5m"), in which case
 * activityNo is the YouTube id of the video. calorieUnit is the kcal burnt per pound of body
 * weight per minute, used to estimate the calories of a cardio session; 0 means no estimate. Default exercises carry an activityNo, the
 * user's own have none.
 */
@Table(name = "Exercise")
public class Exercise extends Model {

    public Exercise() {
        super();
    }

    /**
     * Title shown above an exercise list filtered by a label; "" without a label.
     */
    public static String getTagTitle(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if ("wl_5m".equals(tag)) {
            return context.getString(R.string.label_weight_loss);
        }
        return tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public String getField1() {
        return field1;
    }

    public double getCalorieUnit() {
        return calorieUnit;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public void setCalorieUnit(double calorieUnit) {
        this.calorieUnit = calorieUnit;
    }

    @Column(name = "name")
    private String name;

    @Column(name = "type")
    private long type;

    @Column(name = "activityNo")
    private String activityNo;

    @Column(name = "field1")
    private String field1;

    @Column(name = "calorieUnit")
    private double calorieUnit;

    @Column(name = "dateAdded")
    private long dateAdded;
}
