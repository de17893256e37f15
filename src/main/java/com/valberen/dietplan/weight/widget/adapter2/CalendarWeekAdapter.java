/*
 * Shows a grid of week numbers for one year, each with the average of a chosen measurement column
 * over that week. getView labels the cell and asks getWeekWeightText for its value.
 * getWeekWeightText takes the week's first and last date from getWeekRange on the shared calendar,
 * and queries the average only for weeks starting no later than the column's latest entry. setDate
 * switches year and column together and reloads that latest entry.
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
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class CalendarWeekAdapter extends BaseAdapter {

    private Context context;

    // Shared by all getWeekRange calls, which move it to each week shown; its year decides which
    // year the week numbers refer to.
    private Calendar calendar;

    public Map<Long, List<Weight>> weightsByWeek = new HashMap<>();

    private Goal goal;

    private String column;

    private Weight latestWeight;

    private GridView gridView;

    private Typeface typeface;

    public CalendarWeekAdapter(Context context, GridView gridView, String column) {
        this.column = column;
        this.context = context;
        this.gridView = gridView;
        calendar = Calendar.getInstance();
        typeface = AppUtils.getTypeface(context);
        goal = GoalQuery.getGoal();
        latestWeight = WeightRepository.getLatestValue(this.column);
    }

    public void setDate(String column, Calendar calendar) {
        // Works on a copy, so moving it between weeks leaves the caller's calendar alone.
        this.calendar = (GregorianCalendar) calendar.clone();
        this.column = column;
        latestWeight = WeightRepository.getLatestValue(this.column);
    }

    @Override
    public int getCount() {
        // The largest week number the calendar type allows (53 for the Gregorian calendar),
        // whatever the year.
        return calendar.getMaximum(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.calendar_item, null);
        }

        TextView dateText = view.findViewById(R.id.date);
        dateText.setTypeface(this.typeface);
        // Cells are numbered from 1, so position 0 is week 1.
        dateText.setText(String.valueOf((position + 1)));

        TextView weightText = view.findViewById(R.id.weight);
        weightText.setTypeface(ViewUtils.getNumberTypeface());
        weightText.setTextColor(Color.GRAY);
        weightText.setText(getWeekWeightText(position + 1));

        if (this.gridView.getTag() != null && this.gridView.getTag().toString().equals("large")) {
            // A grid tagged "large" uses full-width cells 90 pixels tall.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
        }

        return view;
    }

    private String getWeekWeightText(int weekNumber) {
        double weight = 0;
        long[] range = getWeekRange(weekNumber);
        // The cell stays blank without a query when there is no latest entry or the week starts
        // after that entry's date.
        if(latestWeight != null &&range[0] <= latestWeight.getDateAdded()) {
            weight = WeightRepository.findAverage(range[0], range[1], this.column).getValue(this.column);
        }
        // An average of zero or less shows as an empty cell.
        return weight > 0 ? AppUtils.formatNumber(weight) : "";
    }

    // Returns the week's first day and the day six days later as date values. Reading the time
    // back after setting WEEK_OF_YEAR makes the calendar resolve that week before DAY_OF_WEEK
    // moves it to the first weekday.
    private long[] getWeekRange(int weekNumber) {
        long[] range = new long[2];
        calendar.set(GregorianCalendar.WEEK_OF_YEAR, weekNumber);

        // from
        calendar.setTime(calendar.getTime());
        calendar.set(GregorianCalendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        range[0] = AppUtils.toDateValue(calendar.getTime());

        // to
        calendar.setTime(calendar.getTime());
        // Adding 6 to DAY_OF_WEEK moves the date forward six days, crossing into the next month or
        // year when needed.
        calendar.add(GregorianCalendar.DAY_OF_WEEK, 6);
        range[1] = AppUtils.toDateValue(calendar.getTime());

        return range;
    }
}
