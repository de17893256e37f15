package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only a level (10 = article list loaded, 40/100 = leave request and answer).
 */
public class LevelEvent {

    private int level;

    public LevelEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
