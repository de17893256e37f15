package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus the note of the food row that was tapped.
 */
public class OpenFoodFoodsEvent {

    private int index;
    private String note;

    public OpenFoodFoodsEvent(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
