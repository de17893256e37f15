/*
 * Shows a weight line chart with an optional body-fat line for the recent weights, plus a text
 * line with the date the goal is predicted to be reached. onCreateView inflates the layout, then
 * initViews sets up the chart, axes and buttons, and after that loadChartData fills the chart, so
 * both the chart and axis fields must be assigned before loading starts. loadChartData computes
 * the axis bounds from the data, sets them, draws the data, and then calls updateGoalPrediction.
 * themeColor is read in initViews and used again when the values are drawn.
 */
package com.valberen.dietplan.weight.widget.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.CalendarActivity;
import com.valberen.dietplan.weight.activity.ChartMainActivity;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.AppUtils;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class WeightChartFragment extends Fragment {

    /**
     * Goal prediction text; it is only set and made visible when a positive number of days to the
     * goal is computed.
     */
    private TextView predictText;
    private View weightIndicator;
    private LineChart chart;
    private YAxis rightAxis;
    private YAxis leftAxis;
    /**
     * Accent color of the theme saved under "PARAM_THEME", used for the x axis labels, the
     * prediction text, the indicator and the value labels.
     */
    private int themeColor;
    private boolean showButtons = true;

    /**
     * Pattern used for x axis labels. SimpleDateFormat is not thread-safe, so this instance is
     * only meant to be used from the chart's drawing calls.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every view id looked up in initViews, otherwise the
        // casts or setters there fail.
        View view = inflater.inflate(R.layout.line_time_chart, container, false);

        // Setup chart view
        initViews(view);

        // Load chart data
        loadChartData();
        return view;
    }

    /**
     * Configures the chart look and axes once. The data itself is added later by loadChartData.
     */
    private void initViews(final View view) {

        predictText = view.findViewById(R.id.predict_text);
        weightIndicator = view.findViewById(R.id.weight_indicator);

        int themeIndex = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        themeColor = ThemeUtils.getAccentColor(themeIndex);
        predictText.setTextColor(themeColor);
        weightIndicator.setBackgroundColor(themeColor);

        chart = view.findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setBackgroundColor(Color.WHITE);
        // Zero offsets let the chart fill the whole view, which is why the axis and y labels are
        // drawn inside the chart.
        chart.setViewPortOffsets(0.f, 0.f, 0.f, 0.f);

        TimeMarkerView mv = new TimeMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(themeColor);
        xAxis.setCenterAxisLabels(true);
        // X values are epoch milliseconds (see loadChartData), so each label is turned into a date
        // string by formatDate.
        xAxis.setValueFormatter((value, axis) -> formatDate(value, axis));

        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // These initial bounds are replaced by data-based bounds in loadChartData when loading
        // succeeds.
        leftAxis.setAxisMinimum(58f);
        leftAxis.setAxisMaximum(62f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        // Y labels on both axes are hidden, so the axis bounds only set where the lines sit
        // vertically.
        leftAxis.setDrawLabels(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setTextColor(Color.BLACK);
        // Initial fat axis bounds; like the left axis, they are replaced in loadChartData.
        rightAxis.setAxisMaximum(21f);
        rightAxis.setAxisMinimum(17f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setDrawLabels(false);

        View fullchartView = view.findViewById(R.id.btn_full);
        // Both shortcut buttons follow showButtons, which is read here once at view creation.
        fullchartView.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        fullchartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChartMainActivity.class);
                getActivity().startActivity(intent);
            }
        });

        View calendarView = view.findViewById(R.id.btn_calendar);
        calendarView.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Set icon color
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        // Icons use the primary color of the same saved theme index, while the text uses the
        // accent color.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int iconColor = ThemeUtils.getPrimaryColor(theme);
        ((ImageView) view.findViewById(R.id.img_full)).setColorFilter(iconColor, mode);
        ((ImageView) view.findViewById(R.id.img_calendar)).setColorFilter(iconColor, mode);
    }

    // Format x axis value (time in millis) as date
    private String formatDate(float value, AxisBase axis) {
        // Entry x values are floats, so epoch millis come back rounded (about 131 seconds at
        // current dates): AppUtils.chartMillis rounds them back to the entry's own day.
        long millis = AppUtils.chartMillis(value);
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    // Update weight goal prediction
    private void updateGoalPrediction() {
        // Any failure, such as a missing first or latest weight, is caught, and the prediction
        // text is left as it was.
        try {
            Goal goal = GoalQuery.getGoal();
            Weight startWeight = WeightRepository.getFirstWeight(getContext());
            Weight currentWeight = WeightRepository.getLatestWeight();

            DateTime startTime = new DateTime(startWeight.getDateAddedValue());
            DateTime endTime = new DateTime(currentWeight.getDateAddedValue());
            // Whole days between the first and the latest weight. If both fall on the same day
            // this is 0, and the result then depends on how AppUtils.divide handles a zero
            // divisor.
            int totalDays = Days.daysBetween(startTime, endTime).getDays();

            double totalLost = AppUtils.subtract(currentWeight.getWeight(), startWeight.getWeight());
            // Average change per day over all recorded history. It is negative when losing weight.
            double ratePerDay = AppUtils.divide(totalLost, totalDays);

            // remaining and ratePerDay are taken in the same direction, so days is positive only
            // when the trend heads toward the target. Example: 80 down to 76 over 20 days gives
            // -0.2 per day; with a target of 70, remaining is -6, so 30 days.
            double remaining = AppUtils.subtract(goal.getTargetWeight(), currentWeight.getWeight());
            double days = AppUtils.divide(remaining, ratePerDay);

            // Casting truncates toward zero, so 30.7 days becomes 30 and any result below 1 day
            // shows nothing. A trend moving away from the goal gives a negative value and is
            // skipped in the same way.
            int daysToGo = (int) days;
            if (daysToGo > 0) {
                // The goal date is counted from today, not from the date of the latest weight.
                DateTime goalDate = new DateTime().plusDays(daysToGo);
                String prediction = AppUtils.formatDate(goalDate.toDate());
                prediction = MessageFormat.format(getString(R.string.msg_goal_trend), prediction);
                predictText.setText(prediction);
                predictText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Load data
    private void loadChartData() {
        // The chart stays hidden while it is built and stays hidden if anything throws.
        try {
            chart.setVisibility(View.INVISIBLE);
            ArrayList<Entry> values = new ArrayList<Entry>();
            ArrayList<Entry> fatValues = new ArrayList<Entry>();
            String label = getString(R.string.label_weight);
            String fatLabel = getString(R.string.label_fat);

            // 0 is used to mean "not set yet", so the first value always replaces it.
            double maxWeight = 0d;
            double minWeight = 0d;
            double maxFat = 0d;
            double minFat = 0d;

            // Get metric data
            List<Weight> weights = WeightRepository.getRecentWeights(7);
            // Sorted by Weight's natural ordering before entries are created, since the line
            // connects entries in list order.
            Collections.sort(weights);

            for (Weight weight : weights) {

                // Epoch milliseconds stored as a float x value. formatDate undoes the rounding
                // this causes.
                long day = weight.getDateAddedValue().getTime();
                double val = weight.getWeight();

                values.add(new Entry(day, (float) val));
                if (maxWeight == 0 || val > maxWeight) {
                    maxWeight = val;
                }
                if (minWeight == 0 || val < minWeight) {
                    minWeight = val;
                }

                double fat = weight.getFat();
                // Only weights with a positive fat value add a fat entry, so the fat line can have
                // fewer points than the weight line.
                if (fat > 0) {
                    Entry entry = new Entry(day, (float) fat);
                    // The "%" tag is stored on the entry itself. The value formatter below chooses
                    // its format by data set index instead.
                    entry.setData("%");
                    fatValues.add(entry);

                    if (maxFat == 0 || fat > maxFat) {
                        maxFat = fat;
                    }
                    if (minFat == 0 || fat < minFat) {
                        minFat = fat;
                    }
                }
            }

            // Create a dataset and give it a type for metric
            LineDataSet set = new LineDataSet(values, label);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.enableDashedLine(10f, 5f, 0f);
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setColor(ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0)));
            set.setCircleColor(ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0)));
            set.setLineWidth(1f);
            set.setCircleRadius(2f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(6f);
            set.setDrawFilled(true);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set.setFormSize(15.f);

            // Below API 18 a plain fill color is used instead of the theme's fade drawable.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set.setFillDrawable(ContextCompat.getDrawable(getActivity(), ThemeUtils.getThemeFadeRes(getActivity())));
            } else {
                set.setFillColor(ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0)));
            }

            // Create a dataset and give it a type for fat
            LineDataSet fatSet = new LineDataSet(fatValues, fatLabel);
            fatSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            fatSet.enableDashedLine(10f, 5f, 0f);
            fatSet.enableDashedHighlightLine(10f, 5f, 0f);
            // The fat line has its own fixed orange color, independent of the theme, and is drawn
            // against the right axis.
            fatSet.setColor(Color.parseColor("#e67e22"));
            fatSet.setCircleColor(Color.parseColor("#e67e22"));
            fatSet.setLineWidth(2f);
            fatSet.setCircleRadius(2f);
            fatSet.setDrawCircleHole(false);
            fatSet.setValueTextSize(9f);
            fatSet.setDrawFilled(false);
            fatSet.setFormLineWidth(1f);
            fatSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            fatSet.setFormSize(15.f);

            // Adjust y axis with some margin
            float range = (float) (maxWeight - minWeight);
            float fatRange = (float) (maxFat - minFat);
            // A range of 0, from a single value or no values, is treated as 1 so the axis still
            // has some height.
            if (range <= 0) {
                range = 1;
            }
            if (fatRange <= 0) {
                fatRange = 1;
            }
            // The weight axis adds half a range above and two ranges below, which pushes the
            // weight line up. For weights 70–74 (range 4) the axis runs from 62 to 76. With one
            // weight of 70 it runs from 68 to 70.5.
            leftAxis.setAxisMaximum((float) (maxWeight + range / 2));
            leftAxis.setAxisMinimum((float) (minWeight - range * 2));
            // The fat axis adds two ranges above and one below, which keeps the fat line lower.
            // For fat 20–22 (range 2) the axis runs from 18 to 26, so the line sits in the lower
            // half, under the weight line.
            rightAxis.setAxisMaximum((float) (maxFat + fatRange * 2));
            rightAxis.setAxisMinimum((float) (minFat - fatRange));

            // Draw data
            LineData data = new LineData();
            data.addDataSet(set); // add the data sets
            // The fat set is only added when it has entries, so the weight set is always at index
            // 0. The formatter depends on that order.
            if (fatValues.size() > 0) {
                data.addDataSet(fatSet);
            }

            // Setup value look
            data.setValueTextColor(themeColor);
            // Value labels are only drawn when both lines have fewer than 8 points, which avoids
            // overlapping labels.
            data.setDrawValues(values.size() < 8 && fatValues.size() < 8);
            data.setValueTextSize(8f);
            data.setValueFormatter(new IValueFormatter() {
                private NumberFormat weightFormat = new DecimalFormat("#.#");
                private NumberFormat percentFormat = new DecimalFormat("#.#'%'");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Index 0 is the weight set and is shown like 72.4. Any other index is the fat
                    // set and is shown like 21.5%.
                    if (dataSetIndex == 0) {
                        return weightFormat.format(value);
                    } else {
                        return percentFormat.format(value);
                    }
                }
            });

            // And set that data
            chart.setData(data);

            // Invalidate to update chart
            chart.invalidate();

            // Show goal prediction
            updateGoalPrediction();

            // Show chart
            chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // The chart is hidden again because a failure can happen after data was already set.
            e.printStackTrace();
            chart.setVisibility(View.INVISIBLE);
        }
    }
}
