package com.valberen.dietplan.common.ui.event;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * date is null until setDate runs. post(id, date) sets it before handing the event to EventBus.getDefault().post.
 */
public class DateEvent {
    private int id;

    private Date date;
    private Map extras = new HashMap();

    public DateEvent(int id) {
        this.id = id;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }


    public static void post(int id, Date date) {
        DateEvent event = new DateEvent(id);
        event.setDate(date);

        EventBus.getDefault().post(event);
    }
}
