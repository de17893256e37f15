package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only a position; BackupService posts position 0 when its upload has run.
 */
public class PositionEvent {

    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
