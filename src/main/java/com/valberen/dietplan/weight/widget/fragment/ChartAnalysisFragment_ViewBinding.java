/*
 * Connects ChartAnalysisFragment to its inflated layout. The constructor finds each view by id
 * under source and stores it in the fragment's fields. It also hooks the eight clickable controls
 * to the fragment's click methods. unbind undoes both steps: it nulls the fragment's view fields,
 * detaches the listeners and forgets the fragment. The constructor must run after the layout is
 * inflated, and unbind may run only once for each binding.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;

/**
 * ButterKnife binding of ChartAnalysisFragment (the generated class was missing): its views and
 * the clicks of the category, chart type, paging and grouping controls.
 */
public class ChartAnalysisFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its being null marks the binding as already
     * cleared.
     */
    private ChartAnalysisFragment target;
    /**
     * Each view_* field keeps a clicked view only so unbind can remove its listener later, even
     * for views that have no field in the fragment.
     */
    private View view_cate_layout;
    private View view_chart_type_layout;
    private View view_date_left;
    private View view_date_right;
    private View view_cate_date_text;
    private View view_cate_week_text;
    private View view_cate_month_text;
    private View view_cate_year_text;

    /**
     * Must run on the main thread, after source holds the full layout. Any missing id makes
     * ButterKnife's lookup throw IllegalStateException with the quoted description, so the layout
     * and these ids must change together.
     */
    @UiThread
    public ChartAnalysisFragment_ViewBinding(final ChartAnalysisFragment target, View source) {
        this.target = target;

        // Reused for each clickable view found below.
        View view;
        // These three views get no click handler and are bound as plain View.
        target.cateMonthView = Utils.findRequiredView(source, R.id.cate_month_layout, "field 'cateMonthView'");
        target.cateYearView = Utils.findRequiredView(source, R.id.cate_year_layout, "field 'cateYearView'");
        target.cateWeekView = Utils.findRequiredView(source, R.id.cate_week_layout, "field 'cateWeekView'");
        // findRequiredViewAsType also checks the view's class and throws if the view under that id
        // is of another type, for example if chart_line were not a LineChart.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tabLayoutDivider = Utils.findRequiredView(source, R.id.tab_layout_divider, "field 'tabLayoutDivider'");
        target.fromDateYear = Utils.findRequiredViewAsType(source, R.id.from_year, "field 'fromDateYear'", TextView.class);
        target.toDateYear = Utils.findRequiredViewAsType(source, R.id.to_year, "field 'toDateYear'", TextView.class);
        target.lineChartView = Utils.findRequiredViewAsType(source, R.id.chart_line, "field 'lineChartView'", LineChart.class);
        target.barChartView = Utils.findRequiredViewAsType(source, R.id.chart_bar, "field 'barChartView'", BarChart.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_banner, "field 'bottomView'");
        target.fromDateView = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDateView'", TextView.class);
        target.toDateView = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDateView'", TextView.class);
        target.dateContainerLayoutView = Utils.findRequiredView(source, R.id.date_layout, "field 'dateContainerLayoutView'");
        // Bound as LinearLayout, so the chart container in the layout must stay a LinearLayout or
        // a subclass of it.
        target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_content, "field 'chartContainer'", LinearLayout.class);
        target.statsContainerLayoutView = Utils.findRequiredView(source, R.id.stats_content, "field 'statsContainerLayoutView'");
        // The statistics text views (start, end, max, min, average and the total, daily, weekly,
        // monthly and yearly changes) are only stored here; filling them is up to the fragment.
        target.startValueTextView = Utils.findRequiredViewAsType(source, R.id.data_start_value, "field 'startValueTextView'", TextView.class);
        target.endValueTextView = Utils.findRequiredViewAsType(source, R.id.data_end_value, "field 'endValueTextView'", TextView.class);
        target.maxValueTextView = Utils.findRequiredViewAsType(source, R.id.data_max_value, "field 'maxValueTextView'", TextView.class);
        target.minValueTextView = Utils.findRequiredViewAsType(source, R.id.data_min_value, "field 'minValueTextView'", TextView.class);
        target.avgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_avg_value, "field 'avgValueTextView'", TextView.class);
        target.totalChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_total_value, "field 'totalChgValueTextView'", TextView.class);
        target.dailyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_daily_value, "field 'dailyChgValueTextView'", TextView.class);
        target.weeklyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_weekly_value, "field 'weeklyChgValueTextView'", TextView.class);
        target.monthlyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_monthly_value, "field 'monthlyChgValueTextView'", TextView.class);
        target.yearlyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_yearly_value, "field 'yearlyChgValueTextView'", TextView.class);
        // The last three plain text fields; no listeners are set on them.
        target.cateTextView = Utils.findRequiredViewAsType(source, R.id.cate_text, "field 'cateTextView'", TextView.class);
        target.chartTypeTextView = Utils.findRequiredViewAsType(source, R.id.chart_type_text, "field 'chartTypeTextView'", TextView.class);
        target.dataTextView = Utils.findRequiredViewAsType(source, R.id.data_text, "field 'dataTextView'", TextView.class);
        // The category row has a listener but no fragment field, so only view_cate_layout holds
        // it.
        view = Utils.findRequiredView(source, R.id.cate_layout, "method 'clickCate'");
        view_cate_layout = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until it is
        // re-enabled on the next main-thread pass, so a double tap calls the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCate();
            }
        });
        // The same view fills a fragment field and gets a listener, so it is looked up once for
        // both.
        view = Utils.findRequiredView(source, R.id.chart_type_layout, "field 'chartTypeLayoutView' and method 'clickChartType'");
        target.chartTypeLayoutView = view;
        view_chart_type_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChartType();
            }
        });
        // The left and right arrows page the date range back and forward through clickDatePre and
        // clickDateNext.
        view = Utils.findRequiredView(source, R.id.date_left, "field 'leftBtn' and method 'clickDatePre'");
        target.leftBtn = view;
        view_date_left = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDatePre();
            }
        });
        view = Utils.findRequiredView(source, R.id.date_right, "field 'rightBtn' and method 'clickDateNext'");
        target.rightBtn = view;
        view_date_right = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDateNext();
            }
        });
        // castView checks that the view already found is a TextView before it is stored in the
        // typed field, without a second lookup.
        view = Utils.findRequiredView(source, R.id.cate_date_text, "field 'dateByText' and method 'clickDateBy'");
        target.dateByText = Utils.castView(view, R.id.cate_date_text, "field 'dateByText'", TextView.class);
        view_cate_date_text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDateBy();
            }
        });
        // The week, month and year texts follow the same pattern as the date text, each with its
        // own method.
        view = Utils.findRequiredView(source, R.id.cate_week_text, "field 'weekByText' and method 'clickWeekBy'");
        target.weekByText = Utils.castView(view, R.id.cate_week_text, "field 'weekByText'", TextView.class);
        view_cate_week_text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWeekBy();
            }
        });
        // Calls clickMonthBy on the fragment.
        view = Utils.findRequiredView(source, R.id.cate_month_text, "field 'monthByText' and method 'clickMonthBy'");
        target.monthByText = Utils.castView(view, R.id.cate_month_text, "field 'monthByText'", TextView.class);
        view_cate_month_text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMonthBy();
            }
        });
        // Calls clickYearBy on the fragment; this is the last of the eight click bindings.
        view = Utils.findRequiredView(source, R.id.cate_year_text, "field 'yearByText' and method 'clickYearBy'");
        target.yearByText = Utils.castView(view, R.id.cate_year_text, "field 'yearByText'", TextView.class);
        view_cate_year_text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickYearBy();
            }
        });
    }

    /**
     * Subclasses that override this must call it, or the fragment fields and listeners stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the fields can be cleared after this.target is reset.
        ChartAnalysisFragment target = this.target;
        // A second call throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the fragment.
        this.target = null;

        // Nulling each field lets the views be collected after the fragment's view is destroyed;
        // any use of them after unbind sees null.
        target.cateMonthView = null;
        target.cateYearView = null;
        target.cateWeekView = null;
        target.tabLayout = null;
        // Like the other fields, chartTypeLayoutView is cleared here; its listener is removed
        // further down through view_chart_type_layout.
        target.chartTypeLayoutView = null;
        target.tabLayoutDivider = null;
        target.fromDateYear = null;
        target.toDateYear = null;
        target.lineChartView = null;
        target.barChartView = null;
        target.bottomView = null;
        target.fromDateView = null;
        target.toDateView = null;
        target.dateContainerLayoutView = null;
        target.chartContainer = null;
        target.statsContainerLayoutView = null;
        target.startValueTextView = null;
        target.endValueTextView = null;
        target.maxValueTextView = null;
        target.minValueTextView = null;
        target.avgValueTextView = null;
        target.totalChgValueTextView = null;
        target.dailyChgValueTextView = null;
        target.weeklyChgValueTextView = null;
        target.monthlyChgValueTextView = null;
        target.yearlyChgValueTextView = null;
        target.cateTextView = null;
        target.chartTypeTextView = null;
        target.dataTextView = null;
        // The four grouping texts were stored through castView and are cleared like the rest.
        target.dateByText = null;
        target.weekByText = null;
        target.monthByText = null;
        target.yearByText = null;
        // The arrow fields are cleared here; their listeners are removed below.
        target.leftBtn = null;
        target.rightBtn = null;

        // Removing each listener stops the click lambdas from holding the fragment after unbind;
        // each view_* reference is then dropped too.
        view_cate_layout.setOnClickListener(null);
        view_cate_layout = null;
        view_chart_type_layout.setOnClickListener(null);
        view_chart_type_layout = null;
        view_date_left.setOnClickListener(null);
        view_date_left = null;
        view_date_right.setOnClickListener(null);
        view_date_right = null;
        view_cate_date_text.setOnClickListener(null);
        view_cate_date_text = null;
        view_cate_week_text.setOnClickListener(null);
        view_cate_week_text = null;
        view_cate_month_text.setOnClickListener(null);
        view_cate_month_text = null;
        view_cate_year_text.setOnClickListener(null);
        // After this, the binding holds no views and no fragment.
        view_cate_year_text = null;
    }
}
