/*
 * Shows a weight-tracking screen that charts or summarizes one selected body measurement over a
 * chosen time window. Tabs, popup menus, arrow buttons, grouping labels and bus events only change
 * fields such as the column, period id, anchor date, grouping, chart type, view mode and percent
 * flag, then call refreshCharts. refreshCharts recomputes the date range and either fills the
 * statistics panel from WeightRepository or redraws the line or bar chart from WeightQuery. Both
 * charts are configured once in onCreateView before any draw, and the bar chart's x-axis labels
 * read the shared weights list that the last draw sorted.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.WeightQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.TabSelectedListener;
import com.valberen.dietplan.weight.widget.chart.DataMarkerView;
import com.valberen.dietplan.weight.widget.chart.TimeMarkerView;
import com.valberen.dietplan.weight.widget.chart.WeightBarChart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class ChartAnalysisFragment extends Fragment {

    @BindView(R.id.cate_month_layout)
    View cateMonthView;
    @BindView(R.id.cate_year_layout)
    View cateYearView;
    @BindView(R.id.cate_week_layout)
    View cateWeekView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.chart_type_layout)
    View chartTypeLayoutView;
    @BindView(R.id.tab_layout_divider)
    View tabLayoutDivider;
    @BindView(R.id.from_year)
    TextView fromDateYear;
    @BindView(R.id.to_year)
    TextView toDateYear;

    @BindView(R.id.chart_line)
    LineChart lineChartView;

    @BindView(R.id.chart_bar)
    BarChart barChartView;

    @BindView(R.id.bottom_banner)
    View bottomView;

    @BindView(R.id.from_date)
    TextView fromDateView;

    @BindView(R.id.to_date)
    TextView toDateView;

    @BindView(R.id.date_layout)
    View dateContainerLayoutView;

    @BindView(R.id.chart_content)
    LinearLayout chartContainer;

    @BindView(R.id.stats_content)
    View statsContainerLayoutView;

    @BindView(R.id.data_start_value)
    TextView startValueTextView;

    @BindView(R.id.data_end_value)
    TextView endValueTextView;

    @BindView(R.id.data_max_value)
    TextView maxValueTextView;

    @BindView(R.id.data_min_value)
    TextView minValueTextView;

    @BindView(R.id.data_avg_value)
    TextView avgValueTextView;

    @BindView(R.id.data_prg_total_value)
    TextView totalChgValueTextView;

    @BindView(R.id.data_prg_daily_value)
    TextView dailyChgValueTextView;

    @BindView(R.id.data_prg_weekly_value)
    TextView weeklyChgValueTextView;

    @BindView(R.id.data_prg_monthly_value)
    TextView monthlyChgValueTextView;

    @BindView(R.id.data_prg_yearly_value)
    TextView yearlyChgValueTextView;

    @BindView(R.id.cate_text)
    TextView cateTextView;

    @BindView(R.id.chart_type_text)
    TextView chartTypeTextView;

    @BindView(R.id.data_text)
    TextView dataTextView;

    @BindView(R.id.cate_date_text)
    TextView dateByText;

    @BindView(R.id.cate_week_text)
    TextView weekByText;

    @BindView(R.id.cate_month_text)
    TextView monthByText;

    @BindView(R.id.cate_year_text)
    TextView yearByText;

    @BindView(R.id.date_left)
    View leftBtn;

    @BindView(R.id.date_right)
    View rightBtn;

    /**
     * Primary colour of the stored theme, read in onCreateView before initViews because the label
     * colours and the bar dataset use it.
     */
    private int themeColor;

    /**
     * Left y-axes captured in the configure methods; each draw overwrites their bounds from the
     * data it plots.
     */
    private YAxis lineLeftAxis;
    private YAxis barLeftAxis;

    /**
     * Rows of the last draw, sorted by Collections.sort; the bar x-axis formatter indexes into
     * this list, so it must stay in the order the bar entries were built from.
     */
    private List<Weight> weights = new ArrayList<>();

    /**
     * Name of the Weight column being shown; the unit, the queries, the percent-style labels and
     * the stats all read it at the time they run.
     */
    private String weightColumn = Weight.COL_WEIGHT;
    // id of the selected period: one, three or six months, one year or all
    private long periodId = R.id.month_1;

    /**
     * Popup menus are built on first click and then reused, so their listeners are attached only
     * once.
     */
    private PopupMenu cateMenu;
    private PopupMenu chartTypeMenu;

    // 0 for line, 1 for bar
    private int chartType = 0;
    // 0 for chart, 1 for state
    private int viewMode = 0;

    /**
     * Grouping passed to getWeightsByPeriod and used by both x-axis formatters to choose day,
     * week-number, month or year labels.
     */
    private WeightBarChart.Period dateGroup = WeightBarChart.Period.Day;
    /**
     * When true, each plotted value becomes the entry's weight times the value divided by 100
     * before drawing.
     */
    private boolean percentMode = false;

    /**
     * Date inside the last month of the window; the arrow buttons move it and computeDateRange
     * builds the range around it.
     */
    private Date anchorDate;
    /**
     * Maps the localized menu titles to column names, so clickCate can turn a chosen title back
     * into a column.
     */
    private Map<String, String> columnByTitle = new HashMap<>();

    /**
     * Binds the views, sets up both charts and the tabs, then draws once; binding must come first
     * because every later step touches bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.chart_all, container, false);

        ButterKnife.bind(this, view);

        // The same theme preference key is read again by several methods; each reads it afresh
        // rather than caching it.
        themeColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));

        initViews(view);

        // use the bar chart when there are only a few values
        chartType = WeightRepository.countValues(weightColumn) <= 3 ? 1 : 0;
        // The window starts at the current month; refreshCharts below needs anchorDate already
        // set.
        anchorDate = new Date();

        // Colours the grouping labels for the default Day grouping before the first draw.
        updateDateColors();
        refreshCharts();

        return view;
    }

    /**
     * Fills the title-to-column map, styles the labels, configures both charts and builds the
     * period tabs with their listener.
     */
    private void initViews(View view) {
        columnByTitle.put(getString(R.string.label_weight), Weight.COL_WEIGHT);
        columnByTitle.put(getString(R.string.label_fat), Weight.COL_FAT);
        columnByTitle.put(getString(R.string.label_bmi), Weight.COL_BMI);
        columnByTitle.put(getString(R.string.label_muscle), Weight.COL_MUSCLE);
        columnByTitle.put(getString(R.string.label_heart_rate), Weight.COL_HEART_RATE);
        columnByTitle.put(getString(R.string.label_waist), Weight.COL_WAIST);
        columnByTitle.put(getString(R.string.label_wrist), Weight.COL_WRIST);
        columnByTitle.put(getString(R.string.label_hips), Weight.COL_HIP);
        columnByTitle.put(getString(R.string.label_forearm), Weight.COL_FOREAM);
        columnByTitle.put(getString(R.string.label_wthr), Weight.COL_WHR);
        columnByTitle.put(getString(R.string.label_bust), Weight.COL_BUST);
        columnByTitle.put(getString(R.string.label_chest), Weight.COL_CHEST);
        columnByTitle.put(getString(R.string.label_belly), Weight.COL_BELLY);
        columnByTitle.put(getString(R.string.label_thighs), Weight.COL_THIGHS);
        columnByTitle.put(getString(R.string.label_body_water), Weight.COL_WATER);
        columnByTitle.put(getString(R.string.label_neck), Weight.COL_NECK);
        columnByTitle.put(getString(R.string.label_bicep), Weight.COL_BICEP);
        columnByTitle.put(getString(R.string.label_bones), Weight.COL_BONES);
        columnByTitle.put(getString(R.string.label_visceral_fat), Weight.COL_VISCERAL_FAT);
        columnByTitle.put(getString(R.string.label_fat_mass), Weight.COL_FAT_MASS);
        columnByTitle.put(getString(R.string.label_muscle_mass), Weight.COL_MUSCLE_MASS);
        columnByTitle.put(getString(R.string.label_bones_mass), Weight.COL_BONES_MASS);
        columnByTitle.put(getString(R.string.label_body_water_mass), Weight.COL_WATER_MASS);

        // Resets the column to plain weight on each view creation, so a column set earlier through
        // setColumn is replaced here.
        weightColumn = Weight.COL_WEIGHT;
        cateTextView.setText(getString(R.string.label_weight));
        dataTextView.setTextColor(themeColor);
        cateTextView.setTextColor(themeColor);

        styleLabels(view);

        configureBarChart();
        configureLineChart();

        int color = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));

        tabLayout.newTab().setText(R.string.label_weight).setTag(Weight.COL_WEIGHT);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ThemeUtils.getLightAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setBackgroundColor(color);

        // Five period tabs; the listener below matches them by their text, so these labels and the
        // strings compared there must stay the same.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_3));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_6));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_year_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_period_all));
        // Maps the selected tab's text to periodId; the one-year and all-time tabs use literal ids
        // that computeDateRange and the arrow handlers compare against.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals(getString(R.string.label_month_1))) {
                    periodId = R.id.month_1;
                } else if (tab.getText().equals(getString(R.string.label_month_3))) {
                    periodId = R.id.month_3;
                } else if (tab.getText().equals(getString(R.string.label_month_6))) {
                    periodId = R.id.month_6;
                } else if (tab.getText().equals(getString(R.string.label_year_1))) {
                    periodId = 2131365123L;
                } else if (tab.getText().equals(getString(R.string.label_period_all))) {
                    periodId = 2131361950L;
                }
                // Recolours the grouping labels and redraws so the new period takes effect at
                // once.
                updateDateColors();
                refreshCharts();
            }
        });
        tabLayoutDivider.setBackgroundColor(color);
        bottomView.setBackgroundColor(color);
    }

    /**
     * Writes the unit of the current column next to each of the ten statistics values; called on
     * every refresh because the column can change.
     */
    private void updateUnitLabels() {
        String unit = getUnitText();
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_start_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_end_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_max_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_min_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_avg_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_prg_total_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_prg_daily_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_prg_monthly_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_prg_weekly_unit)).setText(unit);
        ((TextView) statsContainerLayoutView.findViewById(R.id.data_prg_yearly_unit)).setText(unit);
    }

    /**
     * Applies the shared text style from ViewUtils to the grouping labels, the menu labels and
     * every statistics label and value.
     */
    private void styleLabels(View view) {
        ViewUtils.styleText(dateByText);
        ViewUtils.styleText(weekByText);
        ViewUtils.styleText(monthByText);
        ViewUtils.styleText(yearByText);
        ViewUtils.styleText(cateTextView);
        ViewUtils.styleText(chartTypeTextView);
        ViewUtils.styleText(dataTextView);

        ViewUtils.styleText(view.findViewById(R.id.data_start_label));
        ViewUtils.styleText(view.findViewById(R.id.data_end_label));
        ViewUtils.styleText(view.findViewById(R.id.data_avg_value));
        ViewUtils.styleText(view.findViewById(R.id.data_max_value));
        ViewUtils.styleText(view.findViewById(R.id.data_min_value));
        ViewUtils.styleText(view.findViewById(R.id.data_prg_total_label));
        ViewUtils.styleText(view.findViewById(R.id.data_prg_daily_label));
        ViewUtils.styleText(view.findViewById(R.id.data_prg_weekly_label));
        ViewUtils.styleText(view.findViewById(R.id.data_prg_monthly_label));
        ViewUtils.styleText(view.findViewById(R.id.data_prg_yearly_label));

        ViewUtils.styleText(startValueTextView);
        ViewUtils.styleText(endValueTextView);
        ViewUtils.styleText(maxValueTextView);
        ViewUtils.styleText(minValueTextView);
        ViewUtils.styleText(avgValueTextView);
        ViewUtils.styleText(totalChgValueTextView);
        ViewUtils.styleText(dailyChgValueTextView);
        ViewUtils.styleText(weeklyChgValueTextView);
        ViewUtils.styleText(monthlyChgValueTextView);
        ViewUtils.styleText(yearlyChgValueTextView);
    }

    /**
     * Opens the measurement menu; a choice sets the percent flag and the column, shows the title
     * and redraws.
     */
    @OnClick(R.id.cate_layout)
    public void clickCate() {
        if (cateMenu == null) {
            cateMenu = new PopupMenu(getContext(), cateTextView);
            cateMenu.getMenuInflater().inflate(R.menu.chart_cate_menu, cateMenu.getMenu());
            cateMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    long id = item.getItemId();
                    // menu items that show a value as percent of the weight
                    percentMode = id == R.id.fat_mass
                            || id == R.id.muscle_mass
                            || id == R.id.bones_mass
                            || id == R.id.water_mass;
                    // Lookup by the item's title, so every title in the menu resource must match
                    // one of the label strings added in initViews, or the column becomes null.
                    weightColumn = columnByTitle.get(item.getTitle());
                    cateTextView.setText(item.getTitle());
                    refreshCharts();
                    return true;
                }
            });
        }
        cateMenu.show();
    }

    /**
     * Opens the chart-type menu: line and bar switch to chart mode with that chart type, while the
     * statistics item only changes viewMode and keeps the last chart type for later.
     */
    @OnClick(R.id.chart_type_layout)
    public void clickChartType() {
        if (chartTypeMenu == null) {
            chartTypeMenu = new PopupMenu(getContext(), chartTypeTextView);
            chartTypeMenu.getMenuInflater().inflate(R.menu.chart_state_menu, chartTypeMenu.getMenu());
            chartTypeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.line) {
                        viewMode = 0;
                        chartType = 0;
                    } else if (item.getItemId() == R.id.bar) {
                        viewMode = 0;
                        chartType = 1;
                    } else if (item.getItemId() == R.id.state) {
                        viewMode = 1;
                    }
                    refreshCharts();
                    return true;
                }
            });
        }
        chartTypeMenu.show();
    }

    /**
     * Moves the window back by the period's length in months; for the all-time period the step
     * stays 0, so the date does not change.
     */
    @OnClick(R.id.date_left)
    public void clickDatePre() {
        int monthStep = 0;
        if (periodId == R.id.month_1) {
            monthStep = 1;
        } else if (periodId == R.id.month_3) {
            monthStep = 3;
        } else if (periodId == R.id.month_6) {
            monthStep = 6;
        } else if (periodId == 2131365123L) {
            monthStep = 12;
        }
        // Example: 3-month period with the anchor on 15 April moves it to 15 January, so the next
        // range becomes 1 November to 31 January.
        anchorDate = new DateTime(anchorDate).minusMonths(monthStep).toDate();
        refreshCharts();
    }

    /**
     * Mirror of clickDatePre, moving the anchor forward by the same month step.
     */
    @OnClick(R.id.date_right)
    public void clickDateNext() {
        int monthStep = 0;
        if (periodId == R.id.month_1) {
            monthStep = 1;
        } else if (periodId == R.id.month_3) {
            monthStep = 3;
        } else if (periodId == R.id.month_6) {
            monthStep = 6;
        } else if (periodId == 2131365123L) {
            monthStep = 12;
        }
        anchorDate = new DateTime(anchorDate).plusMonths(monthStep).toDate();
        refreshCharts();
    }

    /**
     * Each grouping handler returns early when that grouping is already active, which avoids a
     * redundant query and redraw.
     */
    @OnClick(R.id.cate_date_text)
    public void clickDateBy() {
        if (dateGroup == WeightBarChart.Period.Day) {
            return;
        }

        dateGroup = WeightBarChart.Period.Day;
        updateDateColors();
        refreshCharts();
    }

    @OnClick(R.id.cate_week_text)
    public void clickWeekBy() {
        if (dateGroup == WeightBarChart.Period.Week) {
            return;
        }

        dateGroup = WeightBarChart.Period.Week;
        updateDateColors();
        refreshCharts();
    }

    @OnClick(R.id.cate_month_text)
    public void clickMonthBy() {
        if (dateGroup == WeightBarChart.Period.Month) {
            return;
        }

        dateGroup = WeightBarChart.Period.Month;
        updateDateColors();
        refreshCharts();
    }

    @OnClick(R.id.cate_year_text)
    public void clickYearBy() {
        if (dateGroup == WeightBarChart.Period.Year) {
            return;
        }

        dateGroup = WeightBarChart.Period.Year;
        updateDateColors();
        refreshCharts();
    }

    /**
     * Statistics mode (1) shows only the stats panel; chart mode (0) shows the chart area and the
     * date bar.
     */
    private void updateVisibility() {
        statsContainerLayoutView.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
        chartContainer.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        dateContainerLayoutView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Central redraw used by every control: hides both charts, sets panel visibility and unit
     * labels, computes the range, then fills stats or draws a chart.
     */
    private void refreshCharts() {
        try {
            // Both charts start hidden so that only the chart drawChart picks is made visible
            // again, and a failure leaves neither showing.
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);

            updateVisibility();
            updateUnitLabels();

            // Computed in both modes because it also updates the date labels, the arrow buttons
            // and the grouping options.
            long[] dateRange = computeDateRange();
            if (viewMode == 1) {
                chartTypeTextView.setText(getString((R.string.title_statistics)));
                updateStats(dateRange[0], dateRange[1]);
            } else {
                chartTypeTextView.setText(chartType == 0 ? getString((R.string.label_line_chart)) : getString((R.string.label_bar_chart)));
                dataTextView.setText(viewMode == 0 ? getString(R.string.label_chart) : getString((R.string.title_statistics)));
                drawChart(dateRange, percentMode);
            }

        } catch (Exception ex) {
            // Any failure while querying or drawing is printed and leaves both charts hidden
            // instead of crashing the screen.
            ex.printStackTrace();
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the window as two AppUtils date values, start first, and updates the date labels,
     * arrow buttons and grouping options to match the period.
     */
    private long[] computeDateRange() {
        int monthStep = 0;
        if (periodId == R.id.month_1) {
            monthStep = 1;
        } else if (periodId == R.id.month_3) {
            monthStep = 3;
        } else if (periodId == R.id.month_6) {
            monthStep = 6;
        } else if (periodId == 2131365123L) {
            monthStep = 12;
        }
        // Arrows work only for fixed-length periods; the all-time period has step 0 and disables
        // both.
        leftBtn.setEnabled(monthStep > 0);
        rightBtn.setEnabled(monthStep > 0);
        // The month grouping is hidden for the one-month window, and the year grouping is offered
        // only for the all-time period.
        cateMonthView.setVisibility(periodId == R.id.month_1 ? View.GONE : View.VISIBLE);
        cateYearView.setVisibility(periodId == 2131361950L ? View.VISIBLE : View.GONE);

        DateTime anchorDateTime = new DateTime(anchorDate);
        // Fixed periods start on the 1st of the month that lies monthStep-1 months before the
        // anchor. Example: 6 months with the anchor in November gives 1 June; all-time starts at
        // the first stored weight.
        DateTime fromDateTime = periodId == 2131361950L ? new DateTime(WeightRepository.getFirstWeight().getDateAddedValue()) : anchorDateTime.minusMonths(monthStep - 1).withDayOfMonth(1);
        // Fixed periods end on the last day of the anchor's month; all-time ends at the latest
        // stored weight.
        DateTime toDateTime = periodId == 2131361950L ? new DateTime(WeightRepository.getLatestWeight().getDateAddedValue()) : anchorDateTime.dayOfMonth().withMaximumValue();

        fromDateView.setText(AppUtils.formatDate(AppUtils.toDateValue(fromDateTime.toDate())));
        fromDateYear.setText(String.valueOf(fromDateTime.getYear()));
        toDateView.setText(AppUtils.formatDate(AppUtils.toDateValue(toDateTime.toDate())));
        toDateYear.setText(String.valueOf(toDateTime.getYear()));
        return new long[]{AppUtils.toDateValue(fromDateTime.toDate()), AppUtils.toDateValue(toDateTime.toDate())};
    }

    /**
     * Draws the chart picked by chartType, then shows only that one; on failure both charts are
     * set to GONE.
     */
    private void drawChart(long[] dateRange, boolean percent) {
        try {
            if (chartType == 0) {
                drawLineChart(dateRange, percent);
            } else {
                drawBarChart(dateRange, percent);
            }
            lineChartView.setVisibility(chartType == 0 ? View.VISIBLE : View.GONE);
            barChartView.setVisibility(chartType == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            lineChartView.setVisibility(View.GONE);
            barChartView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the statistics panel for the range, with "--" left in any field that has no data.
     */
    private void updateStats(long startDate, long endDate) {
        // Placeholders are set first so a range with no entry keeps dashes after the early return.
        startValueTextView.setText("--");
        endValueTextView.setText("--");
        maxValueTextView.setText("--");
        minValueTextView.setText("--");
        avgValueTextView.setText("--");
        totalChgValueTextView.setText("--");
        dailyChgValueTextView.setText("--");
        weeklyChgValueTextView.setText("--");
        monthlyChgValueTextView.setText("--");
        yearlyChgValueTextView.setText("--");

        // The first entry in the range anchors the other figures; when it is missing, nothing else
        // is queried.
        Weight startData = WeightRepository.getFirstWeight(weightColumn, startDate, endDate);
        if (startData == null) {
            return;
        }

        // The minimum and maximum are searched from the first entry in the range up to the range
        // end.
        Weight maxData = WeightRepository.findMax(weightColumn, startData.getDateAdded(), endDate);
        Weight minData = WeightRepository.findMin(weightColumn, startData.getDateAdded(), endDate);
        Weight endData = WeightRepository.getLastWeight(weightColumn, startDate, endDate);
        Weight avgData = WeightRepository.findAverage(startDate, endDate, weightColumn);

        // Change is last minus first. Example: 80.0 then 78.6 fourteen days later gives -1.4.
        double totalChg = AppUtils.subtract(endData.getValue(weightColumn), startData.getValue(weightColumn));
        // The day count between the first and last entries is the divisor for the daily rate.
        double timeRangeDay = AppUtils.daysBetween(startData.getDateAddedValue(), endData.getDateAddedValue());

        // Continuing the example: daily -0.1 and weekly -0.7; because 14 < 30, monthly shows the
        // total -1.4 and yearly shows "--".
        double dailyChg = AppUtils.divide(totalChg, timeRangeDay);
        // Spans shorter than a week, month or year report the total change instead of scaling the
        // daily rate up to that length.
        double weeklyChg = timeRangeDay < 7 ? totalChg : AppUtils.multiply(dailyChg, 7);
        double monthlyChg = timeRangeDay < 30 ? totalChg : AppUtils.multiply(dailyChg, 30);
        double yearlyChg = timeRangeDay < 365 ? totalChg : AppUtils.multiply(dailyChg, 365);

        startValueTextView.setText(startData.getValueStr(weightColumn));
        endValueTextView.setText(endData.getValueStr(weightColumn));
        minValueTextView.setText(minData.getValueStr(weightColumn));
        maxValueTextView.setText(maxData.getValueStr(weightColumn));
        avgValueTextView.setText(avgData.getValueStr(weightColumn));

        // One sign, taken from the daily rate, is shared by every change field, and each value is
        // printed as its absolute value.
        String symbol = dailyChg < 0 ? "-" : "+";
        totalChgValueTextView.setText(symbol + AppUtils.formatNumber(Math.abs(totalChg)));
        dailyChgValueTextView.setText(symbol + AppUtils.formatNumber(Math.abs(dailyChg)));
        weeklyChgValueTextView.setText(symbol + AppUtils.formatNumber(Math.abs(weeklyChg)));
        monthlyChgValueTextView.setText(symbol + AppUtils.formatNumber(Math.abs(monthlyChg)));
        // Yearly change is shown only when the entries span at least 365 days.
        yearlyChgValueTextView.setText(timeRangeDay < 365 ? "--" : (symbol + AppUtils.formatNumber(Math.abs(yearlyChg))));
    }

    /**
     * Weight columns use the weight unit, girth columns the length unit, and water, muscle,
     * visceral fat and bones "%"; heart rate gets "BPM", and any other column, such as fat, BMI or
     * the mass columns, gets an empty string.
     */
    private String getUnitText() {
        String unit = "";
        if (weightColumn.equals(Weight.COL_WEIGHT) || weightColumn.equals(Weight.COL_WEIGHT_MORNING) ||
                weightColumn.equals(Weight.COL_WEIGHT_NOON) || weightColumn.equals(Weight.COL_WEIGHT_NIGHT)) {
            unit = UnitUtils.getWeightUnit();
        } else if (Weight.COL_NECK.equals(weightColumn)
                || Weight.COL_BUST.equals(weightColumn)
                || Weight.COL_CHEST.equals(weightColumn)
                || Weight.COL_BELLY.equals(weightColumn)
                || Weight.COL_THIGHS.equals(weightColumn)
                || Weight.COL_WAIST.equals(weightColumn)
                || Weight.COL_WRIST.equals(weightColumn)
                || Weight.COL_HIP.equals(weightColumn)
                || Weight.COL_FOREAM.equals(weightColumn)
                || Weight.COL_BICEP.equals(weightColumn)
                ) {
            unit = UnitUtils.getLengthUnit();
        } else if (Weight.COL_WATER.equals(weightColumn)
                || Weight.COL_MUSCLE.equals(weightColumn)
                || Weight.COL_VISCERAL_FAT.equals(weightColumn)
                || Weight.COL_BONES.equals(weightColumn)) {
            unit = "%";
        } else if (Weight.COL_HEART_RATE.equals(weightColumn)) {
            unit = "BPM";
        }
        return unit;
    }

    /**
     * Rebuilds the bar chart: the rows become bars at x = 1, 2, 3…, each carrying its timestamp,
     * and the y-axis bounds are padded around the data.
     */
    private void drawBarChart(long[] dateRange, boolean percent) {
        weights.clear();

        long startDate = dateRange[0];
        long endDate = dateRange[1];

        WeightQuery query = new WeightQuery(getActivity());
        // Rows come already grouped by the current grouping for the chosen column and range.
        weights.addAll(query.getWeightsByPeriod(dateGroup, startDate, endDate, weightColumn));

        // Sorting here fixes the order that both the bar indices and the x-axis label lookup rely
        // on.
        Collections.sort(weights);

        List<BarEntry> yValueList = new ArrayList<BarEntry>();

        // The counter is raised before each use, so the first bar sits at x = 1; the x-axis
        // formatter subtracts 1 to map back to a list index.
        int i = 1;
        double maxValue = 0;
        double minValue = 0;

        for (Weight weight : weights) {
            long x = weight.getDateAddedValue().getTime();
            double y = weight.getValue(weightColumn);

            if (percent) {
                // Turns a share into a mass. Example: a weight of 80 and a value of 25 give 80 ×
                // 25 / 100 = 20, rounded by AppUtils.round.
                y = AppUtils.divide(AppUtils.multiply(weight.getWeight(), y), 100);
                y = AppUtils.round(y);
            }

            i++;

            // The bar stores its millisecond timestamp as data beside its index.
            BarEntry barEntry = new BarEntry(i - 1, (float) y);
            barEntry.setData(x);
            yValueList.add(barEntry);

            // Zero means "not set yet" for both extremes, so the first value always seeds them.
            if (maxValue == 0 || y > maxValue) {
                maxValue = y;
            }

            if (minValue == 0 || y < minValue) {
                minValue = y;
            }
        }

        // Pads the range: 78 to 82 gives offset 4, so the axis runs from 74 to 84. A single value
        // of 80 uses offset 1, giving 79 to 80.5.
        float offset = (float) (maxValue - minValue);
        offset = offset > 0 ? offset : 1;
        maxValue += offset / 2;
        minValue -= offset;

        barLeftAxis.setAxisMaximum((float) maxValue);
        // Bar axes never go below 0; with no rows max is 0.5 and min -1, which clamps to 0.
        barLeftAxis.setAxisMinimum(minValue > 0 ? (float) minValue : 0);

        // After the first draw the existing dataset is reused, so its colour and formatter set in
        // the else branch stay in place.
        if (barChartView.getData() != null && barChartView.getData().getDataSetCount() > 0) {
            BarData data = barChartView.getData();
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(0);

            if (yValueList.size() > 0) {
                set.setValues(yValueList);
                barChartView.getData().notifyDataChanged();
                barChartView.notifyDataSetChanged();
            } else {
                // An empty range leaves one zero bar at x = 0, which the x-axis formatter labels
                // with an empty string.
                set.clear();
                set.addEntry(new BarEntry(0, 0));
            }

            // Values are printed above the bars only when there are 14 bars or fewer.
            barChartView.getData().setDrawValues(yValueList.size() <= 14);
            barChartView.getData().notifyDataChanged();
            barChartView.notifyDataSetChanged();
            barChartView.invalidate();
        } else {
            // Built only on the first draw; later draws replace its values in the branch above.
            BarDataSet set = new BarDataSet(yValueList, getString(R.string.label_weight));
            set.setDrawIcons(true);
            set.setColor(themeColor);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            // Reads weightColumn and percentMode at format time, so this single formatter follows
            // later column changes without being rebuilt.
            data.setValueFormatter(new IValueFormatter() {

                private NumberFormat percentFormat = new DecimalFormat("#.#'%'");
                private NumberFormat decimalFormat = new DecimalFormat("#.##");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Fat, bones, muscle and water get a "%" suffix unless percent mode has turned
                    // them into masses; visceral fat always gets it.
                    if ((Weight.COL_FAT.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_BONES.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_MUSCLE.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_WATER.equalsIgnoreCase(weightColumn) && !percentMode)
                            || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(weightColumn)
                            ) {
                        return percentFormat.format(value);
                    }
                    return decimalFormat.format(value);
                }
            });
            data.setValueTextSize(10f);
            data.setBarWidth(.8f);
            data.setDrawValues(yValueList.size() <= 14);

            barChartView.setData(data);
            barChartView.invalidate();
        }
    }

    /**
     * One-time bar chart setup: daily date labels at the bottom, hidden y-axis labels and lines, a
     * data marker and no legend.
     */
    private void configureBarChart() {
        barChartView.setDrawBarShadow(false);
        barChartView.setDrawValueAboveBar(true);
        barChartView.getDescription().setEnabled(false);
        barChartView.setMaxVisibleValueCount(60);
        barChartView.setPinchZoom(false);
        barChartView.setDrawGridBackground(false);

        XAxis xAxis = barChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per entry
        xAxis.setLabelCount(7);
        // Labels bars by looking up the row behind each index in the shared weights list and
        // formatting its date for the current grouping.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
            private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Converts the 1-based bar x back to a list index; values outside the list, such
                // as the placeholder at 0, get an empty label.
                int index = (int) value - 1;
                if (index < 0 || index >= weights.size() || weights.size() == 0) {
                    return "";
                }
                Date date = weights.get(index).getDateAddedValue();
                if (dateGroup == WeightBarChart.Period.Day) {
                    return dayFormat.format(date);
                } else if (dateGroup == WeightBarChart.Period.Week) {
                    Calendar now = Calendar.getInstance();
                    now.setTime(date);
                    // Week labels use the calendar week-of-year of the row's date in the default
                    // Calendar, followed by the localized week word.
                    return (now.get(Calendar.WEEK_OF_YEAR)) + " " + getString(R.string.label_week);
                } else if (dateGroup == WeightBarChart.Period.Month) {
                    return monthFormat.format(date);
                } else if (dateGroup == WeightBarChart.Period.Year) {
                    return yearFormat.format(date);
                }
                return "";
            }
        });

        // Kept in a field because drawBarChart resets its bounds for every data set.
        barLeftAxis = barChartView.getAxisLeft();
        barLeftAxis.setLabelCount(8, false);
        barLeftAxis.setValueFormatter(new IAxisValueFormatter() {
            private NumberFormat numberFormat = new DecimalFormat("#.##");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return numberFormat.format(value);
            }
        });
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Starting bound only; drawBarChart replaces it on each draw.
        barLeftAxis.setAxisMinimum(0f);

        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawLabels(false);
        barLeftAxis.setDrawAxisLine(false);


        DataMarkerView barMarkerView = new DataMarkerView(getActivity(), R.layout.custom_marker_view);
        barMarkerView.setChartView(barChartView); // For bounds control
        barChartView.setMarker(barMarkerView); // Set the marker to the chart

        // The right axis is hidden as well; its minimum 0 matches the left axis's starting bound.
        YAxis rightAxis = barChartView.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        

        Legend barLegend =  barChartView.getLegend();
        barLegend.setEnabled(false);
    }

    /**
     * Rebuilds the line chart: each row becomes a point at its millisecond timestamp, and the y
     * bounds are padded the same way as for bars but without the floor at 0.
     */
    private void drawLineChart(long[] dateRange, boolean percent) {
        weights.clear();
        long startDate = dateRange[0];
        long endDate = dateRange[1];

        WeightQuery query = new WeightQuery(getActivity());
        weights.addAll(query.getWeightsByPeriod(dateGroup, startDate, endDate, weightColumn));

        Collections.sort(weights);

        List<Entry> yValueList = new ArrayList<Entry>();

        double maxValue = 0;
        double minValue = 0;
        for (Weight weight : weights) {
            double y = weight.getValue(weightColumn);

            if (percent) {
                y = AppUtils.divide(AppUtils.multiply(weight.getWeight(), y), 100);
                y = AppUtils.round(y);
            }

            // The long timestamp becomes the float x value, which the x-axis formatter turns back
            // into a date through AppUtils.chartMillis.
            Entry entry = new Entry(weight.getDateAddedValue().getTime(), (float) y);
            // Points of percentage columns carry the string "%" as data, using the same rule as
            // the value formatter; the bar entries carry timestamps instead.
            if ((Weight.COL_FAT.equalsIgnoreCase(weightColumn) && !percent)
                    || (Weight.COL_BONES.equalsIgnoreCase(weightColumn) && !percent)
                    || (Weight.COL_MUSCLE.equalsIgnoreCase(weightColumn) && !percent)
                    || (Weight.COL_WATER.equalsIgnoreCase(weightColumn) && !percent)
                    || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(weightColumn)
                    ) {
                entry.setData("%");
            }
            yValueList.add(entry);

            // Zero marks an unset extreme here too, so the first value always seeds both bounds.
            if (maxValue == 0 || y > maxValue) {
                maxValue = y;
            }

            if (minValue == 0 || y < minValue) {
                minValue = y;
            }
        }

        // Same padding as the bar chart, but a negative minimum is kept; with no rows the axis
        // runs from -1 to 0.5.
        float offset = (float) (maxValue - minValue);
        offset = offset > 0 ? offset : 1;
        maxValue += offset / 2;
        minValue -= offset;

        lineLeftAxis.setAxisMaximum((float) maxValue);
        lineLeftAxis.setAxisMinimum((float) minValue);

        // After the first draw the existing dataset is reused, keeping its dashed style, colours
        // and fill.
        if (lineChartView.getData() != null && lineChartView.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) lineChartView.getData().getDataSetByIndex(0);

            if (yValueList.size() > 0) {
                set.setValues(yValueList);
                lineChartView.getData().notifyDataChanged();
                lineChartView.notifyDataSetChanged();
            } else {
                set.clear();
                // An empty range leaves one default entry so the chart still has a point to draw.
                set.addEntry(new Entry());
            }

            // Point values are printed only when there are fewer than 8 points.
            lineChartView.getData().setDrawValues(yValueList.size() < 8);
            lineChartView.getData().notifyDataChanged();
            lineChartView.notifyDataSetChanged();
            lineChartView.invalidate();
        } else {
            LineDataSet set = new LineDataSet(yValueList, getString(R.string.label_recent_progress));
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

            // On SDK 18 and above the area under the line uses the theme's fade drawable; older
            // versions fall back to a flat accent colour.
            if (Utils.getSDKInt() >= 18) {
                set.setFillDrawable(ContextCompat.getDrawable(getActivity(), ThemeUtils.getThemeFadeRes(getActivity())));
            } else {
                set.setFillColor(ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0)));
            }
            // An empty first draw also gets one default entry, matching the reuse branch.
            if (yValueList.size() == 0) {
                set.addEntry(new Entry());
            }

            LineData lineData = new LineData(set);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setDrawValues(yValueList.size() < 8);
            lineData.setValueTextSize(8);
            // Reads the column and percentMode fields when it runs, so the one formatter made here
            // keeps up with later column changes.
            lineData.setValueFormatter(new IValueFormatter() {
                private NumberFormat percentFormat = new DecimalFormat("#.#'%'");
                private NumberFormat decimalFormat = new DecimalFormat("#.##");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if ((Weight.COL_FAT.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_BONES.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_MUSCLE.equalsIgnoreCase(weightColumn) && !percentMode)
                            || (Weight.COL_WATER.equalsIgnoreCase(weightColumn) && !percentMode)
                            || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(weightColumn)
                            ) {
                        return percentFormat.format(value);
                    }
                    return decimalFormat.format(value);
                }
            });
            lineChartView.setData(lineData);
            lineChartView.invalidate();
        }
    }

    /**
     * One-time line chart setup: touch, drag and scale on, zero viewport offsets, a time marker,
     * centred date labels inside the bottom edge, and hidden y labels.
     */
    private void configureLineChart() {
        int color = ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0));
        lineChartView.getDescription().setEnabled(false);
        lineChartView.setTouchEnabled(true);
        lineChartView.setDragDecelerationFrictionCoef(0.9f);
        lineChartView.setDragEnabled(true);
        lineChartView.setScaleEnabled(true);
        lineChartView.setDrawGridBackground(false);
        lineChartView.setHighlightPerDragEnabled(true);
        lineChartView.setBackgroundColor(Color.WHITE);
        // Zero offsets let the plot fill the whole view, which is why the x labels are drawn
        // inside the chart.
        lineChartView.setViewPortOffsets(0f, 0f, 0f, 0f);

        // The marker shows the touched point; setChartView lets it keep within the chart bounds.
        TimeMarkerView lineMarkerView = new TimeMarkerView(getActivity(), R.layout.custom_marker_view);
        lineMarkerView.setChartView(lineChartView); // For bounds control
        lineChartView.setMarker(lineMarkerView); // Set the marker to the chart

        Legend lineLegend = lineChartView.getLegend();
        lineLegend.setEnabled(false);

        XAxis xAxis = lineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(color);
        xAxis.setCenterAxisLabels(true);
        // Turns the float x back into milliseconds and formats the date for the current grouping,
        // as the bar formatter does but without an index lookup.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d");
            private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (dateGroup == WeightBarChart.Period.Day) {
                    return dayFormat.format(new Date(AppUtils.chartMillis(value)));
                } else if (dateGroup == WeightBarChart.Period.Week) {
                    Calendar now = Calendar.getInstance();
                    now.setTime(new Date(AppUtils.chartMillis(value)));
                    return (now.get(Calendar.WEEK_OF_YEAR)) + " " + getString(R.string.label_week);
                } else if (dateGroup == WeightBarChart.Period.Month) {
                    return monthFormat.format(new Date(AppUtils.chartMillis(value)));
                } else if (dateGroup == WeightBarChart.Period.Year) {
                    return yearFormat.format(new Date(AppUtils.chartMillis(value)));
                }
                return "";
            }
        });

        lineLeftAxis = lineChartView.getAxisLeft();
        lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineLeftAxis.setTextColor(ColorTemplate.getHoloBlue());
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setGranularityEnabled(true);
        // Starting bounds only; drawLineChart replaces both on every draw.
        lineLeftAxis.setAxisMinimum(58);
        lineLeftAxis.setAxisMaximum(62);
        lineLeftAxis.setYOffset(-9f);
        lineLeftAxis.setTextColor(Color.RED);

        lineLeftAxis.removeAllLimitLines();

        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setDrawLabels(false);

        YAxis axisRight = lineChartView.getAxisRight();
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
    }

    /**
     * Shows the active grouping in the theme colour and the other three in grey.
     */
    private void updateDateColors() {
        dateByText.setTextColor(dateGroup == WeightBarChart.Period.Day ? themeColor : Color.parseColor("#ff707070"));
        weekByText.setTextColor(dateGroup == WeightBarChart.Period.Week ? themeColor : Color.parseColor("#ff707070"));
        monthByText.setTextColor(dateGroup == WeightBarChart.Period.Month ? themeColor : Color.parseColor("#ff707070"));
        yearByText.setTextColor(dateGroup == WeightBarChart.Period.Year ? themeColor : Color.parseColor("#ff707070"));
    }

    /**
     * Subscribes to the default EventBus only while the fragment is started, so events arriving
     * after onStop do not redraw it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers ItemEvent here on the main thread, so it is safe to touch views.
     */
    public void onEventMainThread(ItemEvent event) {
        // Only events with id 39 and a non-null name change the column; others are ignored.
        if (event.getId() == 39 && event.getName() != null) {
            weightColumn = event.getName();
            // Percent mode is on only when the payload's text is "true", ignoring case; a null
            // payload turns it off.
            percentMode = event.getPayload() != null && event.getPayload().toString().equalsIgnoreCase(Boolean.TRUE.toString());
            refreshCharts();
        }
    }

    /**
     * Changes the column without redrawing; it shows at the next refresh, and initViews resets it
     * to weight when the view is created.
     */
    public void setColumn(String column) {
        this.weightColumn = column;
    }
}
