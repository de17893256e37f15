/*
 * Lets the user pick a goal weight and target date from the goal's height and the current weight.
 * updateViews derives a weight range from the BMI bounds 18.8 and 24.99 and defaults the target to
 * its midpoint. It also estimates a target date from the weight gap, unless the user has already
 * chosen a weight or date, and then redraws the text, icon and wheel. The wheel, the number-picker
 * dialog and the date dialog each write into goal and refresh the display. While the fragment is
 * started, it also refreshes on IndexEvent values 1 to 3 posted on the EventBus.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexEvent;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class InitMainGoalFragment extends Fragment {

    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.value_change)
    TextView weightChgView;
    @BindView(R.id.ic_change)
    ImageView changeIcon;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.horizontalWheelView)
    HorizontalWheelView wheelView;

    /**
     * Built in onCreateView, so clickDate relies on the view having been created first.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Neither goal nor currentWeight is assigned anywhere in this class; until both are non-null,
     * updateViews returns without drawing.
     */
    private Goal goal;
    private Weight currentWeight;
    /**
     * Once set, these flags stop updateViews from overwriting a user-chosen date or weight with
     * the computed defaults.
     */
    private boolean dateSet, weightManuallySet;

    public InitMainGoalFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.init_main_goal, null);
        ButterKnife.bind(this, view);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                goal.setTargetDate(AppUtils.toDateValue(chosen.getTime()));
                dateSet = true;
                updateViews();
            }
        };

        // Only positive angles are allowed, and the angle in degrees is used directly as the
        // target weight, so 72 degrees means a target of 72 in the current unit.
        wheelView.setEndLock(true);
        wheelView.setOnlyPositiveValues(true);
        wheelView.setListener(new HorizontalWheelView.Listener() {
            @Override
            public void onRotationChanged(double angle) {
                goal.setTargetWeight(wheelView.getDegreesAngle());

                double chg = AppUtils.subtract(goal.getTargetWeight(), currentWeight.getWeight());
                weightChgView.setText(AppUtils.formatNumber(Math.abs(chg)) + " " + UnitUtils.getWeightUnit());
                weightView.setText(AppUtils.formatNumber(goal.getTargetWeight()));
                // A change of exactly zero shows the downward arrow, because only a positive
                // difference selects the upward one.
                changeIcon.setImageResource((chg > 0) ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
            }
        });

        updateViews();

        return view;
    }

    /**
     * Needs both models and a positive height; otherwise it leaves every view as it is.
     */
    private void updateViews() {
        if (currentWeight == null || goal == null || goal.getHeight() <= 0)
            return;

        double weightLower = AppUtils.weightForBmi(goal.getHeight(), 18.8);
        double weightHigher = AppUtils.weightForBmi(goal.getHeight(), 24.99);
        // Midpoint of the healthy range
        double standardWeight = AppUtils.divide(AppUtils.add(weightLower, weightHigher), 2);
        if (!weightManuallySet && goal.getHeight() > 0)
            goal.setTargetWeight(standardWeight);

        // Requires positive target and current weights, so a missing weight leaves the stored date
        // unchanged.
        if (!dateSet && (goal.getTargetWeight() > 0) && (currentWeight.getWeight() > 0)) {
            // Estimate the number of days needed to reach the target weight
            double deltaWeight = Math.abs(AppUtils.subtract(goal.getTargetWeight(), currentWeight.getWeight()));
            // The gap is divided by 0.064285 and the cast truncates: a gap of 10 gives about
            // 155.6, so the date is set 155 days from today.
            int days = (int) AppUtils.divide(deltaWeight, 0.064285);
            Calendar future = Calendar.getInstance();
            future.add(Calendar.DAY_OF_YEAR, days);
            goal.setTargetDate(AppUtils.toDateValue(future.getTime()));
        }

        // The string resource holds the placeholders 0001, 0002 and 0003, which are replaced by
        // the lower bound, upper bound and midpoint, each followed by the weight unit.
        String txt = getString(R.string.msg_health_range)
                .replace("0001", AppUtils.formatNumber(weightLower) + " " + UnitUtils.getWeightUnit())
                .replace("0002", AppUtils.formatNumber(weightHigher) + " " + UnitUtils.getWeightUnit())
                .replace("0003", AppUtils.formatNumber(standardWeight) + " " + UnitUtils.getWeightUnit());
        descView.setText(txt);

        // A date value of zero or less shows as "--".
        dateView.setText(goal.getTargetDate() > 0 ? AppUtils.formatDate(goal.getTargetDate()) : "--");
        changeIcon.setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
        // Keeps the wheel in step with a target set by the defaults or by the dialog.
        wheelView.setDegreesAngle(goal.getTargetWeight());

        double chg = AppUtils.subtract(goal.getTargetWeight(), currentWeight.getWeight());
        weightChgView.setText(AppUtils.formatNumber(Math.abs(chg)) + " " + UnitUtils.getWeightUnit());
        weightView.setText(AppUtils.formatNumber(goal.getTargetWeight()));
        changeIcon.setImageResource((chg > 0) ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
    }

    @OnClick(R.id.goal_layout)
    public void clickWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getChildFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                goal.setTargetWeight(fullNumber.doubleValue());
                weightManuallySet = true;
                wheelView.setDegreesAngle( goal.getTargetWeight());
                updateViews();
            }
        });
        // With a minimum of 1 and the sign button hidden, the picker accepts only positive
        // weights.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.date_layout)
    public void clickDate() {
        if (goal == null)
            return;
        Calendar calendar = Calendar.getInstance();
        // The date is stored as an int whose digits are read back in yyyyMMdd form; without a
        // stored date the dialog opens on today.
        if (goal.getTargetDate() > 0)
            calendar.setTime(AppUtils.parseDate(String.valueOf(goal.getTargetDate()), "yyyyMMdd"));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateSetListener, year, month, day).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(IndexEvent event) {
        if (event.getIndex() == 1) {
            updateViews();
        }

        if (event.getIndex() == 2 || event.getIndex() == 3) {
            updateViews();
        }
        if (event.getIndex() == 0) {

        }
    }
}
