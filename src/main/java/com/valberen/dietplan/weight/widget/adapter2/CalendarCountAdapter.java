/*
 * Builds a month grid of day cells for a GridView and shows a per-day count under each day number.
 * The constructor moves the given calendar to day 1 and remembers the original date as "today".
 * loadMonth must run before the grid shows anything, since it fills the date strings and loads
 * counts keyed by yyyyMMdd numbers. getView turns each date string into that key to find the
 * count, greys out days from neighbouring months, and highlights the cell matching todayKey
 * through selectView, which also clears the previously highlighted cell.
 */
package com.valberen.dietplan.weight.widget.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CountItemQuery;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarCountAdapter extends BaseAdapter {

    private Context context;

    private DateFormat dateFormat;

    /**
     * This is the caller's own calendar, not a copy, so setting it to the first of the month in
     * the constructor also changes the caller's calendar.
     */
    private Calendar month;

    public GregorianCalendar previousMonth;

    /**
     * Cloned before the day is reset to 1, so it keeps the day the adapter was created with.
     */
    private GregorianCalendar today;

    public List<String> dates;

    private String currentDate;

    private String todayKey;

    /**
     * Count items keyed by the date as a yyyyMMdd number, for example 20240305; loadMonth replaces
     * the whole map.
     */
    public Map<Long, CountItem> countsByDate = new HashMap<>();

    private View selectedView;

    private Typeface typeface;

    private ArrayList<String> dateBuffer;

    private int cellCount;

    /**
     * Day of the previous month just before the first grid cell; the grid starts at this value
     * plus one.
     */
    private int gridStartDay;

    private int daysInPrevMonth;

    private int weekCount;

    /**
     * The DAY_OF_WEEK value of the 1st (1 for Sunday to 7 for Saturday), so leadingDays - 1 cells
     * come from the previous month.
     */
    private int leadingDays;

    private int textColor;

    private GridView gridView;

    public GregorianCalendar gridStart;

    public CalendarCountAdapter(Context context, GregorianCalendar month, GridView gridView) {
        this.gridView = gridView;

        this.dates = new ArrayList<>();

        this.typeface = AppUtils.getTypeface(context);

        this.month = month;

        this.today = (GregorianCalendar) month.clone();

        this.context = context;

        this.month.set(Calendar.DAY_OF_MONTH, 1);

        this.dateBuffer = new ArrayList<>();

        // get date format of system
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        this.todayKey = dateFormat.format(today.getTime());

        this.textColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(context, "PARAM_THEME", 0));
    }

    /**
     * Changes only which date gets the highlight; the grid shows it on the next getView calls.
     */
    public void setToday(GregorianCalendar today) {

        this.today = today;

        this.todayKey = dateFormat.format(this.today.getTime());
    }

    @Override
    public int getCount() {
        return this.dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    public CountItem getCountItem(long date) {
        return this.countsByDate.get(date);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        String date = this.dates.get(position);
        String valueText = "";
        // "2024-03-05" becomes 20240305, the key format of countsByDate.
        long dateKey = Long.parseLong(date.replace("-", ""));

        CountItem countItem = this.countsByDate.get(dateKey);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_item, null);
        }

        TextView dayCell = convertView.findViewById(R.id.date);

        dayCell.setTypeface(this.typeface);

        // Takes the day part and strips leading zeros, so "05" shows as "5".
        String dayText = this.dates.get(position).split("-")[2].replaceFirst("^0*", "");

        // disable empty cells
        if (Integer.parseInt(dayText) > 1 && position < leadingDays) {
            // A day above 1 before position leadingDays can only be a previous-month day, since
            // the 1st sits at position leadingDays - 1.
            dayCell.setTextColor(Color.parseColor("#e1e1e1"));
            dayCell.setClickable(false);
            dayCell.setFocusable(false);
        } else if (Integer.parseInt(dayText) < 7 && position > 28) {
            // Days below 7 past position 28 can only belong to the next month, because days 1 to 6
            // of the current month fall within the first two rows.
            dayCell.setTextColor(Color.parseColor("#e1e1e1"));
            dayCell.setClickable(false);
            dayCell.setFocusable(false);
        } else {
            // days of the current month
            dayCell.setTextColor(Color.GRAY);
        }

        // Matching today both highlights the cell and records it, so the next selectView call can
        // reset its background.
        if (this.dates.get(position).equals(this.todayKey)) {
            selectView(convertView, countItem);
            this.selectedView = convertView;
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        dayCell.setText(dayText);

        TextView weightCell = convertView.findViewById(R.id.weight);
        weightCell.setTypeface(this.typeface);
        weightCell.setTextColor(this.textColor);

        if (countItem != null) {
            weightCell.setVisibility(View.VISIBLE);
            long value = countItem.getCount();
            // A count of zero shows as an empty label rather than "0".
            valueText = value > 0 ? AppUtils.formatNumber(value) : "";
            weightCell.setText(valueText);
        } else {
            weightCell.setVisibility(View.INVISIBLE);
        }

        // A grid tagged "large" gets fixed 100 by 100 pixel cells.
        if (this.gridView.getTag() != null && this.gridView.getTag().toString().equals("large")) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        }

        return convertView;
    }

    /**
     * Only one cell carries the selected background: the previously selected view goes back to the
     * list item background before the new one is marked. Returns the view it was given.
     */
    public View selectView(View view, CountItem item) {
        if(this.selectedView != null) {
            // unselect previous view
            this.selectedView.setBackgroundResource(R.drawable.list_item_background);
        }
        // it's current selected
        this.selectedView = view;
        this.selectedView.setBackgroundResource(R.drawable.calendar_cell_selected);

        return view;
    }

    /**
     * Rebuilds the date list for the whole grid, one "yyyy-MM-dd" string per cell, with rows
     * starting on DAY_OF_WEEK 1 and the first row holding the 1st.
     */
    public void loadMonth() {
        this.dateBuffer.clear();
        this.dates.clear();
        this.countsByDate.clear();

        // The query gets a copy so it cannot move this adapter's month.
        this.countsByDate = CountItemQuery.getCountItemsByDateMap((GregorianCalendar) this.month.clone());

        Locale.setDefault(Locale.getDefault());

        this.previousMonth = (GregorianCalendar) this.month.clone();

        // The week count computed next is the ceiling of (leadingDays - 1 + days in month) / 7: a
        // 31-day month starting on Wednesday (4) needs (3 + 31 + 6) / 7 = 5 rows, so 35 cells.
        this.leadingDays = this.month.get(Calendar.DAY_OF_WEEK);

        /* the max week number for this num. */
        this.weekCount = (leadingDays - 1 + this.month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;

        // The cell count is never grown past weekCount × 7.
        this.cellCount  = weekCount * 7;

        // Also moves previousMonth to the prior month, which gridStart is then cloned from.
        this.daysInPrevMonth = this.getPrevMonthLength();

        // Example: a 30-day previous month and leadingDays 4 give 27, so the grid starts on the
        // 28th and shows 28, 29 and 30 before the 1st. With leadingDays 1 the day is set past the
        // month's end, and the lenient calendar rolls over to the 1st of the current month.
        this.gridStartDay = daysInPrevMonth - (leadingDays - 1);
        this.gridStart = (GregorianCalendar) this.previousMonth.clone();
        this.gridStart.set(Calendar.DAY_OF_MONTH, gridStartDay + 1);

        // Each cell's date is formatted before the calendar advances one day, so the list runs
        // without gaps across month ends.
        for (int i = 0; i < cellCount; i++) {

            this.currentDate = this.dateFormat.format(this.gridStart.getTime());

            this.gridStart.add(Calendar.DATE, 1);

            this.dates.add(this.currentDate);
        }

    }

    /**
     * @return previous month days Length
     */
    private int getPrevMonthLength() {

        // January is handled separately by moving to December of the previous year; otherwise only
        // the month field is lowered. previousMonth is still on day 1 here, so lowering the month
        // cannot overflow into the next month.
        if (this.month.get(Calendar.MONTH) == this.month.getActualMinimum(Calendar.MONTH)) {

            this.previousMonth.set((this.month.get(Calendar.YEAR) - 1),
                    this.month.getActualMaximum(Calendar.MONTH), 1);

        } else {
            this.previousMonth.set(Calendar.MONTH,
                    this.month.get(Calendar.MONTH) - 1);

        }
        return this.previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


}
