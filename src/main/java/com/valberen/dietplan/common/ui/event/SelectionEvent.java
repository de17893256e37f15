/*
 * Event carrying only an int id and an initially empty public extras map; post builds one per call
 * and sends it through the default EventBus.
 */
package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SelectionEvent {
    private int id;

    public Map extras = new HashMap();

    public SelectionEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static void post(int id) {
        SelectionEvent event = new SelectionEvent(id);

        EventBus.getDefault().post(event);
    }
}
