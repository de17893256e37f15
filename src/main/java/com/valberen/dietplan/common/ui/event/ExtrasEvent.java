/*
 * Event carrying an int id plus either a total or a map of extras. Each of the two static post
 * overloads builds a fresh instance, fills one of the two values and posts it on the default
 * EventBus. Subscribers read map values with getExtra, which tolerates a missing label or map.
 */
package com.valberen.dietplan.common.ui.event;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ExtrasEvent {

    private int id;
    private int total;
    public Map extras = new HashMap();

    public ExtrasEvent(int id) {
        this.id = id;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public int getId() {
        return id;
    }

    public static void post(int id, int total) {
        ExtrasEvent event = new ExtrasEvent(id);

        event.setTotal(total);

        EventBus.getDefault().post(event);
    }

    /**
     * The caller's map reference is stored as is, so later changes to it show through to
     * subscribers. A null map is accepted, and getExtra then returns null for every label.
     */
    public static void post(int id, Map extras) {
        ExtrasEvent event = new ExtrasEvent(id);

        event.setExtras(extras);

        EventBus.getDefault().post(event);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null for a null or empty label (TextUtils.isEmpty) or a null map. Otherwise it
     * returns whatever the map holds under that key, which may itself be null.
     */
    public Object getExtra(String label) {
        if (TextUtils.isEmpty(label)) return null;

        if (extras == null) return null;

        return extras.get(label);
    }
}
