package com.valberen.dietplan.weight.activity.event;

/**
 * Index plus a start and an end value. With index 1, start is the day (epoch millis) the log
 * screens should show.
 */
public class RangeEvent {

    private int index;
    private long start;
    private long end;

    public RangeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
