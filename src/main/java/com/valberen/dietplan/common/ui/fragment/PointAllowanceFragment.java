/*
 * Shows and edits the points plan settings kept in AppUtils preferences: the plan name, daily and
 * weekly allowance, first day of the week, calculator choice, and the rollover and activity
 * switches. onCreateView binds the views, attaches the two switch listeners and calls
 * refreshValues, which reads every stored key back into the views. Each click handler opens a
 * picker or dialog, writes the chosen value under its key, posts a MapEvent code and then redraws,
 * either through refreshValues or by setting the view directly. clickSave checks the stored daily,
 * weekly and plan values, then hands off either to a ResultListener or, when hosted by
 * PointAllowanceActivity, to MainActivity.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.activity.PointAllowanceActivity;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Works either as a dialog whose owner sets a ResultListener or as content of
 * PointAllowanceActivity; the listener field and the host type decide how save and close behave.
 */
@SuppressLint("NonConstantResourceId")
public class PointAllowanceFragment extends DialogFragment {
    /**
     * Filled by ButterKnife in onCreateView and set back to null by the binding's unbind, so these
     * are only usable while the view is bound.
     */
    @BindView(R.id.allowance_plan_title) TextView planTitleView;
    @BindView(R.id.allowance_daily_value) TextView allowanceDailyView;
    @BindView(R.id.allowance_weekly_value) TextView allowanceWeeklyView;
    @BindView(R.id.first_week_value) TextView firstDayWeekView;

    /**
     * refreshCalculatorChoice and the click handlers keep at most one of these checked, matching
     * the stored POINT_CALCULATOR key.
     */
    @BindView(R.id.calculate_smart_value) RadioButton radioSmart;
    @BindView(R.id.calculate_plus_value) RadioButton radioPlus;
    @BindView(R.id.calculate_original_value) RadioButton radioOriginal;

    /**
     * Both switches save through their change listeners, so any setChecked call that actually
     * changes the state also saves and posts an event.
     */
    @BindView(R.id.rollover_switch) SwitchCompat rollerSwitch;
    @BindView(R.id.activity_switch) SwitchCompat activitySwitch;
    @BindView(R.id.rollover_max_value) TextView rollerMaxText;
    @BindView(R.id.rollover_max) View rollerMaxView;
    @BindView(R.id.container) View containView;
    @BindView(R.id.container_layout) View containerLayout;

    /**
     * Listener notified when the settings are saved
     */
    private ResultListener resultListener;
    /**
     * Binding must come before setupViews and refreshValues, which both use the bound fields.
     * Listeners are attached before values load, so restoring a stored true state fires a switch
     * listener once. That call writes the same value back, posts 212 and refreshes again, which
     * then finds no change.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        final View rootView = inflater.inflate(R.layout.init_points, container, false);
        ButterKnife.bind(this, rootView);

        setupViews(rootView);
        refreshValues();
        return rootView;
    }

    /**
     * Configure views layout
     */
    private void setupViews(View rootView) {
        rollerSwitch.setOnCheckedChangeListener(this::onRolloverToggled);
        activitySwitch.setOnCheckedChangeListener(this::onActivityToggled);
        // The container is shown only when the host is PointAllowanceActivity and is removed from
        // layout otherwise.
        containView.setVisibility(getActivity() instanceof PointAllowanceActivity ? View.VISIBLE : View.GONE);
        applyTitleStyles(rootView);
    }

    /**
     * Saves the rollover flag, posts event code 212 and redraws, which also shows or hides the
     * rollover maximum row.
     */
    private void onRolloverToggled(CompoundButton buttonView, boolean isChecked) {
        AppUtils.saveBoolean(getActivity(), "POINT_ROLLOVER_ENABLE", isChecked);
        MapEvent.post(212);
        refreshValues();
    }

    /**
     * Follows the same flow as onRolloverToggled for the activity flag; clickActivity also reaches
     * this method by checking the switch.
     */
    private void onActivityToggled(CompoundButton buttonView, boolean isChecked) {
        AppUtils.saveBoolean(getActivity(), "POINT_ACTIVITY_ENABLE", isChecked);
        MapEvent.post(212);
        refreshValues();
    }

    /**
     * Refresh calculator status
     */
    private void refreshCalculatorChoice() {
        // A missing key defaults to the smart calculator; an unknown stored value leaves all three
        // buttons unchecked.
        String calcKey = AppUtils.loadString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
        radioSmart.setChecked("POINT_CALCULATOR_SMART".equals(calcKey));
        radioPlus.setChecked("POINT_CALCULATOR_PLUS".equals(calcKey));
        radioOriginal.setChecked("POINT_CALCULATOR_ORIGINAL".equals(calcKey));
    }

    /**
     * Refresh all saved values
     */
    private void refreshValues() {
        // Handlers save first and then call this to redraw from storage; the empty default leaves
        // the plan title blank when no plan is stored.
        String planName = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", "");
        planTitleView.setText(planName);

        // Missing allowances show as 0, which clickSave treats as not set.
        long dailyAllowance = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_DAILY", 0);
        long weeklyAllowance = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_WEEKLY", 0);
        allowanceDailyView.setText(String.valueOf(dailyAllowance));
        allowanceWeeklyView.setText(String.valueOf(weeklyAllowance));

        final Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves today's date to the stored weekday within the same week. The
        // default 1 equals Calendar.SUNDAY; a stored 2 (MONDAY), for example, shows that week's
        // Monday as formatted by AppUtils.formatDayOfWeek.
        calendar.set(Calendar.DAY_OF_WEEK, (int) AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK", 1));
        firstDayWeekView.setText(AppUtils.formatDayOfWeek(calendar.getTime()));

        refreshCalculatorChoice();

        boolean isRolloverEnable = AppUtils.loadBoolean(getActivity(), "POINT_ROLLOVER_ENABLE", false);
        rollerSwitch.setChecked(isRolloverEnable);
        // The maximum row is visible only while rollover is on; the maximum defaults to 4.
        rollerMaxView.setVisibility(isRolloverEnable ? View.VISIBLE : View.GONE);
        long rollerMax = AppUtils.loadLong(getActivity(), "POINT_ROLLOVER_MAX", 4);
        rollerMaxText.setText(String.valueOf(rollerMax));

        boolean isActivityEnable = AppUtils.loadBoolean(getActivity(), "POINT_ACTIVITY_ENABLE", false);
        activitySwitch.setChecked(isActivityEnable);
    }

    /**
     * Unchecks all three buttons so the calling handler can then check exactly one.
     */
    private void clearCalculatorChoice() {
        radioSmart.setChecked(false);
        radioPlus.setChecked(false);
        radioOriginal.setChecked(false);
    }
    /**
     * Pushes SelectPlanFragment over the activity content with a back-stack entry. commit only
     * schedules the transaction, so the listener is set before the fragment is attached.
     */
    @OnClick(R.id.allowance_plan) void planClick() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final SelectPlanFragment fragment = new SelectPlanFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(android.R.id.content, fragment).addToBackStack(null).commit();
        fragment.setResultListener((resultCode, planKey) -> onPlanSelected(fm, resultCode, planKey));
    }

    private void onPlanSelected(FragmentManager fm, int resultCode, String planKey) {
        // Pops the plan fragment off the back stack in every case; only a non-empty planKey causes
        // a redraw, and resultCode plays no part in that choice.
        fm.popBackStack();

        if (!TextUtils.isEmpty(planKey)) {
            refreshValues();
        }
    }

    /**
     * Saves the smart key, rechecks its button and posts 301. The five handlers below repeat these
     * steps with their own key: the plain ones are bound to the calculate_* views and the *_value
     * ones to the radio buttons.
     */
    @OnClick(R.id.calculate_smart) public void clickSmart() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
        radioSmart.setChecked(true);
        MapEvent.post(301);
    }

    @OnClick(R.id.calculate_plus) public void clickPlus() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_PLUS");
        radioPlus.setChecked(true);
        MapEvent.post(301);
    }

    @OnClick(R.id.calculate_original) public void clickOriginal() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_ORIGINAL");
        radioOriginal.setChecked(true);
        MapEvent.post(301);
    }

    @OnClick(R.id.calculate_smart_value) public void clickSmartValue() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
        radioSmart.setChecked(true);
        MapEvent.post(301);
    }

    @OnClick(R.id.calculate_plus_value) public void clickPlusValue() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_PLUS");
        radioPlus.setChecked(true);
        MapEvent.post(301);
    }

    @OnClick(R.id.calculate_original_value) public void clickOriginalValue() {
        clearCalculatorChoice();
        AppUtils.saveString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_ORIGINAL");
        radioOriginal.setChecked(true);
        MapEvent.post(301);
    }

    /**
     * If the switch was off, checking it fires onActivityToggled, which saves
     * POINT_ACTIVITY_ENABLE, posts 212 and redraws. This method then stores the go-over choice and
     * posts 301 and 212 itself, so 212 can be posted twice.
     */
    @OnClick(R.id.go_over_activity) public void clickActivity() {
        AppUtils.saveString(getActivity(), "POINT_GO_OVER", "POINT_GO_OVER_ACTIVITY");
        activitySwitch.setChecked(true);
        MapEvent.post(301);
        MapEvent.post(212);
    }

    @OnClick(R.id.allowance_daily) public void clickAllowanceDaily() {
        // saveDailyAllowance receives the picked number only after showNumberPicker has truncated
        // it.
        showNumberPicker(newValue -> saveDailyAllowance(newValue));
    }

    /**
     * Save new daily allowance
     *
     * @param newValue new daily allowance
     */
    private void saveDailyAllowance(double newValue) {
        // Rejecting zero, together with the picker's minimum of 0, keeps the stored allowance
        // positive; the value is written both to preferences and to PointSettings.
        if (newValue <= 0) return;

        AppUtils.saveLong(getActivity(), "POINT_ALLOWANCE_DAILY", (long) newValue);
        PointSettings.setDailyAllowance(getActivity(), (long) newValue);
        MapEvent.post(212);
        refreshValues();
    }

    @OnClick(R.id.allowance_weekly) public void clickAllowanceWeekly() {
        showNumberPicker(newValue -> saveWeeklyAllowance(newValue));
    }

    /**
     * Save weekly allowance
     * @param newValue new weekly allowance
     */
    private void saveWeeklyAllowance(double newValue) {
        // Follows the same rules as saveDailyAllowance, using the weekly key.
        if (newValue <= 0) return;

        AppUtils.saveLong(getActivity(), "POINT_ALLOWANCE_WEEKLY", (long) newValue);
        PointSettings.setWeeklyAllowance(getActivity(), (long) newValue);
        MapEvent.post(212);
        refreshValues();
    }

    /**
     * Show number pad to pick a new value
     *
     * @param valueCallback callback after choose a new value
     */
    private void showNumberPicker(final ValueCallback valueCallback) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        // BigDecimal.intValue truncates before the callback, so 7.9 arrives as 7 and 0.5 as 0,
        // which the save methods then drop; values outside the int range keep only their low 32
        // bits.
        npb.addNumberPickerDialogHandler((reference, number, decimal, isNegative, fullNumber) -> valueCallback.action(fullNumber.intValue()));
        // The minimum of 0 and the hidden sign toggle keep negative numbers out of the picker.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.first_week) public void clickFirstWeek() {
        Calendar calendar = Calendar.getInstance();
        // Only Saturday, Sunday and Monday are offered, in that order; these indexes must match
        // both the switch below and onFirstDaySelected.
        String[] listItems = new String[3];
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        listItems[0] = AppUtils.formatDayOfWeek(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        listItems[1] = AppUtils.formatDayOfWeek(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        listItems[2] = AppUtils.formatDayOfWeek(calendar.getTime());

        // Maps the stored Calendar constant to its list index, for example MONDAY (2) to 2; any
        // other stored day keeps the default 0, which preselects Saturday.
        long firstOfWeek = AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK", Calendar.SUNDAY);
        int selectedChoice = 0;
        switch ((int) firstOfWeek) {
            case Calendar.SUNDAY:
                selectedChoice = 1;
                break;
            case Calendar.MONDAY:
                selectedChoice = 2;
                break;
            case Calendar.SATURDAY:
                selectedChoice = 0;
                break;
        }
        // With a null item listener, tapping an item only moves the check; the choice is read when
        // OK is pressed.
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(listItems, selectedChoice, null)
                .setPositiveButton(R.string.label_ok, (dialog, which) -> onFirstDaySelected(dialog, which)).show();
    }

    private void onFirstDaySelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which holds the positive button id, not the item, so the checked row is read from the
        // list view. If no row is checked the position is -1, no case matches, and only the redraw
        // and event run.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        switch (position) {
            case 2:
                AppUtils.saveLong(getActivity(), "POINT_FIRST_OF_WEEK", Calendar.MONDAY);
                break;
            case 1:
                AppUtils.saveLong(getActivity(), "POINT_FIRST_OF_WEEK", Calendar.SUNDAY);
                break;
            case 0:
                AppUtils.saveLong(getActivity(), "POINT_FIRST_OF_WEEK", Calendar.SATURDAY);
                break;
        }
        refreshValues();
        MapEvent.post(212);
    }

    @OnClick(R.id.rollover_max) public void clickRolloverMax() {
        // Uses the same picker and truncation as the allowance fields.
        showNumberPicker(newValue -> saveRolloverMax(newValue));
    }

    /**
     * Save new rollover max
     *
     * @param newValue new max value
     */
    private void saveRolloverMax(double newValue) {
        // Zero is ignored. Unlike the allowance savers, this sets the text directly instead of
        // calling refreshValues.
        if (newValue <= 0) return;

        AppUtils.saveLong(getActivity(), "POINT_ROLLOVER_MAX", (long) newValue);
        rollerMaxText.setText(String.valueOf((long) newValue));
        MapEvent.post(212);
    }

    @OnClick(R.id.btn_save) void clickSave() {
        // Checks run in the order daily, weekly, plan, and the first failure shows a toast and
        // stops. If all pass, the result goes to the listener, or MainActivity is started when
        // hosted by PointAllowanceActivity; otherwise nothing happens.
        final long dailyPoints = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_DAILY", 0);
        if (dailyPoints <= 0) {
            Toast.makeText(getActivity(), "Daily points allowance cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }

        final long weeklyPoints = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_WEEKLY", 0);
        if (weeklyPoints <= 0) {
            Toast.makeText(getActivity(), "Weekly points allowance cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(PointSettings.getPointType(getActivity()))) {
            Toast.makeText(getActivity(), "Please select your plan!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (resultListener != null) {
            resultListener.sendResult(Activity.RESULT_OK);
        } else if (getActivity() instanceof PointAllowanceActivity) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    @OnClick(R.id.btn_close) public void clickClose() {
        // A set listener means dialog use, so the fragment dismisses itself; otherwise it finishes
        // the host activity, and does nothing if already detached.
        if (null != resultListener) {
            dismiss();
        } else if (null != getActivity()) {
            getActivity().finish();
        }
    }

    /**
     * clickSave and clickClose read this field when they are clicked, so it can be set any time
     * before then.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Applies the title and body typefaces through FontManager to views looked up by id outside
     * the ButterKnife binding.
     */
    private void applyTitleStyles(View rootView) {
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.allowance_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.allowance_daily_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.allowance_daily_value));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.allowance_weekly_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.allowance_weekly_value));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.calculate_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_smart_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_smart_value));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_plus_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_plus_value));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_original_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.calculate_original_value));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.general_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.first_week_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.first_week_value));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.go_over_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.go_over_activity_title));
        FontManager.applyMuseoSlab(rootView.findViewById(R.id.rollover_title));
        FontManager.applyAsapRegular(rootView.findViewById(R.id.rollover_max_title));
    }

    /**
     * Receives RESULT_OK from clickSave once all three checks pass.
     */
    public interface ResultListener {
        void sendResult(int resultCode);
    }
}
