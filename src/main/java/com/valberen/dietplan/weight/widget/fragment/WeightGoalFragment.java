/*
 * Shows a dashboard for a weight goal: start and target weight, an overall progress bar, optional
 * fat and muscle progress bars, and a tab strip that switches one summary row between weight, fat
 * and muscle figures. onCreateView only inflates the layout and binds views. Data is loaded in
 * onResume, or when a ValueEvent with index 6 or 2 arrives, and in both cases only if
 * AppUtils.isDataReady is true. Each load runs loadGoalData, which fills the shared fields goal,
 * firstWeight, lastWeight, losing, fatPlan and musclePlan and rebuilds the tabs, and then
 * updateProgressViews, which reads those fields, so the two must run in that order.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.GoalMainActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.adapter.ContentPagerAdapter;

import java.text.DecimalFormat;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WeightGoalFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ContentPagerAdapter pagerAdapter;
    private ProgressBar progressBar, fatProgressBar, muscleProgressBar;

    private TextView startWeightText, startDetailText, startDateText,
            goalWeightText, goalDetailText, goalDateText, totalTrendText,
            goalTrendText, valueText, proText, weightLabel,
            latestDaysText, totalDaysText, goalDaysText,
            fatStartText, fatEndText, muscleStartText, muscleEndText;
    private ImageView totalTrendIcon, goalTrendIcon, changeIcon;
    private Goal goal;
    /**
     * Kept so that updateProgressViews can find the fat and muscle layouts by id after
     * onCreateView has returned.
     */
    private View rootView;
    /**
     * Recomputed on every load in loadGoalData. updateWeightSummary reads it to choose between the
     * status colour and red.
     */
    private boolean losing = true;
    private Typeface typeface;
    private Weight lastWeight, firstWeight;
    /**
     * Plans 1 and 2, fetched in setupTabs. When a plan is null, its tab and its progress layout
     * are not shown.
     */
    private TrackPlan fatPlan, musclePlan;
    /**
     * Kept so that each update can remove the previous listener before adding a new one. Without
     * this, a single tab selection would fire one listener per past update.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This local shadows the field of the same name. It is copied into the field inside the
        // try.
        View rootView  = inflater.inflate(R.layout.weight_dashboard_goal, container, false);
        // Any exception during binding is printed and swallowed, and the view is still returned.
        // Fields after the failing step stay null.
        try{
            this.rootView = rootView;
            typeface = AppUtils.getTypeface(getActivity());
            bindViews(rootView);
        } catch(Exception ex){
            ex.printStackTrace();
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until AppUtils.isDataReady reports true, nothing is loaded and the views keep their
        // layout defaults.
        if (AppUtils.isDataReady(getActivity())) {
            // onResume already runs on the main thread, so the Runnable runs immediately.
            // loadGoalData must come first because updateProgressViews reads the fields it sets.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadGoalData();
                    updateProgressViews();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // greenrobot EventBus delivers events only between register and unregister, so
        // onEventMainThread fires only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Picked up by EventBus through its method name and called on the main thread. Every
     * ValueEvent index other than 6 or 2 is ignored.
     */
    public void onEventMainThread(ValueEvent valueEvent) {
        if((valueEvent.getIndex() == 6 || valueEvent.getIndex() == 2) && AppUtils.isDataReady(getActivity())) {
            loadGoalData();
            updateProgressViews();
        }
    }

    /**
     * Runs once per created view. Each cast assumes the view type in the layout; a mismatch
     * throws, and onCreateView catches it.
     */
    private void bindViews(View rootView){
        weightLabel = ((TextView) rootView.findViewById(R.id.prg_weight_label));
        proText = ((TextView) rootView.findViewById(R.id.pro_text));
        startWeightText = ((TextView) rootView.findViewById(R.id.ds_weight_start));
        startDetailText = ((TextView) rootView.findViewById(R.id.ds_detail_start));
        startDateText = ((TextView) rootView.findViewById(R.id.ds_date_start));
        goalWeightText = ((TextView) rootView.findViewById(R.id.ds_weight_goal));
        goalDetailText = ((TextView) rootView.findViewById(R.id.ds_detail_goal));
        goalDateText = ((TextView) rootView.findViewById(R.id.ds_date_goal));
        totalTrendText = ((TextView) rootView.findViewById(R.id.prg_trend_total));
        goalTrendText = ((TextView) rootView.findViewById(R.id.prg_trend_goal));

        totalTrendIcon = ((ImageView) rootView.findViewById(R.id.ic_trend_total));
        goalTrendIcon = ((ImageView) rootView.findViewById(R.id.ic_trend_goal));
        changeIcon = ((ImageView) rootView.findViewById(R.id.ic_now_change));

        valueText = ((TextView) rootView.findViewById(R.id.prg_value_txt));

        latestDaysText = ((TextView) rootView.findViewById(R.id.prg_day_latest));
        totalDaysText = ((TextView) rootView.findViewById(R.id.prg_day_total));
        goalDaysText = ((TextView) rootView.findViewById(R.id.prg_day_goal));

        progressBar = ((ProgressBar) rootView.findViewById(R.id.prg_bar));

        fatProgressBar = ((ProgressBar) rootView.findViewById(R.id.fat_prg_bar));
        muscleProgressBar = ((ProgressBar) rootView.findViewById(R.id.muscle_prg_bar));

        fatStartText = (TextView) rootView.findViewById(R.id.fat_prg_txt_start);
        fatEndText = (TextView) rootView.findViewById(R.id.fat_prg_txt_end);

        muscleStartText = (TextView) rootView.findViewById(R.id.muscle_prg_txt_start);
        muscleEndText = (TextView) rootView.findViewById(R.id.muscle_prg_txt_end);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // These colours are only a starting point. updateProgressViews replaces the selected
        // colour with the theme accent.
        tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);

        AppUtils.openOnClick(rootView.findViewById(R.id.prg_layout), getActivity(), GoalMainActivity.class);
        ((ImageView) rootView.findViewById(R.id.icon_more)).setColorFilter(Color.parseColor("#d1d1d1"), PorterDuff.Mode.SRC_ATOP);
        // Relies on the typeface field, which onCreateView sets before it calls bindViews.
        applyTypefaces();
    }

    /**
     * Rebuilds the tabs from scratch on every load. The adapter is cleared and all tabs are
     * removed before they are added again, so repeated loads never duplicate tabs.
     */
    private void setupTabs() {
        fatPlan = TrackPlanDao.getPlan(1);
        musclePlan = TrackPlanDao.getPlan(2);

        // The adapter is created only once and then reused across loads.
        if (pagerAdapter == null) {
            pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        }
        pagerAdapter.clear();
        tabLayout.removeAllTabs();

        TabLayout.Tab mainTab = tabLayout.newTab().setText(R.string.label_weight);
        mainTab.setTag(Weight.COL_WEIGHT);
        tabLayout.addTab(mainTab);
        // Only the weight tab adds a page to the adapter. The fat and muscle tabs add a tab and no
        // page.
        pagerAdapter.addFragment(new WeightPageFragment(), getString(R.string.label_weight));

        // A fat tab needs both a stored plan 1 and the PARAM_FAT_GOAL_ENABLE preference, which
        // defaults to false. The muscle tab below follows the same rule with plan 2.
        if (fatPlan != null && AppUtils.getBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", false)) {
            TabLayout.Tab fatTab = tabLayout.newTab().setText(R.string.label_fat);
            fatTab.setTag(Weight.COL_FAT);
            tabLayout.addTab(fatTab);

        }

        if (musclePlan != null && AppUtils.getBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false)) {
            TabLayout.Tab muscleTab = tabLayout.newTab().setText(R.string.label_muscle);
            muscleTab.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(muscleTab);

        }

        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so with three tabs the pager keeps up to three
        // pages on each side alive.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Any exception is printed and does not stop the caller. The two weight labels fetch the
     * typeface again instead of reading the field.
     */
    private void applyTypefaces(){
        try{
            startDateText.setTypeface(typeface);
            startWeightText.setTypeface(AppUtils.getTypeface(getActivity()));
            startDetailText.setTypeface(typeface);
            goalWeightText.setTypeface(AppUtils.getTypeface(getActivity()));
            goalDetailText.setTypeface(typeface);
            goalDateText.setTypeface(typeface);
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * firstWeight, lastWeight and goal are dereferenced right away, so this method needs a goal
     * and at least one weight to exist. That is why callers check isDataReady first.
     */
    private void loadGoalData() {
        goal = GoalQuery.getGoal();
        firstWeight = WeightRepository.getFirstWeight(getActivity());
        lastWeight = WeightRepository.getLatestWeight();
        // Decides which direction of change counts as good. The first weight above the target
        // means losing; equal or below means gaining.
        losing = firstWeight.getWeight() > goal.getTargetWeight();
        // setupTabs runs last so the tabs are built from the plans just fetched.
        setupTabs();
    }

    /**
     * Always resets the summary row to weight figures, whichever tab was selected before.
     */
    private void updateProgressViews(){
        updateWeightSummary();
        // Progress is the change so far divided by the change needed. For example, first 90,
        // latest 85 and target 80 give -5 / -10 = 0.5, which becomes 500 of 1000. The signs
        // cancel, so the same formula works when gaining.
        double total = AppUtils.subtract(lastWeight.getWeight(), firstWeight.getWeight());
        double remaining = AppUtils.subtract(this.goal.getTargetWeight(), firstWeight.getWeight());
        double progress = AppUtils.divide(total, remaining);
        // If the weight has moved away from the target, the result is negative. For example, first
        // 90 and latest 92 give 2 / -10 = -0.2, or -200, and ProgressBar clamps that to 0.
        int currentValue = (int) AppUtils.multiply(progress, 1000d);

        progressBar.setProgressDrawable(ThemeUtils.getProgressDrawable(getActivity(),
                AppUtils.getInt(getContext(), "PARAM_THEME", 0)));
        // A max of 1000 gives the bar steps of a tenth of a percent.
        progressBar.setMax(1000);
        progressBar.setProgress(currentValue);

        // Prints at most one decimal place, followed by a literal percent sign. For example, 25.0
        // prints as "25%" and 22.5 as "22.5%".
        DecimalFormat df = new DecimalFormat("####.#'%'");
        if(AppUtils.getBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", false) && fatPlan != null){
            double fatTotal = AppUtils.subtract(fatPlan.getEndValue(), fatPlan.getStartValue());
            double latest = WeightRepository.getDefaultValue(Weight.COL_FAT);
            double fatCurrent = AppUtils.subtract(latest, fatPlan.getStartValue());
            // For example, plan start 30, end 20 and latest 25 give -5 / -10 = 0.5, which becomes
            // 500. A latest value of 0 or less counts as no reading and gives 0.
            int fatProgressValue = latest > 0 ? (int) AppUtils.multiply(AppUtils.divide(fatCurrent, fatTotal), 1000d) : 0;
            fatProgressBar.setMax(1000);
            fatProgressBar.setProgress(fatProgressValue);

            fatStartText.setText(df.format(fatPlan.getStartValue()));
            fatEndText.setText(df.format(fatPlan.getEndValue()));

            rootView.findViewById(R.id.fat_prg_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.fat_prg_layout).setVisibility(View.GONE);
        }

        // Works the same way as the fat block, using plan 2, the muscle column and
        // PARAM_MUSCLE_GOAL_ENABLE.
        if(AppUtils.getBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false) && musclePlan != null){
            double muscleTotal = AppUtils.subtract(musclePlan.getEndValue(), musclePlan.getStartValue());
            double latest = WeightRepository.getDefaultValue(Weight.COL_MUSCLE);
            double muscleCurrent = AppUtils.subtract(latest, musclePlan.getStartValue());
            int muscleProgressValue = latest > 0 ? (int) AppUtils.multiply(AppUtils.divide(muscleCurrent, muscleTotal), 1000d) : 0;
            muscleProgressBar.setMax(1000);
            muscleProgressBar.setProgress(muscleProgressValue);

            muscleStartText.setText(df.format(musclePlan.getStartValue()));
            muscleEndText.setText(df.format(musclePlan.getEndValue()));

            rootView.findViewById(R.id.muscle_prg_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.muscle_prg_layout).setVisibility(View.GONE);
        }

        String firstWeightText = AppUtils.formatNumber(firstWeight.getWeight());
        startWeightText.setText(firstWeightText);
        startDetailText.setText("" + getString(R.string.label_bmi) + "  " + firstWeight.getBMI(goal));
        startDateText.setText(getString(R.string.label_start) + " " + AppUtils.formatDate(firstWeight.getDateAddedValue()));

        // The accent colour comes from the PARAM_THEME preference, with 0 as the default.
        int colorPrimary = ThemeUtils.getAccentColor(AppUtils.getInt(getContext(), "PARAM_THEME", 0));

        String weightText = AppUtils.formatNumber(goal.getTargetWeight());
        goalWeightText.setText(weightText);
        goalDetailText.setText(getString(R.string.label_bmi) + "  " + goal.getTargetBmi());
        goalDateText.setText(AppUtils.formatDate(goal.getTargetDate()) + " " + getString(R.string.label_end));
        // The goal date turns red once the target date is earlier than today.
        goalDateText.setTextColor(goal.getTargetDate() < AppUtils.getToday() ? Color.RED : colorPrimary);

        // The int cast truncates: a progress of 0.499 gives 49. Zero or negative progress is shown
        // as "0%".
        int trending = (int) AppUtils.multiply(progress, 100d);
        valueText.setText(trending > 0 ? trending + "%" : "0%");
        valueText.setTextColor(colorPrimary);
        startDateText.setTextColor(colorPrimary);
        tabLayout.setSelectedTabIndicatorColor(colorPrimary);
        tabLayout.setTabTextColors(Color.GRAY, colorPrimary);

        // The old listener is removed first, so each tab selection runs exactly one handler.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The handler matches tabs by their displayed text against the string resources,
                // not by the column tag set in setupTabs. Each branch refreshes the summary row
                // and posts an ItemEvent carrying 39L and that tab's column.
                if (tab.getText().equals(getString(R.string.label_weight))){
                    updateWeightSummary();
                    ItemEvent.postNamed(39L, Weight.COL_WEIGHT);
                } else if (tab.getText().equals(getString(R.string.label_fat))){
                    updateFatSummary();
                    ItemEvent.postNamed(39L, Weight.COL_FAT);
                } else if (tab.getText().equals(getString(R.string.label_muscle))){
                    updateMuscleSummary();
                    ItemEvent.postNamed(39L, Weight.COL_MUSCLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The tab strip is hidden when only the weight tab exists.
        tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);

        // The colour of these labels depends on whether the displayed percentage is above zero.
        startWeightText.setTextColor(trending > 0 ? Color.WHITE : colorPrimary);
        startDetailText.setTextColor(trending > 0 ? Color.WHITE : colorPrimary);
        goalWeightText.setTextColor(trending > 0 ? Color.WHITE : colorPrimary);
        goalDetailText.setTextColor(trending > 0 ? Color.WHITE : colorPrimary);
        weightLabel.setTextColor(trending > 0 ? Color.WHITE : colorPrimary);

    }

    /**
     * Fills the shared summary row with weight figures. updateFatSummary and updateMuscleSummary
     * overwrite the same views with their own figures.
     */
    private void updateWeightSummary() {
        int statusColor = Color.parseColor("#ff5acfa2");

        // For example, first 90 and latest 85 give -5. The text shows "5" and the arrow points
        // down.
        double totalChange = AppUtils.subtract(lastWeight.getWeight(), firstWeight.getWeight());
        totalTrendText.setText(AppUtils.formatNumber(Math.abs(totalChange)));
        totalTrendIcon.setImageResource(totalChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        // Because && binds tighter than ||, this means (losing and change ≤ 0) or (gaining and
        // change ≥ 0). A change of zero counts as good in either direction.
        int color = losing && totalChange <= 0 || !losing && totalChange >= 0 ? statusColor : Color.RED;
        totalTrendIcon.setColorFilter(color);

        // The distance still to go, from the latest weight to the target. Its icon always uses the
        // status colour.
        double totalGoal = AppUtils.subtract(goal.getTargetWeight(), lastWeight.getWeight());
        goalTrendText.setText(AppUtils.formatNumber(Math.abs(totalGoal)));
        goalTrendIcon.setImageResource(totalGoal > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(statusColor);

        double change = lastWeight.getProgress();

        String proValue = AppUtils.formatNumber(Math.abs(change));
        proText.setText(proValue);
        changeIcon.setImageResource(change > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        color = losing && change <= 0 || !losing && change >= 0 ? statusColor : Color.RED;
        changeIcon.setColorFilter(color);

        // totalDays spans the first weigh-in to the target date, and totalTimeDays spans the first
        // to the latest weigh-in. The remaining-days label shows their difference: for example,
        // 100 - 30 = 70.
        int totalDays = AppUtils.daysBetween(goal.getTargetDate(), firstWeight.getDateAddedValue());
        int totalTimeDays = AppUtils.daysBetween(lastWeight.getDateAddedValue(), firstWeight.getDateAddedValue());
        Weight latestWeight = WeightRepository.getPrevious(lastWeight.getDateAdded());
        // Without a weight before the latest entry, the latest span is 0 and its label is hidden.
        int latestDays = latestWeight == null ? 0 : AppUtils.daysBetween(lastWeight.getDateAddedValue(), latestWeight.getDateAddedValue());

        // The placeholder "{0}" in the template is replaced with a plain string replace, not a
        // formatter.
        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(latestDays)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalTimeDays)));
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDays - totalTimeDays)));

        // INVISIBLE keeps each label's space, so the row does not shift when a count is zero or
        // negative and the label is hidden.
        latestDaysText.setVisibility(latestDays > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility(totalDays - totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks up plan 1 again instead of using fatPlan. The fat tab only exists when that plan was
     * found in setupTabs.
     */
    private void updateFatSummary() {
        TrackPlan plan = TrackPlanDao.getPlan(1);
        double fatValue = WeightRepository.getDefaultValue(Weight.COL_FAT);

        // A reading of 0 or less counts as no reading, so the total change shows as 0.
        double totalChange = fatValue > 0 ? AppUtils.subtract(fatValue, plan.getStartValue()) : 0d;
        totalTrendText.setText(AppUtils.formatNumber(Math.abs(totalChange)) + "%");
        totalTrendIcon.setImageResource(totalChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        // Fat icons are always gray, with no good or bad colour, unlike the weight row.
        totalTrendIcon.setColorFilter(Color.GRAY);

        double goalChange = AppUtils.subtract(plan.getEndValue(), fatValue);
        goalTrendText.setText(AppUtils.formatNumber(Math.abs(goalChange)) + "%");
        goalTrendIcon.setImageResource(goalChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(Color.GRAY);

        // The recent change is entry 0 minus entry 1. With fewer than two entries, the change and
        // both day counts fall back to 0.
        List<Weight> latestFatWeights = WeightRepository.getRecentWeights(2, Weight.COL_FAT);
        double change = latestFatWeights.size() == 2 ? AppUtils.subtract(latestFatWeights.get(0).getFat(), latestFatWeights.get(1).getFat()) : 0d;

        String proValue = AppUtils.formatNumber(Math.abs(change)) + "%";
        proText.setText(proValue);
        changeIcon.setImageResource(change > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        changeIcon.setColorFilter(Color.GRAY);

        // The planned span still uses the weight goal's target date and the first weight's date.
        // The elapsed span is measured to fat entry 0.
        int totalDays = AppUtils.daysBetween(goal.getTargetDate(), firstWeight.getDateAddedValue());
        int totalTimeDays = latestFatWeights.size() == 2 ? AppUtils.daysBetween(latestFatWeights.get(0).getDateAddedValue(), firstWeight.getDateAddedValue()) : 0;
        int latestDays = latestFatWeights.size() == 2 ? AppUtils.daysBetween(latestFatWeights.get(0).getDateAddedValue(), latestFatWeights.get(1).getDateAddedValue()) : 0;

        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(latestDays)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalTimeDays)));
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDays - totalTimeDays)));

        latestDaysText.setVisibility(latestDays > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility(totalDays - totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Mirrors updateFatSummary, using plan 2, the muscle column and getMuscle.
     */
    private void updateMuscleSummary() {
        TrackPlan plan = TrackPlanDao.getPlan(2);
        double muscleValue = WeightRepository.getDefaultValue(Weight.COL_MUSCLE);

        double totalChange = muscleValue > 0 ? AppUtils.subtract(muscleValue, plan.getStartValue()) : 0d;
        totalTrendText.setText(AppUtils.formatNumber(Math.abs(totalChange)) + "%");
        totalTrendIcon.setImageResource(totalChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        totalTrendIcon.setColorFilter(Color.GRAY);

        double goalChange = AppUtils.subtract(plan.getEndValue(), muscleValue);
        goalTrendText.setText(AppUtils.formatNumber(Math.abs(goalChange)) + "%");
        goalTrendIcon.setImageResource(goalChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(Color.GRAY);

        // As with fat, the change is entry 0 minus entry 1. With fewer than two muscle entries,
        // the change and the day counts are 0.
        List<Weight> latestMuscleWeights = WeightRepository.getRecentWeights(2, Weight.COL_MUSCLE);
        double change = latestMuscleWeights.size() == 2 ? AppUtils.subtract(latestMuscleWeights.get(0).getMuscle(), latestMuscleWeights.get(1).getMuscle()) : 0d;

        String proValue = AppUtils.formatNumber(Math.abs(change)) + "%";
        proText.setText(proValue);
        changeIcon.setImageResource(change > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        changeIcon.setColorFilter(Color.GRAY);

        int totalDays = AppUtils.daysBetween(goal.getTargetDate(), firstWeight.getDateAddedValue());
        int totalTimeDays = latestMuscleWeights.size() == 2 ? AppUtils.daysBetween(latestMuscleWeights.get(0).getDateAddedValue(), firstWeight.getDateAddedValue()) : 0;
        int latestDays = latestMuscleWeights.size() == 2 ? AppUtils.daysBetween(latestMuscleWeights.get(0).getDateAddedValue(), latestMuscleWeights.get(1).getDateAddedValue()) : 0;

        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(latestDays)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalTimeDays)));
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDays - totalTimeDays)));

        latestDaysText.setVisibility(latestDays > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility(totalDays - totalTimeDays > 0 ? View.VISIBLE : View.INVISIBLE);
    }

}
