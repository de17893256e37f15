package com.valberen.dietplan.weight.activity.event;

/**
 * Level plus a title (a challenge code). handle() marks the event as seen by a host screen.
 */
public class TitledLevelEvent {

    private int level;
    private String title;
    private boolean handled;

    public TitledLevelEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void handle() {
        handled = true;
    }
}
