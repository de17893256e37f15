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

    public TitledIndexEvent(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
