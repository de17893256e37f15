package com.valberen.dietplan.weight.activity.event;

import com.valberen.dietplan.weight.model.Exercise;

/**
 * Exercise screens talk through this event. Besides the index it may carry an exercise, a label
 * (the search filter) and a time (a workout log id for delete requests).
 */
public class ExerciseEvent {

    private int index;
    private Exercise exercise;
    private String label;
    private long time;

    public ExerciseEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
