/*
 * List adapter for a timeline of measurement rows for one column. loadMonthly and loadDaily each
 * set the column, pick the unit label, and refill the list from WeightRepository over the full
 * time range. They then set viewMode to 2 or 1; neither calls notifyDataSetChanged. getView shows
 * the month name and year in mode 2, or only the year in mode 1. It also shows the rounded value
 * and the size of the difference from the next row, with an up or down arrow. Number formats
 * depend on the weight unit type in effect when each row is drawn.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimelineMonthAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<Weight> weights;
    private Typeface typeface;
    private Typeface dateTypeface;
    /**
     * Full month name in the default locale, used only in mode 2.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
    /**
     * 2 is set by loadMonthly and 1 by loadDaily, and getView switches its date display on this
     * value.
     */
    private int viewMode;
    private String column;
    private String unitLabel;
    /**
     * Both formats drop trailing zeros and round half-even, so 0.75 becomes "0.8" here and 1.25
     * becomes "1.2".
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    public TimelineMonthAdapter(Context context) {
        // These defaults match what loadMonthly would set for weight, before any load runs.
        viewMode = 2;
        column = Weight.COL_WEIGHT;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = AppUtils.getTypeface(context);
        weights = new ArrayList<>();
        typeface = AppUtils.getTypeface(context);
        dateTypeface = AppUtils.getTypeface(context);
    }

    public void loadMonthly(String column) {
        this.column = column;
        updateUnit();
        weights.clear();
        // The range from 0 to Long.MAX_VALUE covers every timestamp.
        weights.addAll(WeightRepository.getMonthlyValues(column, 0L, Long.MAX_VALUE));
        viewMode = 2;
    }

    public void loadDaily(String column) {
        this.column = column;
        updateUnit();
        weights.clear();
        // Fills from the yearly query, and the rows then show only their year.
        weights.addAll(WeightRepository.getYearlyValues(column, 0L, Long.MAX_VALUE));
        viewMode = 1;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int pos) {
        return getWeight(pos);
    }

    public Weight getWeight(int pos) {
        return weights.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null)
            rowView = inflater.inflate(R.layout.timeline_month_item, parent, false);

        TextView tlWeekday =  rowView.findViewById(R.id.tl_weekday);
        TextView tlDateFull =  rowView.findViewById(R.id.tl_date_full);
        TextView tlWeight =  rowView.findViewById(R.id.tl_weight);
        TextView tlChange =  rowView.findViewById(R.id.tl_change);
        TextView tlUnit =  rowView.findViewById(R.id.cate_unit);

        ImageView tlIndicator =  rowView.findViewById(R.id.ic_trending);

        final Weight weight = getWeight(position);
        final Date date = weight.getDateAddedValue();
        final Calendar cal = Calendar.getInstance();
        // The calendar uses the default time zone, which decides the month and year shown.
        cal.setTime(date);

        tlUnit.setText(unitLabel);
        tlWeekday.setTypeface(dateTypeface);
        tlDateFull.setTypeface(dateTypeface);
        tlChange.setTypeface(typeface);
        tlUnit.setTypeface(typeface);
        tlWeight.setTypeface(dateTypeface);

        // The second date line appears only in mode 2, where it carries the year.
        tlDateFull.setVisibility(viewMode == 2 ? View.VISIBLE : View.GONE);
        if (viewMode == 2) {
            tlWeekday.setText(monthFormat.format(cal.getTime()));
            tlDateFull.setText(cal.get(Calendar.YEAR) + "");
        } else {
            tlWeekday.setText(cal.get(Calendar.YEAR) + "");
        }

        tlWeight.setText(AppUtils.round(weight.getValue(column)) + "");

        TextView detailChange =  rowView.findViewById(R.id.tl_change_detail_value);

        // The change is AppUtils.subtract of this row's value and the next row's value. The last
        // row is paired with itself, so its change is 0.
        final double change = getValueChange(weight, getNextWeight(position));
        // INVISIBLE rather than GONE keeps the arrow's space, so columns stay aligned when the
        // change is 0.
        tlIndicator.setVisibility(change == 0 ? View.INVISIBLE : View.VISIBLE);
        tlIndicator.setImageResource(change > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);
        // Stone values get two decimals, and other units get one.
        final DecimalFormat format = UnitUtils.getWeightUnitType() == UnitUtils.WEIGHT_ST ? twoDecimalFormat : oneDecimalFormat;
        // Only the magnitude is shown, because the arrow carries the direction. A change of 0
        // leaves the text empty.
        final String changeValue = change == 0 ? "" : format.format(Math.abs(change));
        detailChange.setText(changeValue);

        return rowView;
    }

    // The last row is compared with itself, so it shows no change
    private Weight getNextWeight(int pos) {
        // Any lookup failure is caught and ends in a null return.
        try {
            if (pos == getCount() - 1)
                return getWeight(getCount() - 1);
            else
                return getWeight(pos + 1);
        } catch (Exception e) {
        }
        return null;
    }

    private double getValueChange(Weight weight, Weight nextWeight) {
        // A null current row counts as no change.
        if (weight == null) return 0;
        return AppUtils.subtract(weight.getValue(column), nextWeight.getValue(column));
    }

    /**
     * Weight columns get the weight unit, circumference columns get the length unit, and water and
     * muscle get "%". Every other column, such as fat or BMI, gets an empty label. The first test
     * calls column.equals, so column must not be null.
     */
    private void updateUnit() {
        if (column.equals(Weight.COL_WEIGHT) ||
            column.equals(Weight.COL_WEIGHT_MORNING) ||
            column.equals(Weight.COL_WEIGHT_NOON) ||
            column.equals(Weight.COL_WEIGHT_NIGHT)) {
            unitLabel = UnitUtils.getWeightUnit();
        } else if (Weight.COL_BUST.equals(column) ||
            Weight.COL_CHEST.equals(column) ||
            Weight.COL_BELLY.equals(column) ||
            Weight.COL_THIGHS.equals(column) ||
            Weight.COL_WAIST.equals(column) ||
            Weight.COL_WRIST.equals(column) ||
            Weight.COL_HIP.equals(column) ||
            Weight.COL_FOREAM.equals(column)) {
            unitLabel = UnitUtils.getLengthUnit();
        } else if (Weight.COL_WATER.equals(column) ||
            Weight.COL_MUSCLE.equals(column)) {
            unitLabel = "%";
        } else {
            unitLabel = "";
        }
    }
}
