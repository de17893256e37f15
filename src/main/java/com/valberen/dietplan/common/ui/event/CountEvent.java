/*
 * Wraps an int count in an event object; the static post builds a new one per call and hands it to
 * greenrobot's default EventBus, which delivers it to subscribers.
 */
package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CountEvent {

    public Map extras = new HashMap();
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public static void post(int count) {
        CountEvent event = new CountEvent(count);
        EventBus.getDefault().post(event);
    }

}
