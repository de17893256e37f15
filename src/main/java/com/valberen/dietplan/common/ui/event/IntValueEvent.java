package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries one or two ints. secondValue stays 0 with the one-argument constructor. Only
 * post(int, String) sets label; otherwise getLabel returns null.
 */
public class IntValueEvent {

    private int value;
    private int secondValue;
    private String label;
    private Map extras = new HashMap();

    public IntValueEvent(int value) {
        this.value = value;
    }

    public IntValueEvent(int value, int secondValue) {
        this.value = value;
        this.secondValue = secondValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each call builds a fresh event and hands it to EventBus.getDefault().post; no instance is kept or reused.
     */
    public static void post(int value) {
        IntValueEvent event = new IntValueEvent(value);

        EventBus.getDefault().post(event);
    }

    public int getSecondValue() {
        return secondValue;
    }

    public static void post(int value, int secondValue) {
        IntValueEvent event = new IntValueEvent(value, secondValue);

        EventBus.getDefault().post(event);
    }

    public String getLabel() {
        return label;
    }

    public static void post(int value, String label) {
        IntValueEvent event = new IntValueEvent(value);
        event.label = label;
        EventBus.getDefault().post(event);
    }


}
