/*
 * Shows how one measurement has changed over time, for weight or for another stored column picked
 * through an event. refreshData loads the first and latest records for the selected column and
 * redraws a sparkline of up to 30 recent records. updateLabels then computes the total change, the
 * change since the previous record, and day counts, and writes them with up or down arrows. Both
 * methods run on resume and whenever a matching EventBus event arrives; the fragment is registered
 * for events only between onStart and onStop. The valueColumn field is shared state that decides
 * which column every query and value lookup reads.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.adapter.WeightChartAdapter;
import com.robinhood.spark.SparkView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单直观查看变化值
 */
public class WeightProgressFragment extends Fragment {

    //显示图表
    private View chartLayout;
    private TextView proTextView;
    private TextView trendTotalView;
    private ImageView trendIconView;
    private ImageView nowChangeIconView;
    private TextView latestDaysView;
    private TextView totalDaysView;
    private TextView chartTextView;

    /**
     * These hold the earliest and most recent records for valueColumn and are reloaded by
     * refreshData. Either one can be null when there is no data, which is why updateLabels checks
     * both before using them.
     */
    private Weight startWeight;
    private Weight latestWeight;

    /**
     * Read from the stored theme in onCreateView and applied to the chart line and the period
     * caption.
     */
    private int themeColor;

    /**
     * The column name passed to every repository query and to getValue. It starts at the weight
     * column, and only an ItemEvent with id 39 replaces it.
     */
    private String valueColumn = Weight.COL_WEIGHT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(R.layout.weight_dashboard_progress, container, false);
        // If reading the theme or binding the views throws, the exception is only printed and the
        // inflated layout is returned anyway.
        try {
            // When no theme has been stored, theme index 0 is used.
            int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
            themeColor = ThemeUtils.getPrimaryColor(theme);
            bindViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing once the activity is finishing. onResume already runs on the main thread,
        // so runOnUiThread executes the runnable straight away rather than queuing it.
        if (!AppUtils.isActivityFinished(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    refreshData();
                    updateLabels();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the register and unregister calls
        // paired, so events reach only a started fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only indexes 6 and 2 trigger a reload. Every other ValueEvent index is ignored.
     */
    public void onEventMainThread(ValueEvent event) {
        if (event.getIndex() == 6 || event.getIndex() == 2) {
            if (!AppUtils.isActivityFinished(getActivity())) {
                refreshData();
                updateLabels();
            }
        }
    }

    public void onEventMainThread(ItemEvent event) {
        // An empty name is ignored, so valueColumn is never set to an empty column.
        if (event.getId() == 39 && !TextUtils.isEmpty(event.getName())) {
            valueColumn = event.getName();
            refreshData();
            updateLabels();
        }
    }

    private void bindViews(View view) {
        //显示图表
        chartLayout = view.findViewById(R.id.chart_layout);
        proTextView = view.findViewById(R.id.pro_text);
        trendTotalView = view.findViewById(R.id.prg_trend_total);
        trendIconView = view.findViewById(R.id.ic_trend_total);
        nowChangeIconView = view.findViewById(R.id.ic_now_change);
        latestDaysView = view.findViewById(R.id.prg_day_latest);
        totalDaysView = view.findViewById(R.id.prg_day_total);
        chartTextView = view.findViewById(R.id.text_chart);
    }

    /**
     * refreshData passes chartLayout as the view, so the spark_view id is looked up inside the
     * chart layout.
     */
    private void drawChart(View view) {
        try {
            // Fetches at most 30 records of the selected column. With fewer than two records there
            // is nothing to draw a line between, so the whole chart layout is hidden.
            List<Weight> weights = WeightRepository.getRecentWeights(30, valueColumn);
            if (weights == null || weights.size() <= 1) {
                chartLayout.setVisibility(View.GONE);
            } else {
                // The period caption below reads startWeight and latestWeight, so refreshData must
                // load them before this runs. Any exception here, including one from a null
                // record, is printed and the chart stays partly set up.
                chartLayout.setVisibility(View.VISIBLE);
                SparkView sparkView = view.findViewById(R.id.spark_view);
                sparkView.setScrubEnabled(true);
                sparkView.setLineWidth(10f);
                WeightChartAdapter chartAdapter = new WeightChartAdapter();
                List<Weight> chartWeights = new ArrayList<Weight>();
                // Copies the records in reverse order of the repository result before handing them
                // to the adapter. For example, a result of [c, b, a] is plotted as a, b, c.
                for (int i = weights.size() - 1; i >= 0; i--) {
                    chartWeights.add(weights.get(i));
                }
                chartAdapter.setValues(chartWeights, valueColumn);
                chartAdapter.notifyDataSetChanged();
                sparkView.setAdapter(chartAdapter);
                sparkView.invalidate();

                //顯示期間
                chartTextView.setText(AppUtils.formatDate(startWeight.getDateAdded()) + "  -  " + AppUtils.formatDate(latestWeight.getDateAdded()));
                sparkView.setLineColor(themeColor);
                chartTextView.setTextColor(themeColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first and latest records are loaded before drawChart because the chart caption reads
     * them.
     */
    private void refreshData() {
        startWeight = WeightRepository.getFirstWeight(valueColumn);
        latestWeight = WeightRepository.getLatestValue(valueColumn);
        //refresh chart data
        drawChart(chartLayout);
    }

    /**
     * Example: start 80.0 and latest 76.5 give a changeTotal of -3.5, shown as "3.5" plus the unit
     * with a down arrow. A change of exactly 0 also shows a down arrow, because only a value above
     * zero selects the up arrow.
     */
    private void updateLabels() {
        String unit = unitSuffix();
        double changeTotal = 0;
        if (startWeight != null && latestWeight != null) {
            changeTotal = AppUtils.subtract(latestWeight.getValue(valueColumn), startWeight.getValue(valueColumn));
        }
        // Stays 0 whenever either record is missing, and a 0 hides the total-days label below.
        int startDays = 0;
        //显示总差值
        trendTotalView.setText(AppUtils.formatNumber(Math.abs(changeTotal)) + unit);
        trendIconView.setImageResource(changeTotal > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp : R.drawable.ic_arrow_downward_grey_600_24dp);

        Weight compareWeight = null;
        if (latestWeight != null) {
            // The record before the latest one, in the same column, gives the change since the
            // last entry.
            compareWeight = WeightRepository.getPreviousWeightWith(latestWeight.getDateAdded(), valueColumn);
        }
        double changeNow = 0;
        if (latestWeight != null && compareWeight != null) {
            changeNow = AppUtils.subtract(latestWeight.getValue(valueColumn), compareWeight.getValue(valueColumn));
        }
        //显示现在激变
        proTextView.setText(AppUtils.formatNumber(Math.abs(changeNow)) + unit);
        nowChangeIconView.setImageResource(changeNow > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp : R.drawable.ic_arrow_downward_grey_600_24dp);

        if (latestWeight != null && startWeight != null) {
            startDays = AppUtils.daysBetween(latestWeight.getDateAddedValue(), startWeight.getDateAddedValue());
        }
        Weight previousWeight = null;
        if (latestWeight != null) {
            // This lookup passes only the date, not valueColumn, so it is a separate query from
            // compareWeight above.
            previousWeight = WeightRepository.getPrevious(latestWeight.getDateAdded());
        }
        int compareDays = 0;
        if (previousWeight != null && latestWeight != null) {
            compareDays = AppUtils.daysBetween(latestWeight.getDateAddedValue(), previousWeight.getDateAddedValue());
        }
        //显示两次之间的时间
        latestDaysView.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(compareDays)));
        //显示总日期
        totalDaysView.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(startDays)));

        // A count of zero hides its label with INVISIBLE, so the label keeps its space in the
        // layout.
        latestDaysView.setVisibility(compareDays > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysView.setVisibility(startDays > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns "%" for the fat, muscle, water, visceral fat and bones columns, and an empty suffix
     * for any other column, weight included.
     */
    private String unitSuffix() {
        if (!Weight.COL_FAT.equals(valueColumn)
                && !Weight.COL_MUSCLE.equals(valueColumn)
                && !Weight.COL_WATER.equals(valueColumn)
                && !Weight.COL_VISCERAL_FAT.equals(valueColumn)
                && !Weight.COL_BONES.equals(valueColumn)) {
            return "";
        }
        return "%";
    }
}
