package com.valberen.dietplan.weight.activity.event;

import de.greenrobot.event.EventBus;

/**
 * Event keyed by a long id (39 = column changed, 38 = open timeline, 21/32 = date text, ...). name
 * usually holds a Weight column, payload any value (a date text, a flag).
 */
public class ItemEvent {

    private long id;
    private String name;
    private Object payload;
    private int count;

    public ItemEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Builds an event with the given id and name and hands it to EventBus.getDefault().post.
     */
    public static void postNamed(long id, String name) {
        ItemEvent event = new ItemEvent(id);
        event.setName(name);

        EventBus.getDefault().post(event);
    }
}
