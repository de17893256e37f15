package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only an index. LogMainFragment shows its content on index 3.
 */
public class IndexOnlyEvent {

    private int index;

    public IndexOnlyEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
