/*
 * Shows weight progress in an MPAndroidChart LineChart inside a fragment. It has a dashed, filled
 * history line of weights logged from the stored plan start date to today, and a two-point plan
 * line running from that start date to the goal date. onCreateView inflates the layout, initViews
 * configures the chart, legend labels and axes and keeps the left axis in a field, then
 * updateChart builds both data sets, rescales that axis around the plan's weights and sets the
 * data. Exceptions in these steps are caught and printed. A failure inside updateChart hides the
 * chart, and a missing first or last plan weight returns before any data is set.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeightLineChartFragment extends Fragment {

    private LineChart chart;
    private TextView planLabel, actualLabel;
    private View weightIndicator;
    /**
     * Kept from initViews so updateChart can replace the placeholder 58 to 62 range with bounds
     * taken from the plan weights.
     */
    private YAxis leftAxis;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public WeightLineChartFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.line_time_chart, container, false);
        // initViews must run before updateChart, which uses chart and leftAxis. If either step
        // throws, the error is printed and the inflated view is still returned.
        try {
            initViews(view);
            updateChart();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initViews(View view) {
        // The theme index is read from the "PARAM_THEME" preference (default 0). updateChart
        // repeats the same lookup for the history line colors.
        int currentAccentColor = ThemeUtils.getAccentColor(AppUtils.getInt(this.getContext(), "PARAM_THEME", 0));

        //legends
        weightIndicator = view.findViewById(R.id.weight_indicator);
        planLabel = (TextView) view.findViewById(R.id.line_second);
        planLabel.setText(R.string.label_plan);
        actualLabel = (TextView) view.findViewById(R.id.line_first);
        actualLabel.setText(R.string.label_actual);
        //legends color
        weightIndicator.setBackgroundColor(currentAccentColor);

        chart = (LineChart) view.findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable dragging and scaling
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setBackgroundColor(Color.WHITE);

        // Zero viewport offsets let the plot fill the whole view, and the axis labels are placed
        // inside the chart area.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);

        // The marker shown on highlight is linked both ways: the marker gets the chart, then the
        // chart gets the marker.
        TimeMarkerView mv = new TimeMarkerView(getActivity(), R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(currentAccentColor);
        xAxis.setCenterAxisLabels(true);

        // X values are epoch milliseconds held as floats. A float near 1.7e12 resolves only to
        // about 131072 ms (about 2 minutes): AppUtils.chartMillis rounds it back.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                long millis = AppUtils.chartMillis(value);

                return dateFormat.format(new Date(millis));
            }
        });

        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // These bounds are placeholders. updateChart overwrites them only when both plan weights
        // exist, so they stay if it returns early.
        leftAxis.setAxisMinimum(58);
        leftAxis.setAxisMaximum(62);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);

    }

    /**
     * Builds the plan line. Its start is the "PARAM_FIRST_DATE" preference, falling back to the
     * latest weight's date, and its y value is the latest weight rather than the weight on that
     * date. Both adds share one try block, so a goal without a date leaves a single entry.
     */
    private List<Entry> buildCurrentEntries() {
        List<Entry> entries = new ArrayList<Entry>();

        try {
            Weight latestWeight = WeightRepository.getLatestWeight(getActivity());
            Goal goal = GoalQuery.getGoal();
            long firstDate = AppUtils.getPrefLong(getContext(), "PARAM_FIRST_DATE", WeightRepository.getLatestWeight(getActivity()).getDateAdded());
            // X values are epoch milliseconds stored as floats, matching the axis formatter.
            entries.add(new Entry(AppUtils.toDate(firstDate).getTime(), (float) latestWeight.getWeight()));
            entries.add(new Entry(goal.getDate().getTime(), (float) goal.getTargetWeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entries;
    }


    /**
     * No try block here, so a repository failure propagates to updateChart's catch, which hides
     * the chart.
     */
    private List<Entry> buildHistoryEntries() {
        List<Entry> entries = new ArrayList<Entry>();

        // The range runs from the stored plan start date, or the latest weight's date when none is
        // stored, up to AppUtils.getToday().
        List<Weight> weights = WeightRepository.getWeightsBetween(AppUtils.getPrefLong(getContext(), "PARAM_FIRST_DATE", WeightRepository.getLatestWeight(getActivity()).getDateAdded()), AppUtils.getToday());
        // Sorting relies on Weight's natural ordering. Undated weights are then skipped.
        Collections.sort(weights);

        for (Weight w : weights) {
            if (w.getDateAddedValue() != null) {
                entries.add(new Entry(w.getDateAddedValue().getTime(), (float) w.getWeight()));
            }
        }

        return entries;
    }


        private void updateChart () {
            try {
                List<Entry> historyPoints = buildHistoryEntries();
                List<Entry> currentPoints = buildCurrentEntries();

                LineDataSet historyDataSet = new LineDataSet(historyPoints, getString(R.string.label_recent_progress) );
                historyDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                historyDataSet.enableDashedLine(10f, 5f, 0f);
                historyDataSet.enableDashedHighlightLine(10f, 5f, 0f);
                historyDataSet.setColor(ThemeUtils.getAccentColor(AppUtils.getInt(this.getContext(), "PARAM_THEME", 0)));
                historyDataSet.setCircleColor(ThemeUtils.getAccentColor(AppUtils.getInt(this.getContext(), "PARAM_THEME", 0)));
                historyDataSet.setLineWidth(1f);
                historyDataSet.setCircleRadius(2f);
                historyDataSet.setDrawCircleHole(false);
                historyDataSet.setValueTextSize(6f);
                historyDataSet.setDrawFilled(true);
                historyDataSet.setFormLineWidth(1f);
                historyDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                historyDataSet.setFormSize(15.f);

                // The fill drawable comes from ThemeUtils.getThemeFadeRes, so the area under the
                // history line follows the theme.
                if (Utils.getSDKInt() >= 18) {
                    historyDataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), ThemeUtils.getThemeFadeRes(getActivity())));
                } else {
                    // fill drawable only supported on api level 18 and above
                    historyDataSet.setFillColor(ThemeUtils.getAccentColor(AppUtils.getInt(this.getContext(), "PARAM_THEME", 0)));
                }

                LineDataSet currentDataSet = new LineDataSet(currentPoints, getString(R.string.label_plan) );
                historyDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                currentDataSet.enableDashedLine(10f, 5f, 0f);
                currentDataSet.enableDashedHighlightLine(10f, 5f, 0f);
                currentDataSet.setColor(Color.parseColor("#e67e22"));
                currentDataSet.setCircleColor(Color.parseColor("#e67e22"));
                currentDataSet.setLineWidth(2f);
                currentDataSet.setCircleRadius(2f);
                currentDataSet.setDrawCircleHole(false);
                currentDataSet.setValueTextSize(9f);
                currentDataSet.setDrawFilled(false);
                currentDataSet.setFormLineWidth(1f);
                currentDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                currentDataSet.setFormSize(15.f);

                // Unlike the builders above, the start date defaults to 0L here. Both queries are
                // bounded by the goal's target date and look up Weight.COL_WEIGHT.
                Weight firstWeightOnPlan = WeightRepository.getFirstWeight(Weight.COL_WEIGHT, AppUtils.getPrefLong(getActivity(), "PARAM_FIRST_DATE", 0L), GoalQuery.getGoal().getTargetDate());
                Weight lastWeightOnPlan = WeightRepository.getLastWeight(Weight.COL_WEIGHT, AppUtils.getPrefLong(getActivity(), "PARAM_FIRST_DATE", 0L), GoalQuery.getGoal().getTargetDate());

                // Returning here leaves the chart with the placeholder 58 to 62 axis and no data,
                // but it stays visible.
                if (firstWeightOnPlan == null || lastWeightOnPlan == null) {
                    return;
                }

                Goal goal = GoalQuery.getGoal();
                // maxVal is the larger of the first plan weight and the goal's starting weight,
                // and minVal is the smaller of the last plan weight and that same goal weight. For
                // example, first 85, goal 80 and last 78 give max 85, min 78, stepDiff 7, an axis
                // maximum of 88.5 and a minimum of 71.
                double maxVal = firstWeightOnPlan.getWeight() > goal.getWeight() ? firstWeightOnPlan.getWeight() : goal.getWeight();
                double minVal = lastWeightOnPlan.getWeight() < goal.getWeight() ? lastWeightOnPlan.getWeight() : goal.getWeight();

                double stepDiff = AppUtils.subtract(maxVal, minVal);

                leftAxis.setAxisMaximum((float) AppUtils.add(maxVal, stepDiff / 2));
                leftAxis.setAxisMinimum((float) AppUtils.subtract(minVal, stepDiff));

                // create a data object with the datasets
                LineData data = new LineData(historyDataSet, currentDataSet);
                data.setValueTextColor(Color.BLACK);
                // Value labels appear only when both sets have fewer than 8 entries. For example,
                // 7 history entries show labels and 8 hide them; the plan set holds at most 2.
                data.setDrawValues(historyPoints.size() < 8 && currentPoints.size() < 8);
                data.setValueTextSize(8f);
                data.setValueFormatter(new IValueFormatter() {

                    // One optional decimal: 72.46 is shown as "72.5" and 80.0 as "80".
                    private NumberFormat decimalFormat = new DecimalFormat("#.#");

                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return decimalFormat.format(value);
                    }
                });

                // set data
                chart.setData(data);
                // draw points over time
                chart.invalidate();

                // Visibility is set on success because the catch path below hides the chart.
                chart.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                chart.setVisibility(View.INVISIBLE);
            }
        }//end of updateChart


}
