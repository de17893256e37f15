/* Stand-in for HorizontalCalendar (not served by any registry): keeps a date range and the
   selected date, fills a HorizontalCalendarView with one cell per day and fires its listener. */
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Sets the range and the selection to midnight, then rebuilds a row of day cells in the
 * HorizontalCalendarView each time the selection changes. A click on a cell selects that day and
 * passes the listener the day's offset from the range start. Unlike the library's RecyclerView,
 * this stub builds a view for every day in the range at once and never scrolls to the selection.
 */
public class HorizontalCalendar {
    private final Builder builder;
    private final HorizontalCalendarView view;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar selectedDate;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        View found = builder.rootView.findViewById(builder.viewId);
        this.view = found instanceof HorizontalCalendarView ? (HorizontalCalendarView) found : null;
        this.startDate = dayStart(builder.startDate);
        this.endDate = dayStart(builder.endDate);
        this.selectedDate = dayStart(Calendar.getInstance());
        if (view != null) view.cellsOnScreen = builder.datesOnScreen;
        refresh();
    }

    private static Calendar dayStart(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }

    private int positionOf(Calendar date) {
        long days = TimeUnit.MILLISECONDS.toDays(dayStart(date).getTimeInMillis() - startDate.getTimeInMillis()
                + TimeUnit.HOURS.toMillis(12));
        return (int) days;
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public void setRange(Calendar startDate, Calendar endDate) {
        this.startDate = dayStart(startDate);
        this.endDate = dayStart(endDate);
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    /** Selects date if it lies in the range and tells the listener. immediate has no effect here. */
    public void selectDate(Calendar date, boolean immediate) {
        Calendar day = dayStart(date);
        if (day.before(startDate) || day.after(endDate)) return;
        selectedDate = day;
        refresh();
        if (listener != null) listener.onDateSelected((Calendar) date.clone(), positionOf(day));
    }

    /** Rebuilds the date cells from the current range and selection. */
    public void refresh() {
        if (view == null) return;
        view.row.removeAllViews();
        Config c = builder.config;
        Calendar day = (Calendar) startDate.clone();
        while (!day.after(endDate)) {
            final Calendar cellDay = (Calendar) day.clone();
            boolean selected = cellDay.getTimeInMillis() == selectedDate.getTimeInMillis();
            LinearLayout cell = new LinearLayout(view.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            if (c.showTopText) cell.addView(text(c.formatTop, c.sizeTop, cellDay, selected));
            cell.addView(text(c.formatMiddle, c.sizeMiddle, cellDay, selected));
            if (c.showBottomText) cell.addView(text(c.formatBottom, c.sizeBottom, cellDay, selected));
            cell.setOnClickListener(v -> selectDate(cellDay, false));
            view.row.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        view.sizeCells();
    }

    private TextView text(String format, float size, Calendar day, boolean selected) {
        TextView t = new TextView(view.getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(new SimpleDateFormat(format, Locale.getDefault()).format(day.getTime()));
        if (size > 0) t.setTextSize(size);
        t.setTextColor(selected ? builder.config.selectedColor : builder.config.normalColor);
        return t;
    }

    public static class Builder {
        final View rootView;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        int datesOnScreen = 5;
        final Config config = new Config(this);

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            this.datesOnScreen = count;
            return this;
        }

        public Config configure() {
            return config;
        }

        public HorizontalCalendar build() {
            if (startDate == null || endDate == null) {
                throw new IllegalStateException("HorizontalCalendar range was not specified");
            }
            return new HorizontalCalendar(this);
        }
    }

    public static class Config {
        private final Builder builder;
        String formatTop = "MMM";
        String formatMiddle = "dd";
        String formatBottom = "EEE";
        float sizeTop;
        float sizeMiddle;
        float sizeBottom;
        boolean showTopText = true;
        boolean showBottomText = true;
        int normalColor = Color.LTGRAY;
        int selectedColor = Color.BLACK;

        Config(Builder builder) {
            this.builder = builder;
        }

        public Config formatTopText(String format) { formatTop = format; return this; }

        public Config formatMiddleText(String format) { formatMiddle = format; return this; }

        public Config formatBottomText(String format) { formatBottom = format; return this; }

        public Config textSize(float top, float middle, float bottom) {
            sizeTop = top;
            sizeMiddle = middle;
            sizeBottom = bottom;
            return this;
        }

        public Config showTopText(boolean show) { showTopText = show; return this; }

        public Config showBottomText(boolean show) { showBottomText = show; return this; }

        public Config textColor(int normal, int selected) {
            normalColor = normal;
            selectedColor = selected;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
