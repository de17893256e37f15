/*
 * Dialog that shows a month calendar grid above a line chart of the values stored for that month,
 * in either points mode or activity mode. The calendar field holds the displayed month. The month
 * buttons and the date picker each change it, then call updateHeader to refresh the adapter and
 * title, then loadChartData to query PlanItemQuery and redraw the chart. setupChart styles the
 * chart once and sizes its left axis from the daily budget. While started, the dialog reloads on
 * certain MapEvent ids. A ResultListener set before the view is created shows the done button and
 * receives RESULT_OK when it is tapped.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.ui.adapter.CalendarAdapter;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.widget.CustomMarkerView;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.DayPoints;
import com.valberen.dietplan.common.util.PointsBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.ExpandableHeightGridView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarPointsFragment extends DialogFragment {
    private CalendarAdapter calendarAdapter;
    /**
     * Replaced by a new instance when the month changes, and changed in place by the date picker;
     * the adapter always receives the current instance through setMonth.
     */
    private Calendar calendar;
    /**
     * False means points and true means activity; both the adapter and the month query use it.
     */
    private boolean activityMode;
    private View rootView;
    /**
     * Must be set before onCreateView, because the done button's visibility is decided only there.
     */
    private ResultListener resultListener;
    private View chartLayout;
    private LineChart chart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.calendar_points, container, false);
        rootView = v;

        chartLayout = rootView.findViewById(R.id.chart_layout);

        calendar = Calendar.getInstance();

        final ExpandableHeightGridView gridview = v.findViewById(R.id.gridview);
        gridview.setExpanded(true);

        activityMode = false;
        v.findViewById(R.id.point).performClick();
        v.findViewById(R.id.point).setOnClickListener(this::showPoints);
        v.findViewById(R.id.activity).setOnClickListener(this::showActivity);
        v.findViewById(R.id.previous).setOnClickListener(this::previousMonth);
        v.findViewById(R.id.next).setOnClickListener(this::nextMonth);

        DatePickerDialog.OnDateSetListener mDateListener = (view, year, month, day) -> onDateSet(view, year, month, day);
        final View mTitle = v.findViewById(R.id.title);
        mTitle.setOnClickListener(view -> showDatePicker(mDateListener, view));

        setupWeekdayLabels(v);

        calendarAdapter = new CalendarAdapter(getActivity(), calendar);
        // The highlighted day starts as today and is kept separately from the displayed month.
        calendarAdapter.setSelectedDate(Calendar.getInstance());
        gridview.setAdapter(calendarAdapter);
        gridview.setOnItemClickListener((parent, itemView, position, id) -> onItemClick(parent, itemView, position, id));

        setupChart(v);

        MaterialButton doneButton = v.findViewById(R.id.btn_done);
        doneButton.setVisibility(this.resultListener == null ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(view -> onDoneClick(view));

        return v;
    }

    private void showPoints(View view) {
        activityMode = false;
        updateHeader();
        loadChartData();
    }

    private void showActivity(View view) {
        activityMode = true;
        updateHeader();
        loadChartData();
    }

    private void previousMonth(View view) {
        DateTime dateTime = new DateTime(calendar);
        // Joda clamps the day of the month, so the 31st minus one month lands on the last day of
        // the shorter month. toGregorianCalendar returns a new object, so the adapter only sees
        // the change when updateHeader calls setMonth.
        calendar = dateTime.minusMonths(1).toGregorianCalendar();
        updateHeader();
        loadChartData();
    }

    private void nextMonth(View view) {
        DateTime dateTime = new DateTime(calendar);
        calendar = dateTime.plusMonths(1).toGregorianCalendar();
        updateHeader();
        loadChartData();
    }

    private void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based, the same as Calendar.MONTH, so the value is stored
        // unchanged.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Unlike the month buttons, picking a date also moves the highlighted day.
        calendarAdapter.setSelectedDate(calendar);
        updateHeader();
        loadChartData();
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener mDateListener, View view) {
        new DatePickerDialog(com.valberen.dietplan.weight.util.AppUtils.getDialogContext(getActivity()), mDateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        CalendarAdapter adapter = (CalendarAdapter) parent.getAdapter();
        String dateShort = adapter.getDateKey(position);
        // The dashes are removed and the remaining digits are parsed as one number for
        // AppUtils.keyToDate. A key holding other non-digit characters would throw
        // NumberFormatException here.
        long key = Long.parseLong(dateShort.replace("-", ""));
        Date date = AppUtils.keyToDate(key);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only the highlight changes; the displayed month, header and chart stay as they are.
        calendarAdapter.setSelectedDate(cal);
    }

    private void onDoneClick(View v) {
        if (this.resultListener != null) {
            this.resultListener.sendResult(Activity.RESULT_OK);
        }
        // The dialog closes whether or not a listener was set.
        dismiss();
    }

    private void setupChart(View view) {
        chart = view.findViewById(R.id.chart1);
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);

        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        // vertical grid lines
        xAxis.setAxisLineColor(getResources().getColor(R.color.transparent, getActivity().getTheme()));
        // The axis line and labels are drawn transparent, so only the dashed vertical grid lines
        // of the X axis can be seen.
        xAxis.setTextColor(getResources().getColor(R.color.transparent, getActivity().getTheme()));
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // horizontal grid lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        // The budget is computed once, for the month shown when the view is created, so later
        // month changes do not rescale the axis. For example, a budget of 30 gives an axis from 0
        // to 40 with the allowance line at 30.
        DayPoints newPoints = PointsBuilder.buildDay(getActivity(), calendar);
        long budget = newPoints.getBudget();

        leftAxis.setAxisMaximum(budget + 10L);
        leftAxis.setAxisMinimum(0f);

        LimitLine limitZero = new LimitLine(9, "Index 10");
        limitZero.setLineWidth(4f);
        limitZero.enableDashedLine(10f, 10f, 0f);
        limitZero.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        limitZero.setTextSize(10f);

        LimitLine budgetLine = new LimitLine(budget, "Daily Allowance");
        budgetLine.setLineWidth(4f);
        budgetLine.enableDashedLine(10f, 10f, 0f);
        budgetLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        budgetLine.setTextSize(10f);

        // draw limit lines behind data instead of on top
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // add limit lines
        leftAxis.addLimitLine(budgetLine);

        // Each time the view is created, the chart draws its X values in over 1500 ms.
        chart.animateX(1500);

        chart.setDrawGridBackground(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The first day comes from the stored "POINT_FIRST_OF_WEEK" value, defaulting to 1
     * (Calendar.SUNDAY). "EEEEE" gives the narrow day letter. With a stored 2 (Calendar.MONDAY),
     * an English locale shows M T W T F S S.
     */
    @SuppressLint("SimpleDateFormat")
    private void setupWeekdayLabels(View v) {
        TextView day_01 = v.findViewById(R.id.weekday_01);
        TextView day_02 = v.findViewById(R.id.weekday_02);
        TextView day_03 = v.findViewById(R.id.weekday_03);
        TextView day_04 = v.findViewById(R.id.weekday_04);
        TextView day_05 = v.findViewById(R.id.weekday_05);
        TextView day_06 = v.findViewById(R.id.weekday_06);
        TextView day_07 = v.findViewById(R.id.weekday_07);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat shortDateFormat = new SimpleDateFormat("EEEEE");
        cal.set(Calendar.DAY_OF_WEEK, (int) AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK", 1L));

        day_01.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_02.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_03.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_04.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_05.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_06.setText(shortDateFormat.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        day_07.setText(shortDateFormat.format(cal.getTime()));
    }

    /**
     * Every month or mode change must pass through here so that the adapter rebuilds its cells and
     * the title shows the abbreviated month and year.
     */
    private void updateHeader() {
        TextView mTitle = rootView.findViewById(R.id.title);
        calendarAdapter.setMonth(calendar, activityMode);
        calendarAdapter.notifyDataSetChanged();
        mTitle.setText(DateFormat.format("MMM yyyy", calendar));
    }

    /**
     * The X value of each entry is its position in the query result, not its day of the month, so
     * days without data are skipped. For example, items for the 3rd and the 10th are plotted at x
     * 0 and 1. The formatted day key is stored as the entry's data.
     */
    private void loadChartData() {
        try {
            ArrayList<Entry> values = new ArrayList<>();
            List<PlanItem> items = PlanItemQuery.listMonthPoints(calendar, activityMode);
            for(int i = 0; i < items.size(); i++) {
                PlanItem item = items.get(i);
                Entry entry = new Entry(i, item.getPoints());
                entry.setData(AppUtils.formatDateKey(item.getDay()));
                values.add(entry);
            }

            // With no items, the chart is hidden and its old data is left untouched until a later
            // month has items.
            if(items.isEmpty()) {
                chartLayout.setVisibility(View.GONE);
                return;
            }

            // Reusing the first dataset keeps the styling set in the else branch, and only its
            // values are swapped.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.notifyDataSetChanged();
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
                chart.invalidate();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(values, "Points Used");

                set1.setDrawIcons(false);
                set1.enableDashedLine(10f, 5f, 0f);
                set1.setColor(Color.BLACK);
                set1.setCircleColor(Color.BLACK);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setFormLineWidth(1f);
                set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                set1.setFormSize(15.f);
                set1.setValueTextSize(9f);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                set1.setDrawFilled(true);
                // The fill is drawn down to the axis minimum, which setupChart sets to 0.
                set1.setFillFormatter((dataSet, dataProvider) -> getFillLevel(dataSet, dataProvider));

                // Devices at SDK 18 or higher get the gradient drawable, and older ones a solid
                // black fill.
                if (Utils.getSDKInt() >= 18) {
                    set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fade_green));
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);

                chart.setData(data);
                chart.invalidate();
            }
            chartLayout.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            e.printStackTrace();
            // Any failure while querying or building the chart hides the chart area instead of
            // leaving a stale chart on screen.
            chartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dataset and provider arguments are ignored; the fill level is always the current left
     * axis minimum.
     */
    private float getFillLevel(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Every start reloads the header and the chart, so changes made while the dialog was
        // stopped appear, and failures are only logged.
        try {
            updateHeader();
            loadChartData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MapEvent event) {
        // Only ids 212 and 210 trigger a reload, which rebuilds the grid and the chart but leaves
        // the title as it is.
        if(event.getId() == 212 || event.getId() == 210) {
            calendarAdapter.setMonth(calendar, activityMode);
            calendarAdapter.notifyDataSetChanged();
            loadChartData();
        }
    }


    /**
     * Receives Activity.RESULT_OK from onDoneClick just before the dialog closes.
     */
    public interface ResultListener {
        void sendResult(int code);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
