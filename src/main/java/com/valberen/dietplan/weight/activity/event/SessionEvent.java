package com.valberen.dietplan.weight.activity.event;

/**
 * Event keyed by a long id with a timestamp (a weight's date) and a payload (e.g. the tapped
 * Image).
 */
public class SessionEvent {

    private long id;
    private long timestamp;
    private Object payload;

    public SessionEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
