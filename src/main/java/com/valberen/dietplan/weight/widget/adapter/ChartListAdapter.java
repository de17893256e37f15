/*
 * Lists the twelve months of the year held by the calendar given to setMonth. Each row shows the
 * short month name and the average of the labelled measurement over that month, taken from
 * WeightRepository. setMonth must be called before the list is drawn, because getView and
 * getMonthTime build their dates from the stored calendar.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;

public class ChartListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int[] months; //from Jan to Dec
    private Calendar calendar;
    private SimpleDateFormat format;
    private Goal goal;
    private String label;

    public ChartListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        format = new SimpleDateFormat();
        // The "MMM" pattern gives the short month name, for example "Jan".
        format.applyLocalizedPattern("MMM");

        goal = GoalQuery.getGoal();
        // Positions map to zero-based months while Joda months start at 1, which is why getView
        // and getMonthTime add 1.
        months = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    }

    public void setMonth(Calendar calendar, String label) {
        // The calendar is cloned so that later changes to the caller's calendar do not shift the
        // months shown.
        this.calendar = (Calendar) calendar.clone();
        this.label = label;
    }

    @Override
    public int getCount() {
        return months.length;
    }

    @Override
    public Object getItem(int position) {
        return getMonth(position);
    }

    public Integer getMonth(int position) {
        return months[position];
    }

    public long getMonthTime(int position) {
        // Example: position 2 holds month 2, so withMonthOfYear(3) moves the stored date into
        // March of the same year before it is converted.
        return AppUtils.toDateValue(new DateTime(calendar).withMonthOfYear(getMonth(position) + 1).toDate());
    }

    @Override
    public long getItemId(int position) {
        return months[position];
    }


    @Override
    public View getView(int position, View v, ViewGroup container) {
        DateTime dt = new DateTime(calendar);
        dt = dt.withMonthOfYear(getMonth(position) + 1);
        // Averages from the first to the last day of the row's month, for example March 1 to March
        // 31. The result is read back under the same label.
        double value = WeightRepository.findAverage(
                AppUtils.toDateValue(dt.dayOfMonth().withMinimumValue().toDate()),
                AppUtils.toDateValue(dt.dayOfMonth().withMaximumValue().toDate()), label).getValue(label);

        if (v == null) {
            v = inflater.inflate(R.layout.list_item_chart_list, container, false);
        }

        TextView date = (TextView) v.findViewById(R.id.cl_date);
        TextView weight = (TextView) v.findViewById(R.id.cl_value);

        date.setText(format.format(dt.toDate()));
        // An average of zero or less is shown as "--" rather than a number.
        weight.setText(value > 0.0 ? AppUtils.formatNumber(value) : "--");
        weight.setTextColor(Color.parseColor("#2c3e50"));

        return v;
    }
}
