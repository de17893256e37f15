package com.valberen.dietplan.weight.activity.event;

/**
 * Generic carrier for the food log: the fields hold longs such as a meal number (startedAt), an
 * entry id (elapsed), a day (createdAt) and a calorie total or flag (total).
 */
public class TimingEvent {

    private int index;
    private long startedAt;
    private long elapsed;
    private long total;
    private long createdAt;
    private long note;

    public TimingEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setNote(long note) {
        this.note = note;
    }

    public long getNote() {
        return note;
    }
}
