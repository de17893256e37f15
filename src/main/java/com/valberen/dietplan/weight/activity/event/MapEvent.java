package com.valberen.dietplan.weight.activity.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a code (getCount, e.g. 101 import request, 102 load file, 103 cell tapped) and a map of
 * values. Unlike common.ui.event.MapEvent, getCount returns the posted code.
 */
public class MapEvent {

    private int count;
    private Map map = new HashMap();

    public MapEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Map getMap() {
        return map;
    }

    /**
     * The map is stored as passed, so a null argument gives a null getMap().
     */
    public static void postMap(int count, Map map) {
        MapEvent event = new MapEvent(count);
        event.map = map;

        EventBus.getDefault().post(event);
    }
}
