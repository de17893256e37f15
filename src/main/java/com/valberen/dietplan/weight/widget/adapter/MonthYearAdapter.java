package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightQuery;
import com.valberen.dietplan.weight.model.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The history's by-week and by-month lists. By month shows TimelineMonthAdapter's month rows; by
 * week shows WeightQuery's weekly means in the same rows, each named by its week number and year.
 */
public class MonthYearAdapter extends TimelineMonthAdapter {

    private Context context;
    private List<Weight> weeks = new ArrayList<>();
    private boolean byWeek;

    public MonthYearAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void loadByMonth(String column) {
        byWeek = false;
        loadMonthly(column);
    }

    public void loadByWeek(String column) {
        // loadMonthly also sets the column and its unit, which the rows show.
        loadMonthly(column);
        weeks = new WeightQuery(context).getWeeklyWeights(0L, Long.MAX_VALUE, column);
        byWeek = true;
    }

    @Override
    public int getCount() {
        return byWeek ? weeks.size() : super.getCount();
    }

    @Override
    public Weight getWeight(int pos) {
        return byWeek ? weeks.get(pos) : super.getWeight(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        if (byWeek) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(getWeight(position).getDateAddedValue());
            ((TextView) rowView.findViewById(R.id.tl_weekday)).setText(
                    context.getString(R.string.label_week) + " " + cal.get(Calendar.WEEK_OF_YEAR));
        }
        return rowView;
    }
}
