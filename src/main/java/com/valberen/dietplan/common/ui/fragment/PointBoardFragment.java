/*
 * Shows one day's point budget, the week's balance, activity points and rollover use on a
 * dashboard, with a collapsible calendar whose days in the current week are marked with the
 * percent of points left. The selected day lives in selectedDate, and every add, edit, delete or
 * settings change writes PlanItem records and then posts MapEvent id 212. Id 212 and id 210 make
 * onEventMainThread call refreshDashboard, which rebuilds all figures from PointsBuilder. Entry
 * flows open bottom sheets or full-screen fragments over android.R.id.content; each result
 * callback pops that fragment before saving or opening the next step. Events are handled only
 * between onStart and onStop.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dlazaro66.wheelindicatorview.WheelIndicatorItem;
import com.dlazaro66.wheelindicatorview.WheelIndicatorView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.DayPoints;
import com.valberen.dietplan.common.util.DialogUtil;
import com.valberen.dietplan.common.util.PermissionHelper;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.common.util.PointsBuilder;
import com.valberen.dietplan.common.util.WeekPoints;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Dashboard fragment for points tracking. Event handling depends on register and unregister in
 * onStart and onStop, and most flows push helper fragments onto the host activity's back stack.
 */
@SuppressLint("NonConstantResourceId")
public class PointBoardFragment extends Fragment {

    /**
     * Day that every figure, save and child list uses. It stays null until onCreateView fills it
     * with the current time, so methods that read it assume the view was created first.
     */
    private Calendar selectedDate;
    /**
     * Meal or activity period chosen by the last id 213 event, where 100 means activity. Sheet
     * buttons pass it on to the input flows.
     */
    private int currentPeriod;

    private BottomSheetDialog addSheetDialog;
    private BottomSheetDialog activitySheetDialog;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog logDetailDialog;

    /**
     * Period captured when the quick points dialog opens. The dialog's OK handler reads it, not
     * currentPeriod.
     */
    private int timePeriod;

    private AlertDialog pointInputDialog;
    private EditText pointsInput;
    private EditText titleInput;
    private FirebaseAnalytics analytics;

    @BindView(R.id.point_chart)
    WheelIndicatorView wheelIndicatorView;

    @BindView(R.id.daily_remain)
    TextView dailyRemainView;
    @BindView(R.id.daily_target)
    TextView dailyTargetView;
    @BindView(R.id.week_remain)
    TextView weekRemainView;
    @BindView(R.id.week_target)
    TextView weekTargetView;
    @BindView(R.id.week_progress)
    ProgressBar weekProgressBar;

    @BindView(R.id.activity_remain)
    TextView activityRemainView;
    @BindView(R.id.activity_target)
    TextView activityTargetView;
    @BindView(R.id.activity_progress)
    ProgressBar activityProgressBar;

    @BindView(R.id.rollover_remain)
    TextView rolloverRemainView;
    @BindView(R.id.rollover_progress)
    ProgressBar rolloverProgressBar;

    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.tv_month_day)
    TextView mTextMonthDay;
    @BindView(R.id.tv_current_day)
    TextView mTextCurrentDay;
    @BindView(R.id.tv_month_icon)
    ImageView monthIcon;
    @BindView(R.id.fl_current)
    View curBtn;
    @BindView(R.id.rl_tool)
    FrameLayout mRelativeTool;
    /**
     * Single arc of the wheel, created on the first refresh and reused on every later refresh.
     */
    private WheelIndicatorItem pointsArc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding come first, because every @BindView field is null until
        // ButterKnife.bind runs.
        View view = inflater.inflate(R.layout.points_dashboard, container, false);
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Must run before initCalendar, because it sets selectedDate to now when it is null, and
        // initCalendar reads selectedDate.getTimeInMillis.
        refreshCalorieFragments();

        initCalendar();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Collapses the calendar layout on every resume; initCalendar sets the down arrow icon
        // that matches this collapsed state.
        mCalendarLayout.shrink(0);
    }


    /**
     * Marks seven days starting at the configured week start of the week that holds today, not of
     * selectedDate. Each mark is the remaining share of the day's budget, clamped to 0 when over
     * budget and truncated. For example, 12 left of 30 gives 40, and -5 left gives 0.
     */
    private void loadSchemeDates() {
        AppUtils.currentDateKey();
        Map<String, com.haibin.calendarview.Calendar> mapDates = new HashMap<>();

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(PointSettings.getWeekStart(getActivity(), Calendar.getInstance()));
        for (int i = 1; i <= 7; i++) {
            long dayKey = AppUtils.dateToKey(dayCalendar.getTime());
            long remaining;
            int percent;
            DayPoints day = PointsBuilder.buildDay(getActivity(), dayCalendar);
            remaining = day.getRemaining();
            long totalPointsOfDay = day.getBudget();
            percent = remaining < 0 ? 0 : (int) (remaining / (double) totalPointsOfDay * 100);
            // java.util.Calendar months start at 0 and the calendar view's months start at 1,
            // hence the +1. Marks are keyed by the day key as text.
            mapDates.put(String.valueOf(dayKey), createScheme(dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH) + 1, dayCalendar.get(Calendar.DAY_OF_MONTH), Color.RED, String.valueOf(percent)));
            dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Replaces the whole mark map, so days outside this week lose their marks on each refresh.
        mCalendarView.setSchemeDate(mapDates);
    }

    /**
     * Builds a calendar view day entry whose scheme text is shown on that day, here the percent
     * string from loadSchemeDates.
     */
    private com.haibin.calendarview.Calendar createScheme(int year, int month, int day, int schemeColor, String scheme) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        calendar.setScheme(scheme);
        return calendar;
    }

    private void initCalendar() {
        // The today button resets to the current date, and every date change below posts id 212 so
        // the dashboard redraws for the new day.
        curBtn.setOnClickListener(this::onTodayClicked);

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(new Date(calendar.getTimeInMillis()));
                selectedDate = selectedCalendar;
                Map<String, Object> map = new HashMap<>();
                map.put("P_DATE", AppUtils.dateToKey(selectedDate.getTime()));
                MapEvent.post(212, map);
            }

        });
        // Week start must be applied before the view is shown, so that the week rows line up with
        // PointSettings' week used in loadSchemeDates.
        applyWeekStart();
        monthIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        mTextMonthDay.setText(AppUtils.formatMonthYear(new Date(selectedDate.getTimeInMillis())));
        mTextMonthDay.setTextColor(Color.WHITE);
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    /**
     * Sets selectedDate before posting, so the refresh caused by id 212 already sees today. It
     * then scrolls the view and updates the header texts.
     */
    private void onTodayClicked(View view) {
        selectedDate = Calendar.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("P_DATE", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);
        mCalendarView.scrollToCurrent();
        mTextMonthDay.setText(AppUtils.formatMonthYear(new Date(selectedDate.getTimeInMillis())));
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    @OnClick(R.id.tv_month_day)
    public void clickMonth() {
        if (!mCalendarLayout.isExpand()) {
            mCalendarLayout.expand();
            monthIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            return;
        }
        mCalendarLayout.shrink();
        monthIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    /**
     * Reads the stored first weekday, which defaults to 1, Calendar.SUNDAY. Only 1, 7 (SATURDAY)
     * and 2 (MONDAY) are recognised; any other stored value falls back to Sunday.
     */
    private void applyWeekStart() {
        long weekStart = AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK", 1L);
        if (weekStart == Calendar.SUNDAY) {
            mCalendarView.setWeekStarWithSun();
        } else if (weekStart == Calendar.SATURDAY) {
            mCalendarView.setWeekStarWithSat();
        } else if (weekStart == Calendar.MONDAY) {
            mCalendarView.setWeekStarWithMon();
        } else {
            mCalendarView.setWeekStarWithSun();
        }

    }


    /**
     * Passes the selected day key to each meal and activity list hosted as child fragments. A
     * missing container is skipped, but an exception in one call stops the rest and is only
     * printed.
     */
    private void refreshCalorieFragments() {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        try {
            long dayKey = AppUtils.dateToKey(selectedDate.getTime());
            refreshChildFragment(R.id.calorie_bf, dayKey);
            refreshChildFragment(R.id.calorie_lu, dayKey);
            refreshChildFragment(R.id.calorie_di, dayKey);
            refreshChildFragment(R.id.calorie_ac, dayKey);
            refreshChildFragment(R.id.activity, dayKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the child up by container id and casts it to LogFoodFragment; a container with no
     * fragment is left alone.
     */
    private void refreshChildFragment(int resId, long dayKey) {
        LogFoodFragment logFragment = (LogFoodFragment) getChildFragmentManager().findFragmentById(resId);
        if (logFragment != null) {
            logFragment.setDate(dayKey);
        }
    }

    /**
     * Only replaces the field. Nothing is redrawn until the next refreshDashboard call, such as
     * the one in onStart.
     */
    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Does nothing without an activity or with a period of 0 or less. The dialog and its two
     * EditText fields are built once; later calls clear both fields and show the same dialog
     * again.
     */
    private void showPointInputDialog(int forPeriod) {

        if (null == getActivity() || forPeriod <= 0) {
            return;
        }
        // Stored before the dialog is shown, so the OK handler saves under the period of this call
        // even when the dialog is reused.
        this.timePeriod = forPeriod;

        if (pointInputDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("");
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.point_input_dialog, null);
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity())
                    .setView(layout);
            pointsInput = layout.findViewById(R.id.points);
            titleInput = layout.findViewById(R.id.title);
            dialogBuilder.setView(layout);
            // Handlers are method references; onPointInputConfirmed reads pointsInput and
            // titleInput, which are assigned only in this first-build branch.
            dialogBuilder.setPositiveButton(getString(R.string.label_ok), this::onPointInputConfirmed);
            dialogBuilder.setNegativeButton(getString(R.string.label_cancel), PointBoardFragment::onPointInputCancelled);
            pointInputDialog = dialogBuilder.show();
        } else {
            pointsInput.setText("");
            titleInput.setText("");
            pointInputDialog.show();
        }
    }

    /**
     * An empty points field saves nothing. Points go through Double and are then truncated, so
     * "3.7" is stored as 3. Text that is not a number saves nothing.
     */
    private void onPointInputConfirmed(DialogInterface dialog, int whichButton) {
        // Negative input is truncated toward zero as well, so "-2.5" is saved as -2.
        if (TextUtils.isEmpty(pointsInput.getText())) {
            return;
        }
        long points;
        try {
            points = Double.valueOf(pointsInput.getText().toString()).longValue();
        } catch (NumberFormatException e) {
            return;
        }
        PlanItem planItem = new PlanItem();
        planItem.setPoints(points);
        planItem.setTitle(TextUtils.isEmpty(titleInput.getText()) ? "Quick-add points" : titleInput.getText().toString());
        planItem.setPlanId(99999999L);
        planItem.setTimePeriod(timePeriod);
        // Saves under selectedDate at the moment OK is pressed, not the date when the dialog
        // opened.
        planItem.setDay(AppUtils.dateToKey(selectedDate.getTime()));
        planItem.save();
        // Hides the keyboard explicitly, since the soft input opened for the points field can stay
        // up after the dialog closes.
        InputMethodManager inputManager = (InputMethodManager) pointsInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(pointsInput.getWindowToken(), 0);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("P_PERIOD", timePeriod);
        map.put("P_DATE", AppUtils.dateToKey(selectedDate.getTime()));
        // Posting id 212 and calling refreshDashboard directly both redraw the dashboard. The
        // posted map also carries the period and day for other listeners.
        MapEvent.post(212, map);
        refreshDashboard();
        AnalyticsLogger.logEvent(analytics, "track_points_quick", "track_points_quick");
    }

    private static void onPointInputCancelled(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    /**
     * Collapses the persistent bottom sheet before showing the modal one. The modal sheet is
     * rebuilt after every dismiss because clearActivitySheet nulls the field.
     */
    private void showAddActivitySheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (activitySheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.activity_add_sheet_list, null);

            activitySheetDialog = new BottomSheetDialog(getContext());
            activitySheetDialog.setContentView(view);
            activitySheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View quickActivityBtn = view.findViewById(R.id.quick);
            quickActivityBtn.setOnClickListener(this::onQuickActivityClick);

            View calcActivityBtn = view.findViewById(R.id.calculate);
            calcActivityBtn.setOnClickListener(this::onCalculateActivityClick);

            activitySheetDialog.setOnDismissListener(this::clearActivitySheet);
        }
        if (!activitySheetDialog.isShowing()) {
            activitySheetDialog.show();
        }
    }

    /**
     * Dismissing first keeps the sheet from sitting behind the dialog. currentPeriod is 100 here,
     * because the id 213 handler sets it right after opening this sheet.
     */
    private void onQuickActivityClick(View v) {
        activitySheetDialog.dismiss();
        showPointInputDialog(currentPeriod);
        AnalyticsLogger.logEvent(analytics, "opt_input_activity_quick", "opt_input_activity_quick");
    }

    /**
     * Only the original and plus point types have an activity calculator, matched
     * case-insensitively against string resources. Any other type shows a toast and stops before
     * logging analytics.
     */
    private void onCalculateActivityClick(View v) {
        activitySheetDialog.dismiss();
        long day = AppUtils.dateToKey(selectedDate.getTime());
        String pointType = PointSettings.getPointType(getActivity());
        String type;
        if (getString(R.string.label_point_original).equalsIgnoreCase(pointType)) {
            type = "POINT_CALCULATOR_ORIGINAL";
        } else if (getString(R.string.label_point_plus).equalsIgnoreCase(pointType)) {
            type = "POINT_CALCULATOR_PLUS";
        } else {
            Toast.makeText(getActivity(), String.format("Not support %s plan.", pointType), Toast.LENGTH_SHORT).show();
            return;
        }
        openActivityCalculator(day, type);
        AnalyticsLogger.logEvent(analytics, "opt_input_activity_calculate", "opt_input_activity_calculate");
    }

    /**
     * Dropping the reference makes the next showAddActivitySheet inflate fresh views.
     */
    private void clearActivitySheet(DialogInterface dialog) {
        activitySheetDialog = null;
    }

    /**
     * Adds the calculator over the whole activity content and puts it on the back stack, so Back
     * removes it too. The result listener is set after commit, which is fine because commit only
     * schedules the transaction.
     */
    private void openActivityCalculator(long day, String type) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final PointActivityCalcFragment calculateFragment = new PointActivityCalcFragment();
        calculateFragment.setCalcPlan(type);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, calculateFragment).addToBackStack(null).commit();

        calculateFragment.setResultListener((resultCode, pointsValue) -> onActivityCalcResult(fragmentManager, day, resultCode, pointsValue));
    }

    /**
     * Pops the calculator before asking for a name. The name dialog's callback saves the
     * calculated points under the day that was captured when the calculator opened.
     */
    private void onActivityCalcResult(FragmentManager fragmentManager, long day, int resultCode, long pointsValue) {
        fragmentManager.popBackStack();
        AlertDialog inputDialog = DialogUtil.createInputDialog(getActivity(), "Activity name", (name) -> {
            saveQuickActivity(pointsValue, day, name);
        });
        inputDialog.show();
    }

    /**
     * Saves an activity entry with period 100 and the same plan id as the other items made here. A
     * null name gets a default title.
     */
    private void saveQuickActivity(long points, long day, Object name) {
        PlanItem planItem = new PlanItem();
        planItem.setPoints(points);
        planItem.setTitle(name != null ? name.toString() : "Quick-add activity");
        planItem.setPlanId(99999999L);
        planItem.setTimePeriod(100L);
        planItem.setDay(day);
        planItem.save();
        Map<String, Object> map = new HashMap<>();
        // This map uses the key "data" instead of "P_DATE". This fragment's handler only checks
        // the event id, so it refreshes either way.
        map.put("data", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);
    }

    /**
     * Recomputes every figure from PointsBuilder for selectedDate, then re-marks the calendar. It
     * is called on start, after quick adds and for event ids 210, 212 and 401.
     */
    private void refreshDashboard() {
        mTextMonthDay.setText(AppUtils.formatMonthYear(new Date(selectedDate.getTimeInMillis())));
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        long totalRollover;
        long totalAllowance;
        long remainingBalance;
        long totalPointsOfDay;
        long remainingPointsOfDay;

        WeekPoints week = PointsBuilder.buildWeek(getActivity(), selectedDate);
        DayPoints day = PointsBuilder.buildDay(getActivity(), selectedDate);

        remainingPointsOfDay = day.getRemaining();
        totalPointsOfDay = day.getBudget();
        dailyRemainView.setText(String.valueOf(remainingPointsOfDay));
        dailyTargetView.setText(String.format("of %s Pts", totalPointsOfDay));

        // Unlike the calendar marks, this is not clamped. For example, 8 left of 30 gives 26.67,
        // drawn as 26 percent, and an overspent day gives a negative value.
        double percent = remainingPointsOfDay / (double) totalPointsOfDay * 100;
        int percentInt = (int) percent;
        wheelIndicatorView.setFilledPercent(percentInt);
        // The first refresh adds the arc and animates it in. Later refreshes reset the weight and
        // redraw, so the arc is added only once.
        if (null == pointsArc) {
            int arcColor = getResources().getColor(R.color.primary, getActivity().getTheme());
            pointsArc = new WheelIndicatorItem(100.0F,
                    arcColor);
            wheelIndicatorView.addWheelIndicatorItem(pointsArc);
            wheelIndicatorView.startItemsAnimation();
        } else {
            pointsArc.setWeight(100.0F);
            wheelIndicatorView.notifyDataSetChanged();
            wheelIndicatorView.invalidate();
        }

        //Weekly balance
        totalRollover = week.getTotalRollover();
        remainingBalance = week.getRemainingBalance();
        weekRemainView.setText(String.valueOf(remainingBalance));
        // The week target is allowance plus rollover. For example, an allowance of 42 with 4
        // rolled over shows 46, with a bar max of 46 and progress equal to the remaining balance.
        weekTargetView.setText(String.valueOf(week.getAllowance() + totalRollover));
        weekProgressBar.setMax(Double.valueOf(totalRollover + week.getAllowance()).intValue());
        weekProgressBar.setProgress(Double.valueOf(remainingBalance).intValue());

        //Activity
        totalAllowance = week.getTotalAllowance();
        long actSurplus = week.getSurplus();
        String actSurplusStr = actSurplus == 0 ? "0" : String.valueOf(actSurplus);
        activityRemainView.setText(actSurplusStr);

        String actRemainingStr = totalAllowance == 0 ? "0" : String.valueOf(totalAllowance);
        activityTargetView.setText(actRemainingStr);
        // Bar values are cast straight to int: the max is the total allowance and the progress is
        // the surplus.
        activityProgressBar.setMax((int) totalAllowance);
        activityProgressBar.setProgress((int) actSurplus);

        long totalRolloverConsume = day.getRolloverUsed();
        rolloverRemainView.setText(String.valueOf(totalRolloverConsume));
        // The rollover bar is binary: it is full (max 100, progress 100) when any rollover was
        // used that day and empty (max 0) otherwise. The text shows the amount used.
        int maxRollover = totalRolloverConsume > 0 ? 100 : 0;
        rolloverProgressBar.setMax(maxRollover);
        rolloverProgressBar.setProgress(100);

        loadSchemeDates();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering before the refresh means an event posted during or after the first draw is
        // handled. It pairs with unregister in onStop so no events arrive while stopped.
        EventBus.getDefault().register(this);
        refreshDashboard();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Greenrobot EventBus calls this by name on the main thread. Id 213 opens an add sheet, 210
     * and 212 refresh, 401 jumps to the day key held in the event count, and 300 opens the detail
     * sheet for the log id held in P_LOG_ID.
     */
    public void onEventMainThread(MapEvent event) {
        if (event.getId() == 213) {
            Map<?, ?> params = event.getValues();
            Integer period = (Integer) params.get("P_PERIOD");
            // A period of 100 opens the activity sheet; a missing period falls back to 1 and opens
            // the food sheet.
            if (null != period && 100 == period) {
                showAddActivitySheet();
                currentPeriod = 100;
            } else {
                currentPeriod = period != null ? period : 1;
                showAddSheet();
            }
        } else if (event.getId() == 210) {
            refreshDashboard();
        } else if (event.getId() == 212) {
            refreshDashboard();
        } else if (event.getId() == 401) {
            int dayKey = event.getCount();
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(AppUtils.keyToDate(dayKey));
            refreshDashboard();
            // Months are converted to the calendar view's 1-based form. Scrolling can also fire
            // onCalendarSelect, which posts id 212 again for the same date.
            mCalendarView.scrollToCalendar(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        } else if (event.getId() == 300) {
            // P_LOG_ID must be a Long. A log id with no stored item opens nothing.
            PlanItem planItem = PlanItem.load(((Long) event.getValues().get("P_LOG_ID")).longValue());
            if (planItem != null) {
                showLogDetailSheet(planItem);
            }
        }
    }

    /**
     * The sheet's buttons capture the planItem passed when the sheet is built. Dismissing nulls
     * the field, so the next call builds a sheet bound to the new item.
     */
    private void showLogDetailSheet(PlanItem planItem) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (logDetailDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.log_detail_sheet_list, null);

            logDetailDialog = new BottomSheetDialog(getContext());
            logDetailDialog.setContentView(view);
            logDetailDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            final View editBtn = view.findViewById(R.id.edit);
            editBtn.setOnClickListener(e -> onEditLogClick(planItem, e));
            final View deleteBtn = view.findViewById(R.id.delete);
            deleteBtn.setOnClickListener(e -> onDeleteLogClick(planItem, e));
            final View copyBtn = view.findViewById(R.id.copy);
            copyBtn.setOnClickListener(e -> onCopyLogClick(planItem, e));

            logDetailDialog.setOnDismissListener(this::clearLogDetailSheet);
        }
        if (!logDetailDialog.isShowing()) {
            logDetailDialog.show();
        }
    }

    private void onEditLogClick(PlanItem planItem, View view) {
        logDetailDialog.dismiss();
        openPlanItemDetail(planItem);
    }

    /**
     * Deletion waits for the confirm dialog, and the detail sheet stays open until the user
     * confirms.
     */
    private void onDeleteLogClick(PlanItem planItem, View v) {
        DialogInterface.OnClickListener clickListener = (dialog, which) -> confirmDeleteLog(planItem, dialog, which);
        AlertDialog confirmDialog = DialogUtil.createConfirmDialog(getActivity(), "Delete", "Are you sure?", clickListener);
        confirmDialog.show();
    }

    /**
     * Dismiss, delete, then post id 212, so the dashboard redraws without the deleted item.
     */
    private void confirmDeleteLog(PlanItem planItem, DialogInterface dialog, int which) {
        logDetailDialog.dismiss();
        planItem.delete();
        MapEvent.post(212);
    }

    /**
     * Opens the editor on the result of PlanItem.copyFrom, not on the tapped item. What gets saved
     * is decided by the editor.
     */
    private void onCopyLogClick(PlanItem planItem, View view) {
        PlanItem copy = PlanItem.copyFrom(planItem);
        openPlanItemDetail(copy);
        logDetailDialog.dismiss();
    }

    private void clearLogDetailSheet(DialogInterface dialog) {
        logDetailDialog = null;
    }

    /**
     * Opens the food list over the content on the back stack. The period and day are captured now
     * and reused when a food is picked.
     */
    private void openFoodList(int period, long day) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodListFragment foodListFragment = new FoodListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, foodListFragment).addToBackStack(null).commit();

        foodListFragment.setResultListener((responseCode, food) -> onFoodPicked(fragmentManager, period, day, responseCode, food));
    }

    private void onFoodPicked(FragmentManager fragmentManager, int period, long day, int responseCode, Food food) {
        //Remove FoodListFragment from container
        fragmentManager.popBackStack();
        // The picked food goes to the detail editor prefilled with the captured period and day,
        // and that editor's result posts id 212.
        openFoodPlanDetail(food, period, day);

    }

    /**
     * Shows past entries to pick from. The captured period and day become the target of the copied
     * entry.
     */
    private void openPointHistory(int period, long day) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PointHistoryFragment pointHistoryFragment = new PointHistoryFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, pointHistoryFragment).addToBackStack(null).commit();

        pointHistoryFragment.setResultCallback((requestType, item) -> onHistoryItemPicked(fragmentManager, period, day, requestType, item));
    }

    private void onHistoryItemPicked(FragmentManager fragmentManager, int period, long day, int requestType, PlanItem item) {
        //Remove PointHistoryFragment from container
        fragmentManager.popBackStack();
        // The copy is moved to the current period and day before editing, so a past entry is
        // logged again under today's slot.
        PlanItem planItem = PlanItem.copyFrom(item);
        planItem.setTimePeriod(period);
        planItem.setDay(day);
        openPlanItemDetail(planItem);
    }

    /**
     * Starts a new item from a food with the shared plan id, the period and the day. Nothing is
     * saved here; saving depends on the detail fragment.
     */
    private void openFoodPlanDetail(Food food, int period, long day) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        fragment.initPlanItem(99999999L, food, period, day);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, fragment).addToBackStack(null).commit();

        fragment.setResultListener((id, item) -> onFoodPlanDetailDone(fragmentManager, id, item));
    }

    /**
     * Pops the detail editor and posts id 212 so the dashboard reflects whatever the editor
     * stored.
     */
    private void onFoodPlanDetailDone(FragmentManager fragmentManager, int id, PlanItem item) {
        fragmentManager.popBackStack();
        Map<String, Object> map = new HashMap<>();
        map.put("data", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);


    }

    /**
     * Opens the editor on an existing item or on a prepared copy. Its result handling is the same
     * as for a new food item.
     */
    private void openPlanItemDetail(PlanItem planItem) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        fragment.bindPlanItem(planItem);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, fragment).addToBackStack(null).commit();

        fragment.setResultListener((id, item) -> onPlanItemDetailDone(fragmentManager, id, item));
    }

    private void onPlanItemDetailDone(FragmentManager fragmentManager, int id, PlanItem item) {
        fragmentManager.popBackStack();
        Map<String, Object> map = new HashMap<>();
        map.put("data", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);
    }

    /**
     * Collapses the persistent sheet, then shows the five-option add sheet for currentPeriod. It
     * stops before building the sheet when the fragment has no activity.
     */
    private void showAddSheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (getActivity() == null) {
            return;
        }
        if (addSheetDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.point_add_sheet_list, null);

            addSheetDialog = new BottomSheetDialog(getContext());
            addSheetDialog.setContentView(view);
            addSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            final View btn = view.findViewById(R.id.quick);
            btn.setOnClickListener(this::onAddQuickClick);
            final View ingrBtn = view.findViewById(R.id.ingredient);
            ingrBtn.setOnClickListener(this::onIngredientClick);
            final View historyBtn = view.findViewById(R.id.history);
            historyBtn.setOnClickListener(this::onHistoryClick);
            final View foodBtn = view.findViewById(R.id.food);
            foodBtn.setOnClickListener(this::onFoodClick);
            final View calcBtn = view.findViewById(R.id.calculate);
            calcBtn.setOnClickListener(this::onCalculateClick);

            addSheetDialog.setOnDismissListener(this::clearAddSheet);
        }
        if (!addSheetDialog.isShowing()) {
            addSheetDialog.show();
        }
    }

    private void onAddQuickClick(View view) {
        if (addSheetDialog != null) {
            addSheetDialog.dismiss();
        }
        showPointInputDialog(currentPeriod);
        AnalyticsLogger.logEvent(analytics, "opt_input_quick", "opt_input_quick");
    }

    /**
     * Unknown plan types get a toast. Otherwise CommonActivity is started with the fragment class
     * name in "f", the period, and the day key narrowed to int.
     */
    private void onIngredientClick(View v) {
        if (addSheetDialog != null) {
            addSheetDialog.dismiss();
        }
        if (!PointSettings.isKnownPointType(getActivity())) {
            Toast.makeText(getActivity(), String.format("Not support %s plan.", PointSettings.getPointType(getActivity())), Toast.LENGTH_SHORT).show();
            return;
        }
        long day = AppUtils.dateToKey(selectedDate.getTime());
        Intent listIntent = new Intent(getActivity(), CommonActivity.class);
        listIntent.putExtra("f", SearchIngredientFragment.class.getCanonicalName());
        listIntent.putExtra("P_PERIOD", currentPeriod);
        listIntent.putExtra("day", (int) day);
        getActivity().startActivity(listIntent);
        AnalyticsLogger.logEvent(analytics, "opt_input_ingredient", "opt_input_ingredient");
    }

    private void onHistoryClick(View view) {
        if (addSheetDialog != null) {
            addSheetDialog.dismiss();
        }
        openPointHistory(currentPeriod, AppUtils.dateToKey(selectedDate.getTime()));
        AnalyticsLogger.logEvent(analytics, "opt_input_history", "opt_input_history");
    }

    private void onFoodClick(View view) {
        if (addSheetDialog != null) {
            addSheetDialog.dismiss();
        }
        long day = AppUtils.dateToKey(selectedDate.getTime());
        openFoodList(currentPeriod, day);
    }

    /**
     * Unlike the activity calculator, the food calculator also supports the free point type, which
     * it maps to the smart calculator.
     */
    private void onCalculateClick(View view) {
        if (addSheetDialog != null) {
            addSheetDialog.dismiss();
        }
        String type;
        String pointType = PointSettings.getPointType(getActivity());

        if (getString(R.string.label_point_original).equalsIgnoreCase(pointType)) {
            type = "POINT_CALCULATOR_ORIGINAL";
        } else if (getString(R.string.label_point_plus).equalsIgnoreCase(pointType)) {
            type = "POINT_CALCULATOR_PLUS";
        } else if (getString(R.string.label_point_free).equalsIgnoreCase(pointType)) {
            type = "POINT_CALCULATOR_SMART";
        } else {
            Toast.makeText(getActivity(), String.format("Not support %s plan.", pointType), Toast.LENGTH_SHORT).show();
            return;
        }
        // The day key and period are read now and captured by openCalculator's result listener.
        openCalculator(AppUtils.dateToKey(selectedDate.getTime()), currentPeriod, type);
        AnalyticsLogger.logEvent(analytics, "opt_input_calculate", "opt_input_calculate");
    }

    private void clearAddSheet(DialogInterface dialog) {
        addSheetDialog = null;
    }

    private void openCalculator(long day, int period, String type) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final PointCalFragment calculateFragment = new PointCalFragment();
        calculateFragment.setPointType(type);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, calculateFragment).addToBackStack(null).commit();

        calculateFragment.setResultListener((resultCode, food) -> onCalcFoodPicked(fragmentManager, day, period, resultCode, food));
    }

    /**
     * A calculated food is saved directly as a PlanItem for the captured day and period, with no
     * editor step, before id 212 triggers a redraw.
     */
    private void onCalcFoodPicked(FragmentManager fragmentManager, long day, int period, int resultCode, Food food) {
        fragmentManager.popBackStack();
        PlanItem planItem = new PlanItem(99999999L, food, day, period);
        planItem.save();
        Map<String, Object> map = new HashMap<>();
        map.put("data", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);
    }


    @OnClick(R.id.tv_qr_scan)
    public void scanQR() {
        String[] missingPerms = PermissionHelper.getMissingPermissions(getActivity());
        if (missingPerms.length != 0) {
            ActivityCompat.requestPermissions(getActivity(), missingPerms,
                    8004);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            integrator.setPrompt("Scan a barcode");
            integrator.setCameraId(0);  // Use a specific camera of the device
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.setRequestCode(8003);
            integrator.initiateScan();
            AnalyticsLogger.logEvent(analytics, "opt_input_scan", "opt_input_scan");
        }
    }

    @OnClick(R.id.tv_config)
    public void settingClick() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PointAllowanceFragment settingFragment = new PointAllowanceFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, settingFragment).addToBackStack(null).commit();

        settingFragment.setResultListener(resultCode -> onAllowanceChanged(fragmentManager, resultCode));
    }

    private void onAllowanceChanged(FragmentManager fragmentManager, int resultCode) {
        fragmentManager.popBackStack();
        Map<String, Object> map = new HashMap<>();
        map.put("data", AppUtils.dateToKey(selectedDate.getTime()));
        MapEvent.post(212, map);
    }

    @OnClick(R.id.tv_report)
    public void showChart() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CalendarPointsFragment calendarFragment = new CalendarPointsFragment();
        calendarFragment.setResultListener(PointBoardFragment::onChartItemSelected);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, calendarFragment).addToBackStack(null).commit();
    }

    private static void onChartItemSelected(int resultCode) {
    }
}
