package com.valberen.dietplan.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The user's profile and weight goal; the table holds a single row (see GoalQuery). Dates
 * (birthday, targetDate) are yyyyMMdd numbers. Height is stored in cm and weights in kg, both
 * read/written in the display unit (so a unit change keeps them), except the *Origin getter.
 * Gender is 0 for male, 1 for female and -1 while not chosen.
 */
@Table(name = "Goal")
public class Goal extends Model {

    public Goal() {
        super();
    }

    public double getHeight() {
        return UnitUtils.toDisplayMeasure(height);
    }

    public void setHeight(double height) {
        this.height = UnitUtils.toStorageMeasure(height);
    }

    public double getWeight() {
        return UnitUtils.toDisplayWeight(weight);
    }

    public void setWeight(double weight) {
        this.weight = UnitUtils.toStorageWeight(weight);
    }

    public double getTargetWeight() {
        return UnitUtils.toDisplayWeight(targetWeight);
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = UnitUtils.toStorageWeight(targetWeight);
    }

    public double getTargetWeightOrigin() {
        return targetWeight;
    }

    public long getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(long targetDate) {
        this.targetDate = targetDate;
    }

    /**
     * @return the target date as a Date, or null while it is not set
     */
    public Date getDate() {
        if (targetDate <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((int) (targetDate / 10000), (int) (targetDate / 100 % 100) - 1, (int) (targetDate % 100));
        return calendar.getTime();
    }

    /**
     * BMI of the target weight at this height.
     */
    public double getTargetBmi() {
        if (!(height > 0) || !(targetWeight > 0)) {
            return 0;
        }
        return AppUtils.calculateBmi(getHeight(), getTargetWeight());
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Age in whole years today, 0 without a birthday.
     */
    public int getAge() {
        if (birthday <= 0) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        long today = now.get(Calendar.YEAR) * 10000L + (now.get(Calendar.MONTH) + 1) * 100L
                + now.get(Calendar.DAY_OF_MONTH);
        int age = (int) (today / 10000 - birthday / 10000);
        if (today % 10000 < birthday % 10000) {
            age--;
        }
        return Math.max(age, 0);
    }

    public long getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGenderLabel(Context context) {
        return context.getString(gender == 1 ? R.string.label_female : R.string.label_male);
    }

    /**
     * True once height, gender and birthday are set.
     */
    public boolean isFilled() {
        return height > 0 && gender >= 0 && birthday > 0;
    }

    /**
     * True when a goal line can start at the given weight: a target weight is set and the target
     * date lies after that weight's day.
     */
    public boolean isApplicable(Weight start) {
        return start != null && targetWeight > 0 && targetDate > 0 && targetDate > start.getDateAdded();
    }

    @Column(name = "height")
    private double height;

    @Column(name = "weight")
    private double weight;

    @Column(name = "targetWeight")
    private double targetWeight;

    @Column(name = "targetDate")
    private long targetDate;

    @Column(name = "startDate")
    private long startDate;

    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "birthday")
    private long birthday;

    @Column(name = "gender")
    private int gender = -1;

    @Column(name = "duration")
    private long duration;
}
