package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only a mode. Mode 1 is posted when a drawer has closed; SlideMenuFragment then opens
 * the chosen screen.
 */
public class ModeEvent {

    private int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
