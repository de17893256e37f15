package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only a position; matchesPosition compares it.
 */
public class SelectionEvent {

    private int position;

    public SelectionEvent(int position) {
        this.position = position;
    }

    public boolean matchesPosition(int position) {
        return this.position == position;
    }
}
