package com.valberen.dietplan.weight.activity.event;

import de.greenrobot.event.EventBus;

/**
 * Connection state of a sync screen (1 connected, 2 show connect, 3 in progress, 4 disconnected).
 */
public class PostedIndexEvent {

    private int index;

    public PostedIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static void postIndex(int index) {
        EventBus.getDefault().post(new PostedIndexEvent(index));
    }
}
