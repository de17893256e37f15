/*
 * Builds a month grid for a GridView that shows, under each day, a stored value for one chosen
 * measurement column. For the weight column it can also project future weights toward a goal. The
 * constructor sets the given calendar to day 1 and loads the goal and the latest weight. Outside
 * MeasureActivity it also computes the trend and fills the grid; in MeasureActivity the grid stays
 * empty until reload is called. loadMonth fills one "yyyy-MM-dd" string per cell, with weeks
 * beginning on the configured first weekday, and loads the month's entries keyed by yyyyMMdd
 * numbers. getView looks those entries up to render each cell, and selectView keeps a single
 * highlighted cell.
 */
package com.valberen.dietplan.weight.widget.adapter2;

import android.content.Context;
import android.graphics.Color;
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
import com.valberen.dietplan.weight.activity.MeasureActivity;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CalendarMonthAdapter.java ::
 * Adpater for getting month calendar.
 *
 */
public class CalendarMonthAdapter extends BaseAdapter {

    private Context context;

    private DateFormat dateFormat;

    /**
     * Cloned before the day is reset to 1, so it keeps the original day; its formatted form,
     * selectedDate, decides which cell is highlighted.
     */
    private GregorianCalendar selectedDay;

    public List<String> dates;

    private String selectedDate;

    /**
     * True only when a goal is set and a latest weight exists; it guards the trend code's uses of
     * latestWeight and the goal's target weight.
     */
    private boolean trendEnabled;

    /**
     * When set, cells show the value scaled by the weight instead of the raw value with its unit.
     */
    private boolean useRatio;

    private Goal goal;

    private Weight latestWeight;

    // trend
    private DecimalFormat weightFormat;

    /**
     * Weight change per day needed to reach the goal weight by the goal date, used for projected
     * cells.
     */
    private double weightChange;

    /**
     * Whether the latest weight is above the goal weight; it decides which sign of progress counts
     * as moving away from the goal.
     */
    private boolean aboveGoal;

    /**
     * Compared directly with each cell's yyyyMMdd key in getView; only cells with a larger key get
     * a projected weight.
     */
    private long startMillis;

    /**
     * Entries of the shown month keyed by the date as a yyyyMMdd number, for example 20240305;
     * each load replaces the map.
     */
    public Map<Long, Weight> weightsByDate = new HashMap<>();

    private String column;

    private View selectedView;

    private ArrayList<String> rowDates;

    // calendar instance for calendar manipulations
    private Calendar monthStart;

    // calendar instance for prev month
    private GregorianCalendar prevMonth;

    /**
     * Number of previous-month cells before the 1st, from 0 to 6, counted from the configured
     * first weekday.
     */
    private int leadingDays;

    private GridView gridView;

    public CalendarMonthAdapter(Context context, GregorianCalendar monthCalendar, GridView gridView, String column) {
        this.column = column;

        this.gridView = gridView;

        this.dates = new ArrayList<>();

        // This is the caller's calendar instance, so setting it to day 1 below also changes the
        // caller's calendar.
        this.monthStart = monthCalendar;

        this.selectedDay = (GregorianCalendar) monthCalendar.clone();

        this.context = context;

        startMillis = AppUtils.getToday();

        this.monthStart.set(Calendar.DAY_OF_MONTH, 1);

        this.rowDates = new ArrayList<>();

        // get date format of system
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        weightFormat = new DecimalFormat("#.##");

        this.selectedDate = dateFormat.format(selectedDay.getTime());

        this.goal = GoalQuery.getGoal();

        latestWeight = WeightRepository.getLatestWeight(context);

        // Inside MeasureActivity the trend stays off and the grid is not built here; reload fills
        // it.
        if(!(context instanceof MeasureActivity)) {
            this.updateTrend(context);
            this.computeDailyChange();
            this.loadMonth(column, false);
        }
    }

    /**
     * Reloads the goal on each call, so a changed goal is picked up; aboveGoal is refreshed only
     * while the trend is on.
     */
    public void updateTrend(Context context) {
        // load preferences
        this.trendEnabled = AppUtils.isGoalSet(context) &&(this.latestWeight!=null);

        this.goal = GoalQuery.getGoal();

        // trend progress
        if (this.trendEnabled) {
            this.aboveGoal = (this.latestWeight.getWeight() > this.goal.getTargetWeight());
        }
    }

    /**
     * Example: a latest weight of 80, a goal of 75 and 50 days between the latest entry and the
     * goal date give (75 - 80) / 50 = -0.1 per day. The goal date is stored as a yyyyMMdd number
     * and is parsed back to a date for the day count.
     */
    private void computeDailyChange() {
        if(this.trendEnabled) {
            long daysToGoal = AppUtils.daysBetween(this.latestWeight.getDateAddedValue(), AppUtils.parseDate(String.valueOf(this.goal.getTargetDate()), "yyyyMMdd"));

            this.weightChange = AppUtils.divide((this.goal.getTargetWeight() - this.latestWeight.getWeight()), daysToGoal);
        }
    }

    /**
     * Only changes the highlighted date; it does not rebuild the grid.
     */
    public void setMonth(GregorianCalendar selectedDay) {

        this.selectedDay = selectedDay;

        this.selectedDate = dateFormat.format(this.selectedDay.getTime());
    }


    @Override
    public int getCount() {
        return this.dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    public Weight getWeightByDate(long date) {
        return this.weightsByDate.get(date);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String date = this.dates.get(position);
        String valueText = "";
        long dateKey = Long.parseLong(date.replace("-", ""));

        Weight weight = this.weightsByDate.get(dateKey);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_item, null);
        }

        TextView dayCell = convertView.findViewById(R.id.date);
        // Takes the day part and strips leading zeros, so "05" shows as "5".
        String dayText = this.dates.get(position).split("-")[2].replaceFirst("^0*", "");
        dayCell.setTextColor(Color.parseColor("#707070"));

        // A day above 1 before position leadingDays lies in the previous month, since the 1st sits
        // at position leadingDays.
        if (Integer.parseInt(dayText) > 1 && position < leadingDays) {
            dayCell.setTextColor(Color.parseColor("#e1e1e1"));
            dayCell.setClickable(false);
            dayCell.setFocusable(false);
        } else if (Integer.parseInt(dayText) < 7 && position > 28) {
            dayCell.setTextColor(Color.parseColor("#e1e1e1"));
            dayCell.setClickable(false);
            dayCell.setFocusable(false);
        } else {
            // days of the current month
            dayCell.setTextColor(Color.GRAY);
        }

        if (this.dates.get(position).equals(selectedDate)) {
            selectView(convertView);
            this.selectedView = convertView;
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        dayCell.setText(dayText);

        TextView weightCell = convertView.findViewById(R.id.weight);

        ViewUtils.applyValueStyle(weightCell);

        int textColor = Color.parseColor("#696969");
        weightCell.setTextColor(textColor);

        if (weight != null) {
            weightCell.setVisibility(View.VISIBLE);
            // Values of zero or less leave the label empty.
            double value = weight.getValue(this.column);
            if(value > 0) {
                String output;
                // Ratio mode: a weight of 80 with a value of 25 gives 80 × 25 / 100 = 20, shown
                // rounded and without a unit.
                if(this.useRatio) {
                    double ratio = AppUtils.multiply(weight.getWeight(), value);
                    double percentage = AppUtils.divide(ratio, 100.0);
                    output = String.valueOf(AppUtils.round(percentage));
                } else {
                    output = AppUtils.formatNumber(value) + this.getUnit(this.column);
                }
                valueText = output;
            }

            weightCell.setText(valueText);
            // Red marks a weight-column entry that is dated from the latest entry up to the goal
            // date and whose progress sign points away from the goal: positive while above it,
            // negative while below.
            if (this.trendEnabled) {
                // make red if weight is further from goal
                if (Weight.COL_WEIGHT.equalsIgnoreCase(this.column)
                        && (weight.getDateAdded() >= latestWeight.getDateAdded() && weight.getDateAdded() <= this.goal.getTargetDate())
                        && ((this.aboveGoal && weight.getProgress() > 0) || (!this.aboveGoal && weight.getProgress() < 0))) {
                    weightCell.setTextColor(Color.rgb(192, 57, 43));
                }
            }
        } else if (this.trendEnabled && dateKey > this.startMillis && dateKey <= this.goal.getTargetDate()) {
            if(Weight.COL_WEIGHT.equalsIgnoreCase(this.column)) {
                weightCell.setText(this.formatProjectedWeight(dateKey));
                weightCell.setTextColor(0xFFE1E1E1);
                weightCell.setVisibility(View.VISIBLE);
            } else {
                weightCell.setVisibility(View.INVISIBLE);
            }
        } else {
            weightCell.setVisibility(View.INVISIBLE);
        }

        // mark goal date
        if (this.goal.getTargetDate() == dateKey) {
            dayCell.setTextColor(textColor); // change textColor
        }

        // A grid tagged "large" gets fixed 100 by 100 pixel cells.
        if (this.gridView.getTag() != null && this.gridView.getTag().toString().equals("large")) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        }

        return convertView;
    }

    /**
     * Body-composition columns get a percent sign; all other columns, weight included, get no
     * unit.
     */
    private String getUnit(String column) {
        String unit;

        if(Weight.COL_BONES.equals(column)
                || Weight.COL_MUSCLE.equals(column)
                || Weight.COL_FAT.equals(column)
                || Weight.COL_VISCERAL_FAT.equals(column)
                || Weight.COL_WATER.equals(column))
        {
            unit = "%";
        } else {
            unit = "";
        }

        return unit;
    }

    /**
     * Adds the daily change times the days since the latest entry: 80 with -0.1 per day projects
     * 79 after 10 days, formatted with at most two decimals.
     */
    private String formatProjectedWeight(long date) {
        double days = AppUtils.daysBetween(this.latestWeight.getDateAddedValue(), AppUtils.parseDate(String.valueOf(date), "yyyyMMdd"));

        return weightFormat.format(this.latestWeight.getWeight() + (days * weightChange));
    }

    /**
     * Only one cell carries the selected background: the previous one is reset to the selector
     * background before the new one is marked.
     */
    public void selectView(View view) {
        if(this.selectedView != null) {
            // unselect previous view
            this.selectedView.setBackgroundResource(R.drawable.item_border_selector);
        }
        // it's current selected
        this.selectedView = view;
        this.selectedView.setBackgroundResource(R.drawable.item_border_selected);
    }

    /**
     * Stores the column and ratio mode that getView reads, then rebuilds the dates and entries for
     * the month in monthStart.
     */
    private void loadMonth(String column, boolean useRatio) {
        this.column = column;
        this.useRatio = useRatio;

        this.rowDates.clear();
        this.dates.clear();
        this.weightsByDate.clear();

        // A copy is passed so the query cannot move monthStart.
        this.weightsByDate = WeightRepository.getWeightsOfMonth((GregorianCalendar) this.monthStart.clone(), this.column);

        Locale.setDefault(Locale.getDefault());

        this.prevMonth = (GregorianCalendar) this.monthStart.clone();

        /* Calculate the datetime that need to be filled before. */
        this.leadingDays = this.getWeekdayOffset(this.monthStart.get(Calendar.DAY_OF_WEEK));

        /* the max week number for this month. */
        int maxWeekNumber = this.monthStart.getActualMaximum(Calendar.WEEK_OF_MONTH);

        // WEEK_OF_MONTH follows the calendar's own first weekday, which may differ from the
        // configured one, so the count is grown by up to two weeks when it cannot hold the leading
        // cells plus every day. Example: a 31-day month with leadingDays 6 needs 37 cells; five
        // weeks give 35, so the count grows to 42.
        int cellCount = maxWeekNumber * 7;

        if (cellCount < monthStart.getActualMaximum(Calendar.DAY_OF_MONTH) + leadingDays) {
            cellCount = (maxWeekNumber + 1) * 7;
        }

        if (cellCount < monthStart.getActualMaximum(Calendar.DAY_OF_MONTH) + leadingDays) {
            cellCount = (maxWeekNumber + 2) * 7;
        }

        // the grid starts with the last leading days of the previous month
        int dayBeforeGridStart = this.getPrevMonthLength() - this.leadingDays;

        // getPrevMonthLength has already moved prevMonth to the previous month, so this copy
        // starts there.
        GregorianCalendar gridStart = (GregorianCalendar) this.prevMonth.clone();

        // Example: a 30-day previous month and leadingDays 2 give 28, so the grid starts on the
        // 29th. With leadingDays 0 the day passes the month's end, and the lenient calendar rolls
        // over to the 1st.
        gridStart.set(Calendar.DAY_OF_MONTH, dayBeforeGridStart + 1);

        // Each date is formatted before the calendar advances one day, so the list runs across
        // month ends without gaps.
        for (int i = 0; i < cellCount; i++) {

            String item = this.dateFormat.format(gridStart.getTime());

            gridStart.add(Calendar.DATE, 1);

            this.dates.add(item);
        }

    }

    /**
     * Lists the seven DAY_OF_WEEK values starting from the first weekday stored in settings, which
     * defaults to the locale's first day, and returns the position of dayNum. Example: with Monday
     * first, a month starting on Wednesday gives 2.
     */
    private int getWeekdayOffset(int dayNum) {
        List<Integer> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        int firstDayOfWeek = AppUtils.getInt(this.context, "SETTING_FIRST_DAY_OF_WEEK", c.getFirstDayOfWeek());
        c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        for(int i = 0; i < 7; i++) {
            list.add(c.get(Calendar.DAY_OF_WEEK));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        return list.indexOf(dayNum);
    }

    /**
     * Works on a copy, so the caller's calendar is untouched, and uses the day of month as given
     * rather than resetting it to 1. It then rebuilds the grid with the new column and ratio mode.
     */
    public void reload(GregorianCalendar monthCalendar, String column, boolean useRatio) {
        this.monthStart = (Calendar) monthCalendar.clone();
        this.loadMonth(column, useRatio);
    }


    /**
     * @return previous month days Length
     */
    private int getPrevMonthLength() {

        // January moves to December of the previous year; other months only lower the month field.
        // The result is the number of days in that month.
        if (this.monthStart.get(Calendar.MONTH) == this.monthStart
                .getActualMinimum(Calendar.MONTH)) {

            this.prevMonth
                    .set((this.monthStart.get(Calendar.YEAR) - 1),
                            this.monthStart.getActualMaximum(Calendar.MONTH), 1);

        } else {
            this.prevMonth.set(Calendar.MONTH,
                    this.monthStart.get(Calendar.MONTH) - 1);

        }
        return this.prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


}
