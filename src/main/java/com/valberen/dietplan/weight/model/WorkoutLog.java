/*
 * Stores one workout entry in the WorkoutLog table: title, exercise, type, duration, distance,
 * heart rate, calories and when it was added. workSets and unitSystem are plain fields that
 * ActiveAndroid does not save, so they must be set again after loading. Distance is converted
 * between display and storage units only when unitSystem is 2, so setUnitSystem must be called
 * before setDistance or getDistance.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Date;
import java.util.List;

@Table(name = "WorkoutLog")
public class WorkoutLog extends Model {
    public long getTimeAdded() {
        return timeAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitSystem(int unitSystem) {
        this.unitSystem = unitSystem;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<WorkSet> getWorkSets() {
        return workSets;
    }

    public void setWorkSets(List<WorkSet> workSets) {
        this.workSets = workSets;
    }

    public long getExercise() {
        return exercise;
    }

    public void setExercise(long exercise) {
        this.exercise = exercise;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDistance() {
        long displayDistance =  this.distance;
        // A negative unitSystem throws RuntimeException; the default 0 and every other value leave
        // distance unconverted.
        if (this.unitSystem < 0) {
            throw new RuntimeException();
        } else if (this.unitSystem == 2) {
            displayDistance = AppUtils.toDisplayDistance(displayDistance);
        }
        return displayDistance;
    }

    public void setDistance(long distance) {
        // Uses the same unitSystem checks as getDistance, so a value that is set and then read
        // back goes through matching conversions.
        if (this.unitSystem < 0) {
            throw new RuntimeException();
        } else if (this.unitSystem == 2) {
            this.distance = AppUtils.toStorageDistance(distance);
        } else {
            this.distance = distance;
        }
    }

    public long getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(long heartRate) {
        this.heartRate = heartRate;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Date getTimeAddedDate() {
        // Returns a new Date on each call, holding timeAdded as epoch milliseconds, so changing
        // the Date does not change the entry.
        Date date = new Date();
        date.setTime(getTimeAdded());
        return date;
    }

    /**
     * Not a column; a caller has to attach the sets.
     */
    private List<WorkSet> workSets;

    /**
     * Not a column; it is 0 after loading until setUnitSystem is called.
     */
    private int unitSystem;

    @Column(name = "title")
    private String title;

    @Column(name = "calories")
    private long calories;

    /**
     * The field maps to the column name given in the annotation. Renaming the field leaves the
     * column unchanged, but editing the annotation string points the field at a different column.
     */
    @Column(name = "excercise")
    private long exercise;

    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "timeAdded")
    private long timeAdded;

    @Column(name = "duration")
    private long duration;

    @Column(name = "heartRate")
    private long heartRate;

    @Column(name = "dicance")
    private long distance;

    @Column(name = "type")
    private long type;

    @Column(name = "tag")
    private String tag;
}
