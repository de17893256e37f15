/* Stand-in for CalendarView's CalendarLayout (not served by any registry): keeps the expanded
   state and switches its CalendarView children between month and week rows. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        return expand(0);
    }

    public boolean expand(int duration) {
        // The duration is ignored and the switch happens at once, where the library animates it.
        return apply(true);
    }

    public boolean shrink() {
        return shrink(0);
    }

    public boolean shrink(int duration) {
        return apply(false);
    }

    private boolean apply(boolean expand) {
        if (expanded == expand) return false;
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) ((CalendarView) child).setMonthMode(expand);
        }
        return true;
    }
}
