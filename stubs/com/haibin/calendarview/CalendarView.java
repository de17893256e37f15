/* Stand-in for CalendarView (not served by any registry): a plain grid of day cells (the selected
   week, or the whole month when expanded) that keeps the selection and scheme marks and fires
   its select listener. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private int weekStart = java.util.Calendar.SUNDAY;
    private boolean monthMode = true;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = today();
        rebuild();
    }

    private static Calendar today() {
        return of(java.util.Calendar.getInstance());
    }

    private static Calendar of(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setWeekStarWithSun() { setWeekStart(java.util.Calendar.SUNDAY); }

    public void setWeekStarWithMon() { setWeekStart(java.util.Calendar.MONDAY); }

    public void setWeekStarWithSat() { setWeekStart(java.util.Calendar.SATURDAY); }

    private void setWeekStart(int day) {
        weekStart = day;
        rebuild();
    }

    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes.clear();
        if (mSchemeDates != null) {
            // The map's keys are ignored and each mark is filed again under its day's toString
            // text (year, two-digit month, two-digit day); the library looks marks up by the
            // caller's own keys.
            for (Calendar c : mSchemeDates.values()) schemes.put(c.toString(), c);
        }
        rebuild();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        select(c, false);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        rebuild();
        // onCalendarOutOfRange is never called, since this stub has no date range; the library
        // calls it for a tapped day outside its range.
        if (selectListener != null) selectListener.onCalendarSelect(day, isClick);
    }

    /** Called by CalendarLayout: true shows the whole month, false only the selected week. */
    void setMonthMode(boolean monthMode) {
        this.monthMode = monthMode;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(selected.getYear(), selected.getMonth() - 1, monthMode ? 1 : selected.getDay());
        int lastMonthDay = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int lastInMonth = monthMode ? lastMonthDay : selected.getDay();
        java.util.Calendar end = (java.util.Calendar) first.clone();
        end.set(java.util.Calendar.DAY_OF_MONTH, lastInMonth);
        while (first.get(java.util.Calendar.DAY_OF_WEEK) != weekStart) first.add(java.util.Calendar.DAY_OF_MONTH, -1);
        while (!first.after(end)) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                row.addView(cell(of(first)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                first.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView cell(Calendar day) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        Calendar scheme = schemes.get(day.toString());
        if (scheme != null) {
            day.setScheme(scheme.getScheme());
            day.setSchemeColor(scheme.getSchemeColor());
        }
        cell.setText(day.getScheme() == null ? String.valueOf(day.getDay()) : day.getDay() + "\n" + day.getScheme());
        if (day.equals(selected)) cell.setBackgroundColor(Color.LTGRAY);
        if (day.getScheme() != null) cell.setTextColor(day.getSchemeColor());
        cell.setOnClickListener(v -> select(day, true));
        return cell;
    }
}
