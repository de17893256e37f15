/*
 * Shows how one body measurement has changed over time. It reports the change over the last seven
 * days, month to date and year to date, and an average daily, weekly and monthly rate. For plain
 * weight with nothing logged today, it also projects values 7, 14 and 30 days ahead. The selected
 * column name is held in category; the default, the popup menu and an EventBus ItemEvent with id
 * 39 each set it and then call updateTrends, which queries WeightRepository for that column and
 * rewrites the bound views. Views must be bound in onCreateView before the first updateTrends
 * call, and events are received only between onStart and onStop.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class TrendAnalysisFragment extends Fragment {
    /**
     * These view fields are assigned by TrendAnalysisFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and stay null until then.
     */
    @BindView(R.id.open_text)
    TextView openText;
    @BindView(R.id.vaue_trend_last_7)
    TextView trendLast7Text;
    @BindView(R.id.value_trend_month_to_date)
    TextView trendMonthText;
    @BindView(R.id.value_trend_year_date)
    TextView trendYearText;
    @BindView(R.id.ic_trend_last_7)
    ImageView trendLast7Img;
    @BindView(R.id.ic_trend_month_to_date)
    ImageView trendMonthImg;
    @BindView(R.id.ic_trend_year_date)
    ImageView trendYearImg;
    @BindView(R.id.value_trend_daily)
    TextView trendDailyText;
    @BindView(R.id.value_trend_weekly)
    TextView trendWeeklyText;
    @BindView(R.id.value_trend_monthly)
    TextView trendMonthlyText;
    @BindView(R.id.ic_trend_daily)
    ImageView trendDailyImg;
    @BindView(R.id.ic_trend_weekly)
    ImageView trendWeeklyImg;
    @BindView(R.id.ic_trend_monthly)
    ImageView trendMonthlyImg;
    @BindView(R.id.pre_month_1_value)
    TextView preMonth1Text;
    @BindView(R.id.pre_month_1_date)
    TextView preMonth1Date;
    @BindView(R.id.pre_week_1_value)
    TextView preWeek1Text;
    @BindView(R.id.pre_week_1_date)
    TextView preWeek1Date;
    @BindView(R.id.pre_week_2_value)
    TextView preWeek2Text;
    @BindView(R.id.pre_week_2_date)
    TextView preWeek2Date;
    @BindView(R.id.cate)
    TextView cateText;
    @BindView(R.id.pre_weight_layout)
    View preWeightLayout;
    @BindView(R.id.title)
    TextView titleText;

    /**
     * The inflated layout, kept so clickFilter can find the filter button again and anchor the
     * popup to it.
     */
    private View rootView;
    /**
     * Column name of the measurement being analysed; every repository query in updateTrends and
     * the extra sent to the detail screen read it.
     */
    private String category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset to plain weight each time the view is created, so a category chosen before the
        // view was rebuilt is not carried over.
        category = Weight.COL_WEIGHT;
        // Theme index from app preferences, defaulting to 0, used to pick the accent colours
        // below.
        final int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        View view = inflater.inflate(R.layout.trend_analysis, container, false);
        // Binding must come before updateTrends, which writes to the bound fields and would find
        // them null otherwise.
        ButterKnife.bind(this, view);
        rootView = view;
        updateTrends();
        final int primaryColor = ThemeUtils.getPrimaryColor(theme);
        ((ImageView)view.findViewById(R.id.open_icon)).setColorFilter(Color.parseColor("#d1d1d1"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView)view.findViewById(R.id.ic_cate_filter)).setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        cateText.setTextColor(primaryColor);
        openText.setTextColor(primaryColor);
        titleText.setTextColor(primaryColor);

        final View btnTrend = view.findViewById(R.id.btn_filter);
        // From API 23 the colour state list is resolved against the context theme; older versions
        // use the single-argument lookup and apply the tint through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnTrend.setBackgroundTintList(getResources().getColorStateList(ThemeUtils.getAbColorRes(theme), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(btnTrend, getResources().getColorStateList(ThemeUtils.getAbColorRes(theme)));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_filter)
    public void clickFilter() {
        final View v = rootView.findViewById(R.id.btn_filter);
        showCategoryMenu(v);
    }
    /**
     * Each menu item maps to one Weight column and its label. An unmatched id leaves category and
     * the label as they were, but the trends are still recomputed.
     */
    public void showCategoryMenu(final View v) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(getActivity(), v);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.cate_popup_menu, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    cateText.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    cateText.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    cateText.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    cateText.setText(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    cateText.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.bmi) {
                    category = Weight.COL_BMI;
                    cateText.setText(getString(R.string.label_bmi));
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    cateText.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    cateText.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    cateText.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    cateText.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    cateText.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    cateText.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    cateText.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    cateText.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    cateText.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    cateText.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    cateText.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                    cateText.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    cateText.setText(getString(R.string.label_visceral_fat));
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    cateText.setText(getString(R.string.label_bones));
                } else if (item.getItemId() == R.id.fat) {
                    category = Weight.COL_FAT;
                    cateText.setText(getString(R.string.label_fat));
                }
                // Runs after every menu click, including one that matched no branch, so the views
                // always reflect the current category.
                updateTrends();
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.open_layout)
    public void clickPrgDetail() {
        // Passes the current column name under PARAM_CATE so the detail screen opens on the same
        // measurement.
        Intent i = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
        i.putExtra("PARAM_CATE", category);
        startActivity(i);
    }

    /**
     * Computes six signed changes for category and writes them as absolute numbers with an up or
     * down arrow, then fills or hides the projection panel.
     */
    private void updateTrends() {
        final Weight firstWeight = WeightRepository.getFirstWeight(category);
        double trendLast7 = 0;
        double trendMonth = 0;
        double trendYear = 0;
        double trendDaily = 0;
        double trendWeekly = 0;
        double trendMonthly = 0;
        // With no entry for this column all six trends stay 0, so each shows 0 with a down arrow.
        if (null != firstWeight) {
            Weight lastWeight = WeightRepository.getLatestValue(category);

            // Total change between the first and the latest entry for this column, measured over
            // the days between them.
            final double rangeValue = AppUtils.subtract(lastWeight.getValue(category), firstWeight.getValue(category));
            final double dateDiff = AppUtils.daysBetween(firstWeight.getDateAddedValue(), lastWeight.getDateAddedValue());

            // Last 7 days
            final Weight weight7 = WeightRepository.getWeekAgoWeight(category, lastWeight.getDateAdded());
            // Without an entry a week before the latest one, the latest entry is its own reference
            // and the seven-day change comes out 0.
            final Weight last7Weight = null == weight7 ? lastWeight : weight7;

            // Month to date
            final Calendar cal = Calendar.getInstance();
            cal.setTime(lastWeight.getDateAddedValue());
            // Moves the latest entry's date to day 1 of its month; the first entry from that day
            // up to the latest entry is the month's baseline.
            cal.set(Calendar.DATE, 1);
            final Date firstMonthday = cal.getTime();
            final Weight weightMonth = WeightRepository.getFirstWeight(category, AppUtils.toDateValue(firstMonthday), lastWeight.getDateAdded());
            final Weight monthToDateWeight =  null == weightMonth ? lastWeight : weightMonth ;

            // Year to date
            final org.joda.time.DateTime startOfYear = new org.joda.time.DateTime(lastWeight.getDateAddedValue()).withDayOfYear(1);
            final Weight weightYear = WeightRepository.getFirstWeight(category, AppUtils.toDateValue(startOfYear.toDate()), lastWeight.getDateAdded());
            final Weight yearToDateWeight =  null == weightYear ? lastWeight : weightYear;

            trendLast7 = AppUtils.subtract(lastWeight.getValue(category), last7Weight.getValue(category));
            trendMonth = AppUtils.subtract(lastWeight.getValue(category), monthToDateWeight.getValue(category));
            trendYear = AppUtils.subtract(lastWeight.getValue(category), yearToDateWeight.getValue(category));
            // Average change per day over the whole history. For example, a first value of 80 and
            // a latest of 77 thirty days later give a range of -3 and a daily trend of -0.1.
            trendDaily = AppUtils.divide(rangeValue, dateDiff);
            // Histories shorter than the period report the whole range instead of scaling. With 3
            // days and a range of -1, weekly and monthly are both -1. With 30 days and a daily
            // trend of -0.1, weekly is -0.7 and monthly is -3.
            trendWeekly = dateDiff < 7 ? rangeValue : AppUtils.multiply(trendDaily, 7);
            trendMonthly = dateDiff < 30 ? rangeValue : AppUtils.multiply(trendDaily, 30);
        }
        // Projections use the latest entry of any kind, not the latest for category; its date also
        // decides whether something was logged today.
        final Weight currentWeight = WeightRepository.getLatestWeight();
        final boolean hasTodayWeight = WeightRepository.getLatestWeight().getDateAdded() == AppUtils.getToday();
        final DateTime currentDate = new DateTime(currentWeight.getDateAddedValue());

        // Magnitudes only; the direction is carried by the arrow set below.
        trendLast7Text.setText(AppUtils.formatNumber(Math.abs(trendLast7)));
        trendMonthText.setText(AppUtils.formatNumber(Math.abs(trendMonth)));
        trendYearText.setText(AppUtils.formatNumber(Math.abs(trendYear)));
        trendDailyText.setText(AppUtils.formatNumber(Math.abs(trendDaily)));
        trendWeeklyText.setText(AppUtils.formatNumber(Math.abs(trendWeekly)));
        trendMonthlyText.setText(AppUtils.formatNumber(Math.abs(trendMonthly)));

        // Zero counts as not rising, so an unchanged value shows the down arrow.
        trendLast7Img.setImageResource(getTrendArrowRes(trendLast7));
        trendMonthImg.setImageResource(getTrendArrowRes(trendMonth));
        trendYearImg.setImageResource(getTrendArrowRes(trendYear));
        trendDailyImg.setImageResource(getTrendArrowRes(trendDaily));
        trendWeeklyImg.setImageResource(getTrendArrowRes(trendWeekly));
        trendMonthlyImg.setImageResource(getTrendArrowRes(trendMonthly));
        trendLast7Img.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendMonthImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendYearImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendDailyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendWeeklyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendMonthlyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        // The projection panel appears only for plain weight and only when the latest entry is not
        // from today.
        preWeightLayout.setVisibility(!hasTodayWeight && Weight.COL_WEIGHT.equals(category) ? View.VISIBLE : View.GONE);
        if(!hasTodayWeight && Weight.COL_WEIGHT.equals(category)){
            preWeek1Date.setText(AppUtils.formatDate(currentDate.plusDays(7).toDate()));
            preWeek2Date.setText(AppUtils.formatDate(currentDate.plusDays(14).toDate()));
            preMonth1Date.setText(AppUtils.formatDate(currentDate.plusDays(30).toDate()));
            // Adds the daily trend times the day count to the latest weight. For example, 77 with
            // -0.1 per day gives 76.3, 75.6 and 74.
            preWeek1Text.setText(AppUtils.formatNumber(AppUtils.add(currentWeight.getWeight(), AppUtils.multiply(trendDaily, 7))));
            preWeek2Text.setText(AppUtils.formatNumber(AppUtils.add(currentWeight.getWeight(), AppUtils.multiply(trendDaily, 14))));
            preMonth1Text.setText(AppUtils.formatNumber(AppUtils.add(currentWeight.getWeight(), AppUtils.multiply(trendDaily, 30))));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so category events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the views can be updated
     * directly. Only id 39 with a non-null name is handled, and the name becomes the new category.
     * It can select columns the popup does not offer, such as the left and right variants.
     */
    public void onEventMainThread(ItemEvent event) {
        if (event.getId() == 39L && event.getName() != null) {
            final String passedCate = event.getName();
            category = passedCate;
            if (passedCate.equals(Weight.COL_WEIGHT)) {
                cateText.setText(getString(R.string.label_weight));
            } else if (passedCate.equals(Weight.COL_FAT)) {
                cateText.setText(getString(R.string.label_fat));
            } else if (passedCate.equals(Weight.COL_MUSCLE)) {
                cateText.setText(getString(R.string.label_muscle));
            } else if (TextUtils.isEmpty(category)) {
                cateText.setText(R.string.title_measure);
            } else if (category.equals(Weight.COL_NECK)) {
                cateText.setText(R.string.label_neck);
            } else if (category.equals(Weight.COL_CHEST)) {
                cateText.setText(R.string.label_chest);
            } else if (category.equals(Weight.COL_FOREAM_LEFT)) {
                cateText.setText(R.string.label_forearm_left);
            } else if (category.equals(Weight.COL_FOREAM_RIGHT)) {
                cateText.setText(R.string.label_forearm_right);
            } else if (category.equals(Weight.COL_WRIST_LEFT)) {
                cateText.setText(R.string.label_wrist_left);
            } else if (category.equals(Weight.COL_WRIST_RIGHT)) {
                cateText.setText(R.string.label_wrist_right);
            } else if (category.equals(Weight.COL_THIGHS_LEFT)) {
                cateText.setText(R.string.label_thighs_left);
            } else if (category.equals(Weight.COL_THIGHS_RIGHT)) {
                cateText.setText(R.string.label_thighs_right);
            } else if (category.equals(Weight.COL_CALF_LEFT)) {
                cateText.setText(R.string.label_calf_left);
            } else if (category.equals(Weight.COL_CALF_RIGHT)) {
                cateText.setText(R.string.label_calf_right);
            } else if (category.equals(Weight.COL_WAIST)) {
                cateText.setText(R.string.label_waist);
            } else if (category.equals(Weight.COL_HIP)) {
                cateText.setText(R.string.label_hips);
            } else {
                cateText.setText("");
            }
            updateTrends();
        }
    }

    /**
     * Picks the up arrow only for strictly positive values, so negative and zero values share the
     * down arrow.
     */
    private int getTrendArrowRes(double value) {
        return value > 0 ? R.drawable.ic_arrow_drop_up_black_36dp : R.drawable.ic_arrow_drop_down_black_36dp;
    }
}
