package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus a text (a Weight column, for index 100).
 */
public class TextIndexEvent {

    private int index;
    private String text;

    public TextIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
