/*
 * Computes weight-change figures from stored entries and shows them on a trend screen with up or
 * down arrows, plus a projection of future weight. onCreateView fixes the measured column, binds
 * the views, then calls updateTrends once. updateTrends reads the first, latest, week-ago,
 * month-start and year-start entries from WeightRepository and derives signed changes and rates
 * from them. It writes their absolute values to the text views, while getTrendIcon turns each sign
 * into an arrow. The projection block appears only when isEntered is false.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TrendAnalysisFrontFragment extends Fragment {

    @BindView(R.id.vaue_trend_last_7)
    TextView trendLast7Text;
    @BindView(R.id.value_trend_month_to_date)
    TextView trendMonthText;
    @BindView(R.id.value_trend_year_date)
    TextView trendYearText;
    @BindView(R.id.value_trend_daily)
    TextView trendDailyText;
    @BindView(R.id.value_trend_weekly)
    TextView trendWeeklyText;
    @BindView(R.id.value_trend_monthly)
    TextView trendMonthlyText;

    @BindView(R.id.pre_week_1_value)
    TextView preWeek1Text;
    @BindView(R.id.pre_week_1_date)
    TextView preWeek1Date;
    @BindView(R.id.pre_week_2_value)
    TextView preWeek2Text;
    @BindView(R.id.pre_week_2_date)
    TextView preWeek2Date;
    @BindView(R.id.pre_month_1_value)
    TextView preMonth1Text;
    @BindView(R.id.pre_month_1_date)
    TextView preMonth1Date;

    @BindView(R.id.ic_trend_last_7)
    ImageView trendLast7Img;
    @BindView(R.id.ic_trend_month_to_date)
    ImageView trendMonthImg;
    @BindView(R.id.ic_trend_year_date)
    ImageView trendYearImg;
    @BindView(R.id.ic_trend_daily)
    ImageView trendDailyImg;
    @BindView(R.id.ic_trend_weekly)
    ImageView trendWeeklyImg;
    @BindView(R.id.ic_trend_monthly)
    ImageView trendMonthlyImg;

    @BindView(R.id.pre_weight_layout)
    View preWeightLayout;

    /**
     * The Weight column that every repository query and getValue call reads. It is set in
     * onCreateView before updateTrends runs, and it is compared with Weight.COL_WEIGHT to decide
     * whether the projection is shown.
     */
    private String columnName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        columnName = Weight.COL_WEIGHT;
        View view = inflater.inflate(R.layout.trend_analysis_front,
                container, false);
        // Binding must happen before updateTrends, which writes to every bound view; calling it
        // earlier would hit null fields.
        ButterKnife.bind(this, view);

        updateTrends();

        return view;
    }

    @Override
    public void onResume() {
        // Only delegates to the superclass, so the figures are computed once per created view and
        // are not refreshed on resume.
        super.onResume();
    }

    private void updateTrends() {

        // All six values start at zero, so with no stored entry every text shows the formatted
        // zero and every icon shows the downward arrow, since getTrendIcon treats zero as not
        // rising.
        double v7d = 0, v30d = 0, v1y = 0, trendDaily = 0, trendWeekly = 0, trendMonthly = 0;
        Weight firstWeight = WeightRepository.getFirstWeight(columnName);
        if (firstWeight != null) {
            Weight lastWeight = WeightRepository.getLatestValue(columnName);

            double change = AppUtils.subtract(lastWeight.getValue(columnName), firstWeight.getValue(columnName));
            // nDays spans the first entry to the latest one and is the base for the daily, weekly
            // and monthly rates below.
            double nDays = AppUtils.daysBetween(firstWeight.getDateAddedValue(), lastWeight.getDateAddedValue());

            Weight weekAgoWeight = WeightRepository.getWeekAgoWeight(columnName, lastWeight.getDateAdded());
            // With no entry a week back, the latest entry stands in, which makes the seven-day
            // change zero; the month and year fallbacks below work the same way.
            if (weekAgoWeight == null) {
                weekAgoWeight = lastWeight;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(lastWeight.getDateAddedValue());
            // Moves the calendar to day 1 of the latest entry's month, keeping its year and time
            // of day; an entry on day 17 gives a window from day 1 to day 17.
            cal.set(Calendar.DAY_OF_MONTH, 1);

            // The first entry in that window is the month-to-date baseline.
            Weight monthStartWeight = WeightRepository.getFirstWeight(columnName, AppUtils.toDateValue(cal.getTime()), lastWeight.getDateAdded());

            if (monthStartWeight == null) {
                monthStartWeight = lastWeight;
            }
            //Year to date changes
            DateTime yearStart = new DateTime(lastWeight.getDateAddedValue()).withDayOfYear(1);

            //Between the start of the year and the curr dateAdded
            Weight yearStartWeight = WeightRepository.getFirstWeight(columnName, AppUtils.toDateValue(yearStart.toDate()), lastWeight.getDateAdded());

            // The year window starts on January 1 of lastWeight's year.
            if (yearStartWeight == null) {
                yearStartWeight = lastWeight;
            }

            //Trends
            v7d = AppUtils.subtract(lastWeight.getValue(columnName), weekAgoWeight.getValue(columnName));
            // Each change is latest minus baseline, so a positive value means a rise and selects
            // the upward arrow.
            v30d = AppUtils.subtract(lastWeight.getValue(columnName), monthStartWeight.getValue(columnName));
            v1y = AppUtils.subtract(lastWeight.getValue(columnName), yearStartWeight.getValue(columnName));

            trendDaily = AppUtils.divide(change, nDays);
            // Short histories are not scaled up. With nDays of 5, both the weekly and monthly
            // trends equal the whole change. With nDays of 20, the weekly trend is the daily rate
            // times 7 while the monthly trend is still the whole change. From 30 days on, both
            // come from the daily rate.
            trendWeekly = nDays < 7 ? change : AppUtils.multiply(trendDaily, 7);
            trendMonthly = nDays < 30 ? change : AppUtils.multiply(trendDaily, 30);

        }

        //Projected trend Analysis.
        Weight currWeight = WeightRepository.getLatestWeight();

        Weight lastWeightEntry = WeightRepository.getLatestWeight();
        // The projection is shown only when isEntered is false, that is when this comparison of
        // the latest entry's date with AppUtils.getToday() fails.
        boolean isEntered = (lastWeightEntry.getDateAdded() == AppUtils.getToday());

        // Projection dates count forward from the latest entry's date, not from today.
        DateTime projectedDate = new DateTime(currWeight.getDateAddedValue());

        // The texts show magnitude only; direction is carried by the icons set below.
        trendLast7Text.setText(AppUtils.formatNumber(Math.abs(v7d)));
        trendMonthText.setText(AppUtils.formatNumber(Math.abs(v30d)));
        trendYearText.setText(AppUtils.formatNumber(Math.abs(v1y)));

        trendDailyText.setText(AppUtils.formatNumber(Math.abs(trendDaily)));
        trendWeeklyText.setText(AppUtils.formatNumber(Math.abs(trendWeekly)));
        trendMonthlyText.setText(AppUtils.formatNumber(Math.abs(trendMonthly)));

        trendLast7Img.setImageResource(getTrendIcon(v7d));
        trendMonthImg.setImageResource(getTrendIcon(v30d));
        trendYearImg.setImageResource(getTrendIcon(v1y));

        trendDailyImg.setImageResource(getTrendIcon(trendDaily));
        trendWeeklyImg.setImageResource(getTrendIcon(trendWeekly));
        trendMonthlyImg.setImageResource(getTrendIcon(trendMonthly));

        // columnName is only ever set to Weight.COL_WEIGHT in this class, so in practice
        // visibility depends on isEntered alone.
        preWeightLayout.setVisibility(!isEntered && Weight.COL_WEIGHT.equals(columnName) ? View.VISIBLE : View.GONE);

        if (!isEntered && Weight.COL_WEIGHT.equals(columnName)) {
            preWeek1Date.setText(AppUtils.formatDate(projectedDate.plusDays(7).toDate()));
            preWeek2Date.setText(AppUtils.formatDate(projectedDate.plusDays(14).toDate()));
            preMonth1Date.setText(AppUtils.formatDate(projectedDate.plusDays(30).toDate()));

            // Each projected value is the latest weight plus the daily trend times the day offset
            // that matches the date label above: 7, 14 and 30.
            preWeek1Text.setText(AppUtils.formatNumber(AppUtils.add(currWeight.getWeight(), AppUtils.multiply(trendDaily, 7))));
            preWeek2Text.setText(AppUtils.formatNumber(AppUtils.add(currWeight.getWeight(), AppUtils.multiply(trendDaily, 14))));
            preMonth1Text.setText(AppUtils.formatNumber(AppUtils.add(currWeight.getWeight(), AppUtils.multiply(trendDaily, 30))));
        }

    }

    private int getTrendIcon(double value) {
        // Only strictly positive values give the upward arrow; zero and negative values give the
        // downward one.
        return (value > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp : R.drawable.ic_arrow_downward_grey_600_24dp);
    }


}
