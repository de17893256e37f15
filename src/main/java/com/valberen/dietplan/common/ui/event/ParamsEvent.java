/*
 * Event with an int id and a map of parameters, posted on the default EventBus. Receivers pull
 * typed values out with getIntParam and getLongParam.
 */
package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ParamsEvent {

    private int id;

    private Map params = new HashMap();

    public ParamsEvent(int id) {
        this.id = id;
    }


    public void setParams(Map params) {
        this.params = params;
    }

    public int getId() {
        return id;
    }

    public static void post(int id) {
        ParamsEvent event = new ParamsEvent(id);

        EventBus.getDefault().post(event);
    }


    /**
     * Returns -1 when the key is absent or its value is not exactly an Integer. For example, a
     * Long 5L under the key gives -1, not 5. A stored -1 cannot be told apart from a miss. A null
     * params map throws NullPointerException inside the try, which is printed, and -1 is returned.
     */
    public int getIntParam(String key) {
        int result = -1;
        try {
            Object value = params.get(key);
            if (value instanceof Integer)
                result = (int) value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Follows the same rules as getIntParam but matches only Long values, so an Integer 5 stored
     * under the key yields -1.
     */
    public long getLongParam(String key) {
        long result = -1;
        try {
            Object value = params.get(key);
            if (value instanceof Long)
                result = (long) value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The caller's map is stored itself, not a copy.
     */
    public static void post(int id, Map params) {
        ParamsEvent event = new ParamsEvent(id);
        event.setParams(params);

        EventBus.getDefault().post(event);
    }
}
