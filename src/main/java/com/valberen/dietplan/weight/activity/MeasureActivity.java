/*
 * Shows a dashboard for one measurement category: the latest value with its unit, and a line chart
 * of recent readings. It also has buttons that open the history, goal, full-chart and input
 * screens for the same category. onCreate reads the title and category from intent extras, or else
 * from query parameters of the intent's data URI, and setupChart binds the views and configures
 * the chart once. Each onResume rebuilds the chart from WeightRepository through updateChart,
 * posts the category on ItemEvent after 100 ms and reveals the scroll view after 300 ms. The
 * category string is passed unchanged as PARAM_CATE to every activity launched from here.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.chart.TimeMarkerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MeasureActivity extends BaseActivity {
    /**
     * Toolbar title; also forwarded to the history and input screens.
     */
    private String title;
    /**
     * Category key used for every repository query, for the menu choice and in every outgoing
     * intent.
     */
    private String category;
    private LineChart lineChart;
    /**
     * Kept as a field so updateChart can reset the vertical range on each refresh.
     */
    private YAxis leftAxis;

    private TextView valueText;
    private TextView unitText;
    private ScrollView scrollView;

    /**
     * Reused across refreshes: updateChart clears it and refills it with the recent readings in
     * sorted order.
     */
    private List<Weight> weights = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measurement_dashboard);

        // Extras take priority, and the data URI query is read only when an extra is missing or
        // empty, so the screen opens from either an explicit intent or a link URI.
        title = getStringExtra("PARAM_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = getQueryParam("PARAM_TITLE");
        }
        category = getStringExtra("PARAM_CATE");
        if (TextUtils.isEmpty(category)) {
            category = getQueryParam("PARAM_CATE");
        }
        // Without a category there is nothing to query, so the activity ends.
        if (TextUtils.isEmpty(category)) {
            finish();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(!TextUtils.isEmpty(title) ? title : "");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));

        // setupChart assigns scrollView, valueText and unitText, so it must run before the next
        // line and before onResume calls updateChart.
        setupChart();
        // Kept hidden here; showChart makes it visible 300 ms after each onResume.
        scrollView.setVisibility(View.INVISIBLE);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Returns the named query parameter of the intent's data URI, or null when the key is empty or
     * the intent carries no URI.
     */
    protected String getQueryParam(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        String query_param = null;
        Uri data = getIntent().getData();
        if (data != null)
            query_param = data.getQueryParameter(key);

        return query_param;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a reading added in GenInputActivity appears when the user comes
        // back.
        updateChart();

        // Each Handler created here binds to the main looper, so both delayed callbacks run on the
        // UI thread.
        new Handler().postDelayed(() -> postCategory(), 100);
        // Reveals the content and scrolls it to the top after the 100 ms category post.
        new Handler().postDelayed(() -> showChart(), 300);
    }

    private void postCategory() {
        ItemEvent.postNamed(39L, category);
    }

    private void showChart() {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem history = menu.add(Menu.NONE, R.id.menu_weight_history, 0, R.string.label_history);
        history.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        history.setOnMenuItemClickListener(item -> onHistoryClick(item));

        // The goal entry is left out for the muscle and fat categories; the comparison ignores
        // case.
        if (!Weight.COL_MUSCLE.equalsIgnoreCase(category) && !Weight.COL_FAT.equalsIgnoreCase(category)) {
            MenuItem goal = menu.add(Menu.NONE, R.id.menu_goal, 0, R.string.label_goal);
            goal.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            goal.setOnMenuItemClickListener(item -> onGoalClick(item));
        }
        return true;
    }

    private boolean onHistoryClick(MenuItem item) {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("PARAM_CATE", category);
        intent.putExtra("PARAM_TITLE", title);
        intent.putExtra("PARAM_SHOW", false);
        startActivity(intent);
        // Returning false leaves the click unconsumed, so the framework's normal menu handling
        // still runs after the activity is started.
        return false;
    }

    private boolean onGoalClick(MenuItem item) {
        Intent intent = new Intent(this, GoalActivity.class);
        intent.putExtra("PARAM_CATE", category);
        intent.putExtra("PARAM_SHOW", false);
        startActivity(intent);
        return false;
    }

    private void setupChart() {
        // The saved theme index (default 0) picks the colours; the same lookup recurs below for
        // the add button and the fill colour.
        int actionColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(this, "PARAM_THEME", 0));
        ((ImageView) findViewById(R.id.ic_analysis)).setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.content).setBackgroundColor(actionColor);

        findViewById(R.id.chart_layout).setOnClickListener(v -> onChartClick(v));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.btn_add);
        // The getColorStateList overload that takes a Theme exists only from API 23, so older
        // devices use the theme-less overload through ViewCompat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fab.setBackgroundTintList(getResources().getColorStateList(
                    ThemeUtils.getAbColorRes(AppUtils.getInt(this, "PARAM_THEME", 0)),
                    getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(
                    fab,
                    getResources().getColorStateList(
                            ThemeUtils.getAbColorRes(AppUtils.getInt(this, "PARAM_THEME", 0))
                    )
            );
        }
        fab.setOnClickListener(v -> onAddClick(v));

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        valueText = (TextView) findViewById(R.id.value_text);
        unitText = (TextView) findViewById(R.id.unit_text);

        lineChart = (LineChart) findViewById(R.id.chart);
        lineChart.getDescription().setEnabled(false);

        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // Zero offsets let the plot fill the whole view with no margin reserved for axis labels.
        lineChart.setViewPortOffsets(0f, 0f, 0f, 0f);

        // add custom marker to the chart
        TimeMarkerView mMarker = new TimeMarkerView(this, R.layout.custom_marker_view);
        mMarker.setChartView(lineChart);
        lineChart.setMarker(mMarker);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        int primaryColor = ThemeUtils.getAccentColor(AppUtils.getInt(this, "PARAM_THEME", 0));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(primaryColor);
        xAxis.setCenterAxisLabels(true);
        // X values are epoch milliseconds stored as floats (see updateChart). Near 1.7e12 a float
        // step is 2^17 = 131072 ms, about 2 minutes: AppUtils.chartMillis rounds it back.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            // Pattern "d" labels each tick with the day of the month only, for example 5 for the
            // fifth.
            private SimpleDateFormat dateFormat = new SimpleDateFormat("d");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dateFormat.format(new Date(AppUtils.chartMillis(value)));
            }
        });

        leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // Starting range only; updateChart overwrites both bounds from the data on every refresh.
        leftAxis.setAxisMinimum(58f);
        leftAxis.setAxisMaximum(62f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(false);
        // Labels are off on both vertical axes, so values appear only as point labels and in the
        // marker.
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
    }

    private void onChartClick(View v) {
        Intent intent = new Intent(this, ChartMainActivity.class);
        intent.putExtra("PARAM_CATE", category);
        startActivity(intent);
    }

    private void onAddClick(View view) {
        // Opens the input screen for this category; updateChart picks up the new reading when this
        // activity resumes.
        Intent intent = new Intent(this, GenInputActivity.class);
        intent.putExtra("PARAM_REQUEST", 7);
        intent.putExtra("PARAM_CATE", category);
        intent.putExtra("PARAM_TITLE", title);
        startActivity(intent);
    }

    private void updateChart() {
        // getLatestValue may return null, and then the "not set" label is shown instead of a
        // value.
        Weight currentWeight = WeightRepository.getLatestValue(category);
        String valueStr = getString(R.string.label_not_set);
        if (currentWeight != null) {
            valueStr = currentWeight.getValueStr(category);
        }
        valueText.setText(valueStr);
        // Heart rate uses "bpm"; every other category takes the length unit from UnitUtils.
        unitText.setText(category.equals(Weight.COL_HEART_RATE) ? "bpm" : UnitUtils.getLengthUnit());
        // The unit is hidden for BMI, for values that already contain a percent sign and while the
        // "not set" label is shown.
        unitText.setVisibility(!category.equals(Weight.COL_BMI) && !valueStr.contains("%")
                && !valueStr.contains(getString(R.string.label_not_set)) ?
                View.VISIBLE : View.GONE);
        try {
            weights.clear();

            // An empty category falls back to the weight column.
            weights.addAll(WeightRepository.getRecentWeights(7, TextUtils.isEmpty(category) ? Weight.COL_WEIGHT : category));

            // Sorted by Weight's natural ordering before the entries are built; MPAndroidChart
            // draws and searches line entries assuming ascending x.
            Collections.sort(weights);

            List<Entry> entries = new ArrayList<>();
            double minY = 0;
            double maxY = 0;
            for (final Weight entry : weights) {
                double value = entry.getValue(category);
                // Each point's x is the reading time in epoch milliseconds and its y is the value
                // for this category.
                entries.add(new Entry(entry.getDateAddedValue().getTime(), (float) value));
                // Zero doubles as "not yet set" for both bounds, so the first reading initialises
                // them.
                if (maxY == 0 || value > maxY) {
                    maxY = value;
                }
                if (minY == 0 || value < minY) {
                    minY = value;
                }
            }

            // Example: readings 60.2, 61.0 and 59.5 give maxY 61.0, minY 59.5 and gap 1.5. Equal
            // readings or no readings give a gap of 0, which is replaced by 1.
            float gap = (float) (maxY - minY);
            if (gap <= 0) {
                gap = 1;
            }

            // The top edge equals the highest reading, and the bottom lies one gap below the
            // lowest, so the example above spans 58.0 to 61.0.
            leftAxis.setAxisMaximum((float) maxY);
            leftAxis.setAxisMinimum((float) (minY - gap));

            // After the first refresh the existing data set is reused, so its styling stays and
            // only its values change.
            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                if (entries.size() > 0) {
                    set1.setValues(entries);
                    lineChart.getData().notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                } else {
                    // With no readings the set gets a single default Entry at (0, 0), so it is
                    // never empty.
                    set1.clear();
                    set1.addEntry(new Entry());
                }
                // Point values are labelled only while there are fewer than 8 entries.
                lineChart.getData().setDrawValues(entries.size() >= 8 ? false : true);
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
                lineChart.invalidate();
            } else {
                // First refresh: builds and styles the single white dashed data set bound to the
                // left axis.
                LineDataSet lineDataSet = new LineDataSet(entries, getString(R.string.label_recent_progress));
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineDataSet.enableDashedLine(10f, 5f, 0f);
                lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
                lineDataSet.setColor(Color.WHITE);
                lineDataSet.setCircleColor(Color.WHITE);
                lineDataSet.setLineWidth(1f);
                lineDataSet.setCircleRadius(2f);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setValueTextSize(6f);
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFormLineWidth(1f);
                lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                lineDataSet.setFormSize(15.f);

                // Drawable fills need API 18 or later; older devices fill with the theme's accent
                // colour.
                if (Utils.getSDKInt() >= 18) {
                    lineDataSet.setFillDrawable(ContextCompat.getDrawable(this, ThemeUtils.getThemeFadeRes(this)));
                } else {
                    lineDataSet.setFillColor(ThemeUtils.getAccentColor(AppUtils.getInt(this, "PARAM_THEME", 0)));
                }
                // Same (0, 0) placeholder as in the reuse path, so a new set is never empty
                // either.
                if (entries.size() == 0) {
                    lineDataSet.addEntry(new Entry());
                }
                LineData data = new LineData(lineDataSet);
                data.setValueTextColor(Color.WHITE);
                data.setDrawValues(entries.size() >= 8 ? false : true);
                data.setValueTextSize(8f);
                data.setValueFormatter(new IValueFormatter() {
                    // "#.##" prints at most two decimals and drops trailing zeros, so 60.50 shows
                    // as 60.5 and 60.0 as 60.
                    private NumberFormat numberFormat = new DecimalFormat("#.##");

                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return numberFormat.format(value);
                    }
                });
                lineChart.setData(data);
                lineChart.invalidate();
                lineChart.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while loading or drawing hides the chart, while the value and unit text
            // set above stay as they are.
            e.printStackTrace();
            lineChart.setVisibility(View.INVISIBLE);
        }
    }
}
