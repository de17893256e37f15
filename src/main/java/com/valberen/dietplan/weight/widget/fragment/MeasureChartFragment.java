/*
 * Shows the user's weight history as a line or bar chart over a chosen period, with arrows that
 * page the window back or forward and a row of unit tabs (day, week, month, year) that pick the
 * bucketing. Each user action updates a state field (periodId, selectedDate, chartType or
 * dateUnit) and then calls refreshChart. refreshChart sets visibility, has computeDateRange work
 * out the from/to window and relabel the header, and passes that window to showChart. The chart
 * builders are created lazily and kept between refreshes. View fields are bound in onCreateView
 * and cleared in onDestroyView, so refreshChart only works while the view exists.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.chart.WeightBarChart;
import com.valberen.dietplan.weight.widget.chart.WeightTrendChartBuilder;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.joda.time.DateTime;

public class MeasureChartFragment extends Fragment {

    /**
     * Anchor for the period popup; tapping it opens clickDate.
     */
    @BindView(R.id.date_btn)
    View dateLayoutView;

    @BindView(R.id.chart_content)
    LinearLayout chartContainer;

    @BindView(R.id.cate_week_layout)
    View cateWeekView;

    @BindView(R.id.cate_month_layout)
    View cateMonthView;

    @BindView(R.id.cate_year_layout)
    View cateYearView;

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

    @BindView(R.id.date_text)
    TextView dateView;

    @BindView(R.id.date_detail_text)
    TextView dateDetailView;


    @BindView(R.id.chart_type_text)
    TextView chartTypeTextView;
    @BindView(R.id.chart_type_layout)
    View chartTypeLayoutView;
    @BindView(R.id.date_layout)
    View dateContainerLayoutView;

    /**
     * Created on first use and reused; each refresh reloads it with the current unit and range.
     */
    private WeightTrendChartBuilder lineChart;
    private WeightBarChart barChart;

    /**
     * One month until a period is picked, so the first chart covers the current month and the
     * arrows page by a month.
     */
    private long periodId = R.id.month_1; //menu id of the selected period: 1 month, 3 months, 6 months, 1 year, all
    /**
     * Day the window is anchored on: reset to now when the view is created and whenever a period
     * is picked, and moved by the arrows in whole months.
     */
    private Date selectedDate;
    private int chartType; //0: line, 1: bar;
    private int viewMode; //0: chart shown; 1: chart hidden

    /**
     * Bucketing unit passed to the chart builders and highlighted by updateCategoryColors; it is
     * null until a period or tab sets it, so at first no tab is highlighted.
     */
    private WeightBarChart.Period dateUnit;

    /**
     * Primary color of the saved theme, used to highlight the selected unit tab.
     */
    private int themeColor;

    //for chart
    private String chartTitle;

    //menu
    private PopupMenu chartTypeMenu;

    private boolean animated;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chart_measuer_all, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The theme index is read from app settings, with 0 as the default, and then mapped to its
        // primary color.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        themeColor = ThemeUtils.getPrimaryColor(theme);

        // The date and tab colors must be set before the first refreshChart, which derives the
        // window from selectedDate.
        selectedDate = new Date();
        updateCategoryColors();
        refreshChart();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The menu is anchored to the old view, so it is rebuilt for the next view.
        chartTypeMenu = null;
        // Unbinding nulls every bound view field and detaches the click listeners; the null check
        // keeps a second call from reaching unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.chart_type_layout)
    public void clickChartType() {
        // The chart type menu is built once per view and reused. Picking Line sets type 0 and any
        // other item sets 1, then the chart is redrawn.
        if (chartTypeMenu == null) {
            chartTypeMenu = new PopupMenu(getContext(), chartTypeTextView);
            chartTypeMenu.getMenuInflater().inflate(R.menu.chart_type_menu, chartTypeMenu.getMenu());
            chartTypeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    chartType = item.getItemId() == R.id.line ? 0 : 1;
                    refreshChart();
                    return true;
                }
            });
        }
        chartTypeMenu.show();
    }

    @OnClick(R.id.date_btn)
    public void clickDate() {

        // A new period menu is built each time it opens.
        PopupMenu menu = new PopupMenu(getContext(), dateLayoutView);
        menu.getMenuInflater().inflate(R.menu.chart_time_popup_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Picking a period resets the window to today. One month switches to daily
                // buckets, and six months or one year switch to monthly; three months and All keep
                // the current unit.
                periodId = item.getItemId();
                selectedDate = new Date();
                if (item.getItemId() == R.id.month_1) {
                    dateUnit = WeightBarChart.Period.Day;
                } else if (item.getItemId() == R.id.month_6 || item.getItemId() == R.id.year) {
                    dateUnit = WeightBarChart.Period.Month;
                }

                updateCategoryColors();
                refreshChart();
                return true;
            }
        });
        menu.show();

    }

    @OnClick(R.id.date_left)
    public void clickDatePre() {
        // diff is the negative page size in months for the period, so minusMonths(-diff) moves
        // back; for example, 3 months gives minusMonths(3). All pages by 0, and computeDateRange
        // disables its arrows.
        int diff = periodId == R.id.month_1 ? -1 : periodId == R.id.month_3 ? -3 : periodId == R.id.month_6 ? -6 : periodId == R.id.year ? -12 : periodId == R.id.period_all ? 0 : 0;
        selectedDate = new DateTime(selectedDate).minusMonths(-diff).toDate();
        refreshChart();
    }

    @OnClick(R.id.date_right)
    public void clickDateNext() {
        // Same page sizes as clickDatePre but positive, so with a year selected, selectedDate
        // steps forward twelve months.
        int diff = periodId == R.id.month_1 ? 1 : periodId == R.id.month_3 ? 3 : periodId == R.id.month_6 ? 6 : periodId == R.id.year ? 12 : periodId == R.id.period_all ? 0 : 0; //ignore this case
        selectedDate = new DateTime(selectedDate).plusMonths(diff).toDate();
        refreshChart();
    }

    @OnClick(R.id.cate_date_text)
    public void clickDateBy() {
        // A click on the unit that is already selected returns without a redraw; otherwise the tab
        // colors and chart are updated. The other three tabs follow the same pattern.
        if (dateUnit == WeightBarChart.Period.Day) {
            return;
        }
        dateUnit = WeightBarChart.Period.Day;
        updateCategoryColors();
        refreshChart();
    }

    @OnClick(R.id.cate_week_text)
    public void clickWeekBy() {
        if (dateUnit == WeightBarChart.Period.Week) {
            return;
        }
        dateUnit = WeightBarChart.Period.Week;
        updateCategoryColors();
        refreshChart();
    }

    @OnClick(R.id.cate_month_text)
    public void clickMonthBy() {
        if (dateUnit == WeightBarChart.Period.Month) {
            return;
        }
        dateUnit = WeightBarChart.Period.Month;
        updateCategoryColors();
        refreshChart();
    }

    @OnClick(R.id.cate_year_text)
    public void clickYearBy() {
        if (dateUnit == WeightBarChart.Period.Year) {
            return;
        }
        dateUnit = WeightBarChart.Period.Year;
        updateCategoryColors();
        refreshChart();
    }

    private void updateVisibility() {
        // viewMode 0 shows the chart, type picker and date row together; 1 hides all three.
        chartContainer.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        chartTypeLayoutView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        dateContainerLayoutView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshChart() {
        updateVisibility();
        // computeDateRange runs even when the chart is hidden, because it also updates the date
        // labels, arrow state and tab visibility.
        long[] dateRange = computeDateRange();
        if (viewMode != 1) {
            chartTypeTextView.setText(this.getString(chartType == 0 ? R.string.label_line_chart : R.string.label_bar_chart));
            showChart(dateRange, animated);
        }

    }

    private long[] computeDateRange() {
        long[] result = new long[2];
        // monthAhead stays 0 for All, which disables both arrows below.
        int monthAhead = 0;
        if (periodId == R.id.month_1) {
            dateView.setText(getString(R.string.label_month_1));
            monthAhead = 1;
        } else if (periodId == R.id.month_3) {
            monthAhead = 3;
            dateView.setText(getString(R.string.label_month_3));
        } else if (periodId == R.id.month_6) {
            monthAhead = 6;
            dateView.setText(getString(R.string.label_month_6));
        } else if (periodId == R.id.year) {
            monthAhead = 12;
            dateView.setText(getString(R.string.label_year_1));
        } else if (periodId == R.id.period_all) {
            dateView.setText(getString(R.string.label_period_all));
        }
        leftBtn.setEnabled(monthAhead > 0);
        rightBtn.setEnabled(monthAhead > 0);
        // The month tab is hidden for the one-month period, and the year tab is shown only for
        // All.
        cateMonthView.setVisibility(periodId == R.id.month_1 ? View.GONE : View.VISIBLE);
        cateYearView.setVisibility(periodId == R.id.period_all ? View.VISIBLE : View.GONE);
        DateTime currentDateTime = new DateTime(selectedDate);
        DateTime from = null;
        DateTime to = null;

        if (periodId == R.id.period_all) {
            // All spans from the first stored weight to the latest, and the returned entries are
            // used directly to set both ends.
            from = new DateTime(WeightRepository.getFirstWeight(getContext()).getDateAddedValue());
        } else {
            // Otherwise the window covers monthAhead whole months ending with the selected month.
            // For example, with 3 months and a date in the fifth month, from is the first of the
            // third month and to is the last day of the fifth.
            from = currentDateTime.minusMonths(monthAhead - 1).withDayOfMonth(1); //first day of the month
        }

        if (periodId == R.id.period_all) {
            to = new DateTime(WeightRepository.getLatestWeight().getDateAddedValue());
        } else {
            to = currentDateTime.dayOfMonth().withMaximumValue();
        }

        // The header shows both ends as AppUtils-formatted dates separated by a dash.
        String detail = AppUtils.formatDate(from.toDate()) + "  -  " + AppUtils.formatDate(to.toDate());
        dateDetailView.setText(detail);

        // Each end is returned as AppUtils.toDateValue of its date: index 0 is the start and index
        // 1 is the end.
        result[0] = AppUtils.toDateValue(from.toDate());
        result[1] = AppUtils.toDateValue(to.toDate());
        return result;
    }

    private void showChart(long[] range, boolean animated) {
     // chartType 0 draws the line chart; any other value draws bars.
     if (chartType == 0) {
            showLineChart(range, animated);
        } else {
            showBarChart(range);
        }
    }

    private void showLineChart(long[] range, boolean animated) {
        // The container goes transparent before the old chart is swapped out, then fades back in
        // over 2000 ms once the new view is added.
        chartContainer.setAlpha(0f);
        if (lineChart == null) {
            // Built with Day and the weight column; load then receives the current dateUnit,
            // title, range and animation flag.
            lineChart = new WeightTrendChartBuilder(getContext(), WeightBarChart.Period.Day, Weight.COL_WEIGHT);
        }
        lineChart.load(chartTitle, dateUnit, range, animated);
        // A new GraphicalView is built on each refresh and replaces whatever the container held.
        GraphicalView chartView = lineChart.buildView(getContext());
        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        chartContainer.addView(chartView);
        chartContainer.invalidate();
        chartContainer.animate().alpha(1f).setDuration(2000);
    }

    private void showBarChart(long[] range) {
        // Same steps as showLineChart using the bar builder, except that load receives the
        // animated field instead of a parameter.
        chartContainer.setAlpha(0f);
        if (barChart == null) {
            barChart = new WeightBarChart(getContext(), WeightBarChart.Period.Day, Weight.COL_WEIGHT);
        }
        barChart.load(chartTitle, dateUnit, range, animated);
        GraphicalView chartView = barChart.buildBarChartView(getContext());
        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        chartContainer.addView(chartView);
        chartContainer.invalidate();
        chartContainer.animate().alpha(1f).setDuration(2000);
    }

    private void updateCategoryColors() {
        // Only the tab matching dateUnit gets the theme color; the others get a fixed color.
        dateByText.setTextColor(dateUnit == WeightBarChart.Period.Day ? themeColor : Color.parseColor("#ff707070"));
        weekByText.setTextColor(dateUnit == WeightBarChart.Period.Week ? themeColor : Color.parseColor("#ff707070"));
        monthByText.setTextColor(dateUnit == WeightBarChart.Period.Month ? themeColor : Color.parseColor("#ff707070"));
        yearByText.setTextColor(dateUnit == WeightBarChart.Period.Year ? themeColor: Color.parseColor("#ff707070"));
    }
}
