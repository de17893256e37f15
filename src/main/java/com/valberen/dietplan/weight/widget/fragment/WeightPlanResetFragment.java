/*
 * Runs a screen that resets a weight plan: it shows a start date and weight, and lets the user
 * choose a target weight and a target date. loadData builds the start entry from the latest stored
 * weight, and every picker or dialog callback changes the fields startWeight, targetWeight,
 * targetDate or dateMode and then calls refreshViews to redraw every label from them. Saving
 * writes the goal and the start entry, and it and cancelling both report out through EventBus
 * ValueEvents. While started, the fragment also listens for ValueEvents with index 4, 5 or 7 to
 * take a target weight, close its selector dialog or reload.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.StyledText;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

public class WeightPlanResetFragment extends Fragment {
    /**
     * ButterKnife fills these views in onCreateView, so they are null before binding and
     * refreshViews must not run any earlier than that.
     */
    @BindView(R.id.start_days)
    TextView startDays;
    @BindView(R.id.start_date_value)
    TextView startDateView;
    @BindView(R.id.start_bmi)
    TextView startBmi;
    @BindView(R.id.start_weight_value)
    TextView startWeightView;
    @BindView(R.id.target_date_value)
    TextView goalDateView;
    @BindView(R.id.target_weight_value)
    TextView goalWeightView;

    @BindView(R.id.goal_days)
    TextView goalDays;

    @BindView(R.id.goal_bmi)
    TextView goalBmi;

    @BindView(R.id.target_progress)
    View progressLayout;
    @BindView(R.id.target_progress_label)
    TextView goalProgressLabel;
    @BindView(R.id.target_progress_value)
    TextView progressValueView;

    @BindView(R.id.target_progress_detail)
    TextView goalProgress;
    /**
     * Target date in the same long day form used by startWeight.getDateAdded(). It is 0 until the
     * user picks one, because it is never read from goal.
     */
    private long targetDate;
    /**
     * Target weight in the current unit. It is 0 until it is set, and refreshViews shows "--" and
     * hides the goal BMI while it is not positive.
     */
    private double targetWeight;
    /**
     * Start entry for the plan. It may be a stored Weight or a new unsaved one, and clickSave
     * saves it either way.
     */
    private Weight startWeight;
    /**
     * Built on first use in showTargetWeightDialog and shown again later. It stays null in stone
     * units, so every dismiss checks for null.
     */
    private AlertDialog targetWeightDialog;
    private Goal goal;
    /**
     * Index of the chosen item in the date-or-days dialog, 0 by default. It keeps the last choice
     * across openings, even when that dialog was cancelled.
     */
    int dateMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calorie_plan_calculate_reset, container, false);
        // Binding must come before loadData, because loadData ends in refreshViews, which writes
        // to the bound views.
        ButterKnife.bind(this, v);
        loadData();
        applyTheme(v);

        return v;
    }

    private void loadData() {
        goal = GoalQuery.getGoal();
        // Today's stored entry is reused so that saving updates it. Otherwise a new entry dated
        // today carries the latest weight, for example 82.5, and is only stored on save.
        Weight w = WeightRepository.getLatestWeight();
        if (w.getDateAdded() == AppUtils.getToday()) {
            startWeight = w;
        } else {
            startWeight = new Weight();
            startWeight.setDateAdded(AppUtils.getToday());
            startWeight.weight = w.weight;
        }
        refreshViews();
    }

    private void refreshViews() {
        String unit = UnitUtils.getWeightUnit();
        startDateView.setText(AppUtils.formatDate(startWeight.getDateAdded()));
        startWeightView.setText(AppUtils.formatNumber(startWeight.getWeight()) + " " + unit);
        // Days from the start date to now. It is shown inside a styled text built from the
        // msg_days_pass string with {0} replaced by this count.
        long daysPassed = AppUtils.daysBetween(new Date(), startWeight.getDateAddedValue());
        StyledText passedDays = new StyledText.StyledTextBuilder().setStyle(2).setColor(Color.GRAY).setText(" " + getString(R.string.msg_days_pass).replace("{0}", String.valueOf(daysPassed)).toUpperCase() + "  ").setSize(20).build();
        // BMI of the start weight, as worked out by Weight.getBMI from the goal. Both the value
        // span and the label span get one colour when AppUtils.isHealthyBmi accepts it and red
        // when it does not.
        double bmi = startWeight.getBMI(goal);
        StyledText bmiValue = new StyledText.StyledTextBuilder().setStyle(4).setColor(AppUtils.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setText(" " + getString(R.string.label_bmi).toUpperCase() + " ").appendText(" " + bmi + " ").setSize(20).build();
        StyledText bmiLabel = new StyledText.StyledTextBuilder().setStyle(2).setColor(AppUtils.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setSize(20).setText(" " + AppUtils.getBmiLabel(getContext(), bmi) + " ").build();
        startDays.setText(new SpannableString(passedDays.getText()));
        // TextUtils.concat keeps the spans of both styled parts, so the value and its label keep
        // their own styles on one line.
        startBmi.setText(new SpannableString(TextUtils.concat(bmiValue.getText(), "  ", bmiLabel.getText())));

        goalDateView.setText(AppUtils.formatDate(targetDate));
        goalWeightView.setText((targetWeight > 0 ? AppUtils.formatNumber(targetWeight) + " " : "-- ") + unit);
        Date today = new Date();
        // Both counts fall back to -1 when the target is not after the start date or after today.
        // goalDays is hidden unless totalDays is positive, so a -1 total is never shown.
        long totalDays = targetDate > startWeight.getDateAdded() ? AppUtils.daysBetween(targetDate, startWeight.getDateAddedValue()) : -1;
        long daysToGoal = targetDate > AppUtils.toDateValue(today) ? AppUtils.daysBetween(targetDate, today) : -1;
        StyledText totalDaysValue = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" " + getString(R.string.label_total_days).toUpperCase() + " ").appendText(" " + String.valueOf(totalDays) + "  ").setSize(20).build();
        StyledText daysToGoalValue = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" " + getString(R.string.label_to_goal_lc).toUpperCase() + " ").appendText(" " + String.valueOf(daysToGoal) + "  ").setSize(20).build();
        goalDays.setText(new SpannableString(TextUtils.concat(totalDaysValue.getText(), "  ", daysToGoalValue.getText())));
        goalDays.setVisibility(totalDays > 0 ? View.VISIBLE : View.GONE);
        // Target BMI from the goal's height and targetWeight. It is hidden while targetWeight is 0
        // or less, since nothing has been chosen yet.
        double targetBmi = AppUtils.calculateBmi(goal.getHeight(), targetWeight);
        StyledText goalBmiValue = new StyledText.StyledTextBuilder().setStyle(4).setColor(AppUtils.isHealthyBmi(targetBmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setText(" " + getString(R.string.label_bmi).toUpperCase() + " ").appendText(" " + targetBmi + " ").setSize(20).build();
        StyledText goalBmiLabel = new StyledText.StyledTextBuilder().setStyle(2).setColor(AppUtils.isHealthyBmi(targetBmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setSize(20).setText(" " + AppUtils.getBmiLabel(getContext(), targetBmi) + " ").build();
        goalBmi.setText(new SpannableString(TextUtils.concat(goalBmiValue.getText(), "  ", goalBmiLabel.getText())));
        goalBmi.setVisibility(targetWeight > 0 ? View.VISIBLE : View.GONE);
        // Progress is shown only when the target date is today or later. An unset targetDate of 0
        // therefore keeps the progress views hidden.
        boolean started = AppUtils.toDateValue(today) <= targetDate;
        if (started) {
            // The difference is target minus start: a positive value picks the gain label and zero
            // or less picks the loss label, and the amount is shown without its sign.
            double value = AppUtils.subtract(targetWeight, startWeight.getWeight());
            progressValueView.setText(AppUtils.formatNumber(Math.abs(value)) + " " + unit);
            String label = getString(value > 0 ? R.string.label_total_gain : R.string.label_total_loss);
            goalProgressLabel.setText(label);
            // Periods are whole weeks and months plus one, so they are never zero. For example, 20
            // days and a value of -6 give 3 weeks and 1 month, which shows as 2 a week and 6 a
            // month. A totalDays of -1 also gives 1 for both, because integer division truncates
            // toward zero.
            long weekPeriod = totalDays / 7 + 1;
            long monthPeriod = totalDays / 30 + 1;

            double monthPerPeriod = AppUtils.divide(value, monthPeriod);
            double weekPerPeriod = AppUtils.divide(value, weekPeriod);
            StyledText weeklyChange = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" " + getString(R.string.label_weekly).toUpperCase() + " ").appendText(" " + AppUtils.formatNumber(Math.abs(weekPerPeriod)) + " ").setSize(20).build();
            StyledText monthlyChange = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" " + getString(R.string.label_monthly).toUpperCase() + " ").appendText(" " + AppUtils.formatNumber(Math.abs(monthPerPeriod)) + " ").setSize(20).build();
            goalProgress.setText(new SpannableString(TextUtils.concat(weeklyChange.getText(), "  ", monthlyChange.getText())));
        }

        goalProgress.setVisibility(started ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(started ? View.VISIBLE : View.GONE);
    }

    private void applyTheme(View v) {
        ViewUtils.applyLabelStyle(v.findViewById(R.id.title_start));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_date_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_date_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_days));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_weight_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_weight_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_bmi));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.title_goal));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_date_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_date_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_weight_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_weight_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_progress_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_progress_value));

        // The accent colour comes from the theme index stored under "PARAM_THEME", 0 by default,
        // and fills both section title backgrounds.
        int accentColor = ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        v.findViewById(R.id.title_start).setBackgroundColor(accentColor);
        v.findViewById(R.id.title_goal).setBackgroundColor(accentColor);
    }

    @OnClick(2131364658)
    public void clickTargetProgress() {
        // The picker asks for the size of the change, not the target itself. The label and the
        // direction both follow whether the current target is above the start weight.
        final NumberPickerBuilder rpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        rpb.setLabelText(getString(targetWeight > startWeight.getWeight() ? R.string.label_weight_gain : R.string.label_weight_loss));
        // The sign toggle is hidden, so only positive numbers can be entered. The minimum is 1.
        rpb.setPlusMinusVisibility(View.INVISIBLE);
        rpb.setMinNumber(new BigDecimal(1));
        rpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The current direction is kept. With a start of 80 and a target of 75, entering 3
                // gives 77. An unset target of 0 counts as a loss, so the first entry subtracts
                // from the start weight.
                if (targetWeight > startWeight.getWeight()) {
                    targetWeight = AppUtils.add(startWeight.getWeight(), fullNumber.doubleValue());
                } else {
                    targetWeight = AppUtils.subtract(startWeight.getWeight(), fullNumber.doubleValue());
                }
                refreshViews();
            }
        });
        rpb.show();
    }

    @OnClick(2131364654)
    public void showDateOrDay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Selecting an item only records dateMode. The choice is acted on in the OK handler.
        builder.setSingleChoiceItems(new String[]{getString(R.string.label_by_date), getString(R.string.label_days_by)}, dateMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dateMode = which;
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0: pick the target date, otherwise enter the number of days from the start date
                if (dateMode == 0) {
                    showTargetDatePicker();
                } else {
                    // Day count mode: decimals and the sign are hidden and the minimum is 0. The
                    // target date is the start date moved forward by the entered number of days.
                    final NumberPickerBuilder rpb = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                    rpb.setLabelText(getString(R.string.label_total_days));
                    rpb.setPlusMinusVisibility(View.INVISIBLE);
                    rpb.setMinNumber(new BigDecimal(0));
                    rpb.setDecimalVisibility(View.INVISIBLE);
                    rpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                            // The count is taken from startWeight's date, so changing the start
                            // date later does not move a target already set.
                            Date targetDay = AppUtils.addDays(startWeight.getDateAddedValue(), fullNumber.intValue());
                            targetDate = AppUtils.toDateValue(targetDay);
                            refreshViews();
                        }
                    });
                    rpb.show();
                }
            }
        });

        builder.create().show();
    }

    public void showTargetDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the current target when one is set, reading the stored value as a
        // yyyyMMdd string, and otherwise opens on today.
        if (targetDate > 0) {
            calendar.setTime(AppUtils.parseDate(String.valueOf(targetDate), "yyyyMMdd"));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The Calendar starts from now and only year, month and day are replaced.
                // toDateValue then turns it into the stored day value.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                targetDate = AppUtils.toDateValue(calendar.getTime());
                refreshViews();
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // The earliest date the picker allows is 100 years back, and no latest date is set.
        Calendar calMin = Calendar.getInstance();
        calMin.add(Calendar.YEAR, -100);
        datePicker.setMinDate(calMin.getTimeInMillis());
        dialog.show();
    }

    @OnClick(2131364595)
    public void clickStartDate() {
        // Unlike the target picker, this one always opens on today, not on the current start date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long newDate = AppUtils.toDateValue(calendar.getTime());
                // If an entry exists for the new date it becomes startWeight; otherwise a new
                // entry for that date carries over the previous weight.
                Weight w = WeightRepository.getByDate(newDate);
                if (w != null) {
                    startWeight = w;
                } else {
                    Weight moved = new Weight();
                    moved.setDateAdded(newDate);
                    moved.weight = startWeight.weight;
                    startWeight = moved;
                }
                refreshViews();
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        Calendar calMin = Calendar.getInstance();
        calMin.add(Calendar.YEAR, -100);
        datePicker.setMinDate(calMin.getTimeInMillis());
        dialog.show();
    }

    @OnClick(2131364599)
    public void clickStartWeight() {
        final NumberPickerBuilder rpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        rpb.setPlusMinusVisibility(View.INVISIBLE);
        rpb.setMinNumber(new BigDecimal(1));
        rpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // Changes the start entry in memory only. It is written when clickSave calls
                // startWeight.save.
                startWeight.setWeight(fullNumber.doubleValue());
                refreshViews();
            }
        });
        rpb.show();
    }

    @OnClick(2131362239)
    public void clickSave() {
        // All four values must be positive. An unset target date or target weight of 0 stops the
        // save with a toast, and nothing is written.
        if (targetWeight <= 0 || targetDate <= 0 || startWeight.getWeight() <= 0 || startWeight.getDateAdded() <= 0) {
            Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
            return;
        }
        // The goal is saved before the start entry, and the start date is stored under
        // "PARAM_FIRST_DATE". A ValueEvent with index 6 is then posted.
        goal.setTargetWeight(targetWeight);
        goal.setTargetDate(targetDate);
        goal.save();
        startWeight.save();
        AppUtils.setLong(getContext(), "PARAM_FIRST_DATE", startWeight.getDateAdded());
        EventBus.getDefault().post(new ValueEvent(6));
    }

    @OnClick(2131362169)
    public void clickCancel() {
        // Posts a ValueEvent with index 5. While this fragment is registered, its own handler also
        // receives it and closes the target weight dialog if one exists.
        EventBus.getDefault().post(new ValueEvent(5));
    }

    @OnClick(2131364663)
    public void showTargetWeightDialog() {
        // In stones the target is entered as a number instead of using the selector layout.
        if (UnitUtils.getWeightUnitType() == UnitUtils.WEIGHT_ST) {
            showTargetWeightPicker();
            return;
        }
        if (targetWeightDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            // The selector layout is inflated once, and the same dialog is shown again on later
            // clicks. Any state left in its views stays from the last time it was used.
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weight_set_selector, null));
            targetWeightDialog = builder.show();
        } else {
            targetWeightDialog.show();
        }
    }

    public void showTargetWeightPicker() {
        final NumberPickerBuilder rpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        rpb.setPlusMinusVisibility(View.INVISIBLE);
        rpb.setMinNumber(new BigDecimal(1));
        rpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The entered number becomes the target weight directly, with a minimum of 1 and
                // no sign.
                targetWeight = fullNumber.doubleValue();
                refreshViews();
            }
        });
        rpb.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called on the main thread by EventBus. Index 4 takes the event's value as the target weight
     * and closes the selector, index 5 only closes it, and index 7 reloads the start data. Any
     * other index is ignored.
     */
    public void onEventMainThread(ValueEvent event) {
        if (event.getIndex() == 4) {
            if (targetWeightDialog != null) {
                targetWeightDialog.dismiss();
            }
            targetWeight = event.getValue();
            refreshViews();
        } else if (event.getIndex() == 5) {
            if (targetWeightDialog != null) {
                targetWeightDialog.dismiss();
            }
        } else if (event.getIndex() == 7) {
            // Reloading rebuilds startWeight from the latest stored weight but keeps targetWeight
            // and targetDate as they are.
            loadData();
        }
    }

}
