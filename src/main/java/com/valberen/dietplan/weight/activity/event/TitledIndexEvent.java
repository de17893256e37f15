package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus a title (for index 4, the url to load).
 */
public class TitledIndexEvent {

    private int index;
    private String title;

    public TitledIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
