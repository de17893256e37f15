package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only an index; used by the first-run setup pages.
 */
public class IndexEvent {

    private int index;

    public IndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
