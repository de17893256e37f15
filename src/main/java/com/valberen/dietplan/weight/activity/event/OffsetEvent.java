package com.valberen.dietplan.weight.activity.event;

/**
 * Carries only an offset code, used by the weigh-in flow (1 back, 20 share, 22 save, 30+ next
 * pages).
 */
public class OffsetEvent {

    private int offset;

    public OffsetEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
