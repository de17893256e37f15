package com.valberen.dietplan.common.ui.event;

import de.a.a.c_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * date is null until setDate runs. post(id, date) sets it before handing the event to c_2.a().c.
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

        c_2.a().c(event);
    }
}
