package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus an optional name (a message to show). name stays null unless set.
 */
public class NamedIndexEvent {

    private int index;
    private String name;

    public NamedIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
