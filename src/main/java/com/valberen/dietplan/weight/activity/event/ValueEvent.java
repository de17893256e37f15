package com.valberen.dietplan.weight.activity.event;

/**
 * Index (the code: 1 profile changed, 2 goal changed, 4 target picked, 5 cancel, 6 plan reset)
 * plus a double value. Unlike common.ui.event.IntValueEvent the value is a double.
 */
public class ValueEvent {

    private int index;
    private double value;

    public ValueEvent(int index) {
        this.index = index;
    }

    /** With a value, e.g. index 4 and the weight picked on the BMI slider. */
    public ValueEvent(int index, double value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }
}
