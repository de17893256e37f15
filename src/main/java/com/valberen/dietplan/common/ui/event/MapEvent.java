/*
 * Event with an int id and a map of values, posted on the default EventBus by the two static
 * overloads. post(id) leaves values as the initial empty HashMap. post(id, values) swaps in the
 * caller's map, which may be null.
 */
package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MapEvent {

    private int id;

    private int count;

    public Map values = new HashMap();

    public MapEvent(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public Map getValues() {
        return values;
    }

    public void setValues(Map values) {
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public static void post(int id) {
        MapEvent event = new MapEvent(id);

        EventBus.getDefault().post(event);
    }

    public static void post(int id, Map values) {
        MapEvent event = new MapEvent(id);
        event.setValues(values);

        EventBus.getDefault().post(event);
    }
}
