/*
 * Shows and edits one weight-goal plan, chosen by a plan key, through an on/off switch, start and
 * end dates, and start and end weights. onCreateView binds the views, themes them, and loads the
 * stored plan for the key's type or a new one. It then fills the views according to the enabled
 * flag stored under that same key. Each click handler opens a picker whose callback writes one
 * field into the shared plan, saves it and redraws only the affected values.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class GeneralGoalSettingFragment extends Fragment {
    /**
     * Plan being edited. It is loaded in onCreateView and shared by all picker callbacks, which
     * change and save it in place.
     */
    private TrackPlan plan;
    /**
     * Key that both selects the plan type through Weight.getPlanType and names the stored enabled
     * flag; it is null until setPlanKey is called.
     */
    private String planKey;

    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.plan_weight_title) TextView weightTitle;
    @BindView(R.id.plan_date_start_label) TextView dateStartLabel;
    @BindView(R.id.plan_date_end_label) TextView dateEndLabel;
    @BindView(R.id.plan_weight_start_label) TextView weightStartLabel;
    @BindView(R.id.plan_weight_end_label) TextView weightEndLabel;
    @BindView(R.id.plan_date_start_value) TextView dateStartValue;
    @BindView(R.id.plan_date_end_value) TextView dateEndValue;
    @BindView(R.id.plan_weight_start_value) TextView weightStartValue;
    @BindView(R.id.plan_weight_end_value) TextView weightEndValue;
    @BindView(R.id.segment_layout) View segmentLayout;
    @BindView(R.id.switch_enable) RadioButton btnEnable;
    @BindView(R.id.switch_disable) RadioButton btnDisable;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.general_goal_setting, null);
        ButterKnife.bind(this, contentView);

        // A negative type means the key matches no plan, so the host activity is asked to finish;
        // the rest of this method still runs.
        int planType = Weight.getPlanType(planKey);
        if (planType < 0) {
            getActivity().finish();
        }
        applyTheme();
        // Must run before updateEnabledState, which reads the plan's dates and weights when the
        // flag is on.
        loadPlan();
        updateEnabledState();
        return contentView;
    }

    /**
     * Reuses the saved plan for this type when one exists; otherwise it starts a fresh plan that
     * carries only the type until a handler saves it.
     */
    private void loadPlan() {
        int planType = Weight.getPlanType(planKey);
        plan = TrackPlanDao.getPlan(planType);
        if (plan == null) {
            plan = new TrackPlan();
            plan.setType(planType);
        }
    }

    /**
     * Syncs both radio buttons and the label colours to the stored flag, which defaults to off.
     * Values are refreshed only when the flag is on, so a disabled plan keeps whatever text was
     * shown before.
     */
    private void updateEnabledState() {
        boolean enabled = AppUtils.getBoolean(getContext(), planKey, false);
        btnEnable.setChecked(enabled);
        btnDisable.setChecked(!enabled);
        updateLabelColors(enabled);

        if (enabled) {
            updateDateViews();
            updateWeightViews();
        }
    }

    /**
     * A date of zero or less means unset and is shown as two dashes instead of a formatted date.
     */
    private void updateDateViews() {
        dateStartValue.setText(plan.getDateStart() > 0 ? AppUtils.formatDate(plan.getDateStart()) : "--");
        dateEndValue.setText(plan.getDateEnd() > 0 ? AppUtils.formatDate(plan.getDateEnd()) : "--");
    }

    private void updateWeightViews() {
        weightStartValue.setText(AppUtils.formatNumber(plan.getStartValue()));
        weightEndValue.setText(AppUtils.formatNumber(plan.getEndValue()));
    }

    private void applyTheme() {
        // Segment control
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        segment.setTintColor(ThemeUtils.getLightBackgroundColor(theme)
                , ThemeUtils.getAccentColor(theme));
        theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int colorPrimary = ThemeUtils.getPrimaryColor(theme);
        segment.setBackgroundColor(colorPrimary);
        segmentLayout.setBackgroundColor(colorPrimary);
    }

    /**
     * Enabled rows use black text and the theme's primary colour for the weight title; disabled
     * rows all share one light grey.
     */
    private void updateLabelColors(boolean enable) {
        int disableColor = Color.parseColor("#d8dade");
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int accented = ThemeUtils.getPrimaryColor(theme);
        dateStartLabel.setTextColor(enable ? Color.BLACK : disableColor);
        dateEndLabel.setTextColor(enable ? Color.BLACK : disableColor);
        weightStartLabel.setTextColor(enable ? Color.BLACK : disableColor);
        weightEndLabel.setTextColor(enable ? Color.BLACK : disableColor);
        dateStartValue.setTextColor(enable ? Color.BLACK : disableColor);
        dateEndValue.setTextColor(enable ? Color.BLACK : disableColor);
        weightStartValue.setTextColor(enable ? Color.BLACK : disableColor);
        weightEndValue.setTextColor(enable ? Color.BLACK : disableColor);
        weightTitle.setTextColor(enable ? accented : disableColor);
    }

    /**
     * Persists the flag and recolours the labels at once; enablePlan then fills in default dates
     * and refreshes the values.
     */
    @OnClick(R.id.switch_enable)
    public void clickEnable(){
        AppUtils.putBoolean(getContext(), planKey, true);
        updateLabelColors(true);
        enablePlan();
    }

    /**
     * Gives an enabled plan usable dates: a missing start becomes today, and an end on or before
     * today moves to 30 days from now. Enabling a new plan therefore yields today through today
     * plus 30. The plan is saved before the views refresh.
     */
    public void enablePlan() {
        AppUtils.putBoolean(getContext(), planKey, true);
        // Default dates
        if (plan.getDateStart() <= 0){
            plan.setDateStart(AppUtils.getToday());
        }
        if (plan.getDateEnd() <= AppUtils.getToday()) {
            plan.setDateEnd(AppUtils.toDateValue(new DateTime().plusDays(30).toDate()));
        }
        plan.save();
        updateEnabledState();
    }

    /**
     * Only stores the flag and greys the labels; the plan and the values shown are left as they
     * are.
     */
    @OnClick(R.id.switch_disable)
    public void clickDisable() {
        AppUtils.putBoolean(getContext(), planKey, false);
        updateLabelColors(false);
    }

    /**
     * Shared listener for the end date. The picked year, month and day are set on a calendar for
     * the current moment, so its time of day is that of the pick when converted to a date value.
     */
    private DatePickerDialog.OnDateSetListener dateEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar dateSelected = Calendar.getInstance();
            dateSelected.set(Calendar.YEAR, year);
            dateSelected.set(Calendar.MONTH, monthOfYear);
            dateSelected.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            long dateEndValue = AppUtils.toDateValue(dateSelected.getTime());
            // The end date must lie strictly after today; picking today or earlier only shows a
            // message and leaves the plan unchanged.
            if (dateEndValue <= AppUtils.getToday()){
                Toast.makeText(getActivity(), R.string.msg_date_error, Toast.LENGTH_SHORT).show();
            } else {
                plan.setDateEnd(dateEndValue);
                plan.save();
                updateDateViews();
            }
        }
    };

    @OnClick(R.id.plan_date_start)
    public void clickDateStart() {
        // The picker opens on the saved start date, or on today when none is set.
        DateTime dateTime = plan.getDateStart() > 0 ? new DateTime(AppUtils.toDate(plan.getDateStart()))
                : new DateTime();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar dateSelected = Calendar.getInstance();
                dateSelected.set(Calendar.YEAR, year);
                dateSelected.set(Calendar.MONTH, monthOfYear);
                dateSelected.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                long dateStartValue = AppUtils.toDateValue(dateSelected.getTime());
                plan.setDateStart(dateStartValue);
                plan.save();
                updateDateViews();
            }
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime.toDate());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the present moment, so a start date in the future cannot be chosen;
        // no lower bound is checked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @OnClick(R.id.plan_date_end)
    public void clickDateEnd() {
        Calendar calendar = Calendar.getInstance();
        // Without a saved end date the picker opens on today. A saved value is parsed as the
        // digits of a yyyyMMdd string, which is the form these long date values take.
        if (plan.getDateEnd() > 0) {
            Date dateEnd = AppUtils.parseDate(String.valueOf(plan.getDateEnd()), "yyyyMMdd");
            calendar.setTime(dateEnd);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getActivity(), dateEndListener, year, month, day).show();
    }

    @OnClick(R.id.plan_weight_end)
    public void clickEndValue() {
        // Number picker hosted by the child fragment manager; its callback stores the full decimal
        // value, fraction included, as the goal weight.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                             boolean isNegative, BigDecimal fullNumber) {
                plan.setEndValue(fullNumber.doubleValue());
                plan.save();
                updateWeightViews();
            }
        });
        // A minimum of 1 and a hidden sign key keep the entered weight positive.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.plan_weight_start)
    public void clickStartValue() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                             boolean isNegative, BigDecimal fullNumber) {
                plan.setStartValue(fullNumber.doubleValue());
                plan.doSave();
                updateWeightViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView resolves the plan
     * and its flag from this key.
     */
    public void setPlanKey(String planKey) {
        this.planKey = planKey;
    }
}
