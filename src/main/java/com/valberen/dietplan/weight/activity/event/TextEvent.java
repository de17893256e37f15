package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus a text (an error message, or null for success).
 */
public class TextEvent {

    private int index;
    private String text;

    public TextEvent(int index) {
        this.index = index;
    }

    public boolean matchesIndex(int index) {
        return this.index == index;
    }

    public void setText(String text) {
        this.text = text;
    }
}
