/*
 * Runs the first-run setup screen, which collects weight, height, birthday, gender and an optional
 * target weight and date, and shows a live BMI gauge. onCreate loads the stored goal or builds a
 * default one, writes unit preferences from the locale, looks up views and then calls
 * refreshViews. Every picker, listener and unit menu changes the shared goal or weight fields and
 * then calls refreshViews, which redraws the texts, recomputes BMI and refills the target defaults
 * the user has not edited. saveAndStart checks the form, writes preference flags and runs
 * SaveTask, which stores both records off the main thread and then opens DashboardActivity.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.anastr.speedviewlib.SpeedView;
import com.google.android.material.snackbar.Snackbar;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A single onClick handles every clickable view in the layout and dispatches on the view id.
 */
public class InitActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.speedView)
    SpeedView speedView;

    @BindView(R.id.ibm_layout)
    View ibmLayout;
    @BindView(R.id.target_weight)
    View targetWeightLayout;

    @BindView(R.id.bmi_ic_1)
    ImageView bmiIcon1;

    @BindView(R.id.bmi_ic_2)
    ImageView bmiIcon2;

    @BindView(R.id.bmi_ic_3)
    ImageView bmiIcon3;

    @BindView(R.id.bmi_ic_4)
    ImageView bmiIcon4;

    @BindView(R.id.bmi_label_1)
    TextView bmiLabel1;

    @BindView(R.id.bmi_label_2)
    TextView bmiLabel2;

    @BindView(R.id.bmi_label_3)
    TextView bmiLabel3;

    @BindView(R.id.bmi_label_4)
    TextView bmiLabel4;

    @BindView(R.id.bmi_value_1)
    TextView bmiValue1;

    @BindView(R.id.bmi_value_2)
    TextView bmiValue2;

    @BindView(R.id.bmi_value_3)
    TextView bmiValue3;

    @BindView(R.id.bmi_value_4)
    TextView bmiValue4;

    @BindView(R.id.bmi_result)
    TextView bmiResult;

    @BindView(R.id.init_weight_label)
    TextView initWeightLabel;
    @BindView(R.id.init_weight_unit)
    TextView initWeightUnit;
    /**
     * Looked up in initViews rather than bound by ButterKnife, so it stays null until initViews
     * runs.
     */
    private TextView weightValue;

    @BindView(R.id.init_height_label)
    TextView initHeightLabel;
    @BindView(R.id.init_height_unit)
    TextView initHeightUnit;
    private TextView heightValue;

    @BindView(R.id.target_weight_value)
    TextView weightTargetView;
    @BindView(R.id.target_weight_unit)
    TextView unitTargetView;
    @BindView(R.id.target_date_value)
    TextView dateTargetView;

    /**
     * Once true, adjustGoalDefaults stops overwriting the target weight the user picked.
     */
    private boolean targetWeightEdited = false;
    /**
     * Once true, adjustGoalDefaults stops recomputing the target date from the weight gap.
     */
    private boolean targetDateEdited = false;

    private TextView birthdayValue;

    private RadioButton maleButton;
    private RadioButton femaleButton;

    /**
     * Prints at most two decimals and drops trailing zeros, so 70.0 shows as "70" and 72.5 as
     * "72.5".
     */
    private DecimalFormat weightFormat;

    /**
     * New entry dated today, filled by the weight picker and written by SaveTask.
     */
    private Weight weight;
    /**
     * Either the stored goal or a fresh default, and the single holder of height, gender, birthday
     * and target values while the screen is open.
     */
    private Goal goal;

    private View placeHolder;
    private View containerView;
    private View startButton;

    /**
     * Both popup menus are built on first use and reused on later clicks.
     */
    private PopupMenu unitHeightMenu;
    private PopupMenu unitWeightMenu;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        ButterKnife.bind(this);

        AppUtils.putBoolean(this, "SYNC_DIARY", true);

        WeightRepository.initialize();

        weightFormat = new DecimalFormat("#.##");

        weight = new Weight();
        weight.setDateAdded(AppUtils.getToday());

        // A null result means no goal is stored yet, so a default is built with gender 1 (female
        // in onGenderChanged) and a birthday thirty years before today.
        goal = GoalQuery.getGoal();

        if (goal == null) {
            goal = new Goal();
            goal.setDateAdded(AppUtils.getToday());
            goal.setGender(1);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -30);
            goal.setBirthday(AppUtils.toDateValue(cal.getTime()));

        }

        // initViews must run before refreshViews, because refreshViews writes to views that
        // initViews looks up and that stay null until then.
        initUnits();

        initViews();

        refreshViews();
    }

    /**
     * Runs on every onCreate and overwrites any earlier unit choice: FR, US, GB, IE, CA and AU get
     * weight unit 1 (lb in the weight menu) and height unit 2 (inch in the height menu), and every
     * other country gets 2 and 1. Any exception is only printed, which leaves the previous
     * preferences in place.
     */
    private void initUnits() {
        try {
            String countryCode = Locale.getDefault().getCountry();

            if ("FR".equalsIgnoreCase(countryCode)
                    || "US".equalsIgnoreCase(countryCode)
                    || "GB".equalsIgnoreCase(countryCode)
                    || "IE".equalsIgnoreCase(countryCode)
                    || "CA".equalsIgnoreCase(countryCode)
                    || "AU".equalsIgnoreCase(countryCode)) {
                AppUtils.putInt(this, "UNIT_WEIGHT", 1);
                AppUtils.putInt(this, "UNIT_HEIGHT", 2);
            } else {
                AppUtils.putInt(this, "UNIT_WEIGHT", 2);
                AppUtils.putInt(this, "UNIT_HEIGHT", 1);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does the database writes on a background thread and switches to the dashboard on the main
     * thread when they finish.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            goal.save();
            weight.setSync(0);
            // The latest weight is read before the new entry is saved, so it is the previous entry
            // and not this one.
            Weight lastWeight = WeightRepository.getLatestWeight();
            weight.save();

            if (lastWeight != null) {
                // Progress is the difference between this entry and the previous one; with no
                // previous entry it is left unset.
                double progress = AppUtils.subtract(weight.getWeight(), lastWeight.getWeight());
                weight.setProgress(progress);
            }
            // A second save is needed so that the progress set after the first save is stored.
            weight.save();
            // The result reports whether the entry got an id, and onPostExecute opens the
            // dashboard in either case.
            if (weight.getId() > 0) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            final Intent intent = new Intent(InitActivity.this, DashboardActivity.class);
            // CLEAR_TOP, together with finish, keeps this setup screen off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Entered from the start button and from onBackPressed, so the form is checked again here.
     */
    private void saveAndStart() {
        if (!isFormValid()) {
            Snackbar snackbar = Snackbar
                    .make(containerView, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.bpRed));
            snackbar.show();
            return;
        }


        // The goal is marked enabled only when both a target weight and a target date are above
        // zero, and PARAM_GOAL_SETUP_INIT is set to the opposite value.
        boolean pramGoalEnable = false;
        if (goal.getTargetWeight() > 0 && goal.getTargetDate() > 0) {
            pramGoalEnable = true;
        }

        boolean pramGoalSetupInit = true;
        if (goal.getTargetWeight() > 0 && goal.getTargetDate() > 0) {
            pramGoalSetupInit = false;
        }


        AppUtils.putBoolean(this, "PARAM_GOAL_ENABLE", pramGoalEnable);
        AppUtils.putBoolean(this, "PARAM_GOAL_SETUP_INIT", pramGoalSetupInit);
        if (goal.getTargetWeight() > 0) {
            // Action 2 when the target is above the current weight, otherwise 3, which includes
            // equal weights: target 70 with current weight 80 gives 3.
            AppUtils.putInt(this, "PARAM_CALORIE_ACTION", goal.getTargetWeight() > weight.getWeight() ? 2 : 3);
        }

        // The placeholder is shown before the background save starts and stays up until the
        // activity finishes.
        placeHolder.setVisibility(View.VISIBLE);

        AppUtils.putBoolean(this, "PARAM_CALORIE_PLAN_OPTION", false);
        new SaveTask().execute();
    }

    private void initViews() {
        // These views have no ButterKnife binding and are found by id here.
        containerView = findViewById(R.id.container);
        weightValue = findViewById(R.id.init_weight_value);
        heightValue = findViewById(R.id.init_height_value);
        birthdayValue = findViewById(R.id.init_birthday_value);
        maleButton = findViewById(R.id.gender_male);
        femaleButton = findViewById(R.id.gender_female);
        placeHolder = findViewById(R.id.place_holder);
        startButton = findViewById(R.id.btn_start);

        findViewById(R.id.init_weight).setOnClickListener(this);
        findViewById(R.id.init_height).setOnClickListener(this);
        findViewById(R.id.init_birthday).setOnClickListener(this);
        findViewById(R.id.unit_height_layout).setOnClickListener(this);
        findViewById(R.id.unit_weight_layout).setOnClickListener(this);
        findViewById(R.id.target_weight_layout).setOnClickListener(this);
        findViewById(R.id.target_date_layout).setOnClickListener(this);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        SegmentedGroup genderGroup = findViewById(R.id.segment_gender);
        // The theme index comes from PARAM_THEME and defaults to 0.
        int lightColor = ThemeUtils.getLightBackgroundColor(AppUtils.getInt(this, "PARAM_THEME", 0));
        genderGroup.setTintColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(this, "PARAM_THEME", 0)), Color.WHITE);
        genderGroup.setBackgroundColor(lightColor);

        // The gauge spans BMI 12 to 40. Low and medium are percentages of that 28-point range: 23%
        // ends near 18.4 and 46% near 24.9, matching the bands used in updateBmiColors.
        speedView.setMinMaxSpeed(12, 40);
        speedView.setSelected(true);
        speedView.setSpeedAt(0);
        speedView.setUnit("");

        speedView.setLowSpeedPercent(23);
        speedView.setMediumSpeedPercent(46);
        speedView.setLowSpeedColor(Color.parseColor("#56C1D1"));
        speedView.setMediumSpeedColor(Color.parseColor("#27ae60"));
        speedView.setHighSpeedColor(Color.parseColor("#FE6756"));
        speedView.setTextSize(30);
        speedView.setTextColor(Color.parseColor("#d1d1d1"));
        speedView.setSpeedTextSize(64);
        speedView.setIndicatorColor(Color.parseColor("#7f8c8d"));

        speedView.setTicks(12, 18, 25, 40);
        speedView.stop();

        applyTypeface();
    }

    /**
     * Called after every change; a value of zero leaves the field empty and swaps its label for
     * the input hint.
     */
    private void refreshViews() {
        initHeightUnit.setText(UnitUtils.getLengthUnit());
        initWeightUnit.setText(UnitUtils.getWeightUnit());
        unitTargetView.setText(UnitUtils.getWeightUnit());

        initWeightLabel.setText(getString(weight.getWeight() > 0 ? R.string.label_weight : R.string.hint_input_weight));
        weightValue.setText(weight.getWeight() > 0 ? weightFormat.format(weight.getWeight()) : "");
        weightValue.setTextColor(weight.getWeight() > 0 ? Color.parseColor("#27ae60") : Color.parseColor("#e0e0e0"));

        birthdayValue.setText(goal.getBirthday() > 0 ? AppUtils.formatDate(goal.getBirthday()) : "--");
        // Height unit 1 shows the stored number as it is, while other units pass it through
        // UnitUtils.convertHeight and the imperial formatter.
        if (UnitUtils.getHeightUnit() == 1) {
            heightValue.setText(goal.getHeight() > 0 ? weightFormat.format(goal.getHeight()) : "");
        } else {
            heightValue.setText(goal.getHeight() > 0 ? AppUtils.formatHeightImperial(UnitUtils.convertHeight(goal.getHeight())) : "");
        }
        initHeightLabel.setText(getString(goal.getHeight() > 0 ? R.string.label_height : R.string.hint_input_height));
        heightValue.setTextColor(goal.getHeight() > 0 ? Color.parseColor("#27ae60") : Color.parseColor("#e0e0e0"));

        // Gender 0 is male and 1 is female, so both buttons are reset from the goal on each
        // refresh.
        maleButton.setChecked(goal.getGender() == 0);
        femaleButton.setChecked(goal.getGender() == 1);

        updateBmi();

        // Defaults are recomputed before the target texts are written, so the texts show the new
        // values.
        adjustGoalDefaults();

        weightTargetView.setText(goal.getTargetWeight() > 0 ? AppUtils.formatNumber(goal.getTargetWeight()) : "");
        dateTargetView.setText(goal.getTargetDate() > 0 ? AppUtils.formatDate(goal.getTargetDate()) : "");
    }

    /**
     * Because this runs on every refresh, changing weight or height keeps moving the defaults
     * until the user edits a target.
     */
    private void adjustGoalDefaults() {
        // adjust target weight
        if (!targetWeightEdited && goal.getHeight() > 0) {
            // The default target is the midpoint of the weights for BMI 18.8 and 24.99 at the
            // stored height; weights of 50 and 66 would give 58.
            double weightSum = AppUtils.add(AppUtils.weightForBmi(goal.getHeight(), 18.8), AppUtils.weightForBmi(goal.getHeight(), 24.99));
            double targetWeight = AppUtils.divide(weightSum, 2);
            goal.setTargetWeight(targetWeight);
        }
        // No date is estimated until both the target and the current weight are above zero.
        if (!targetDateEdited && goal.getTargetWeight() > 0 && weight.getWeight() > 0) {
            double diffWeight = Math.abs(AppUtils.subtract(goal.getTargetWeight(), weight.getWeight()));
            // estimated days to reach the target at 0.064285 units per day
            int diffDay = (int) AppUtils.divide(diffWeight, 0.064285);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, diffDay);

            goal.setTargetDate(AppUtils.toDateValue(cal.getTime()));
        }
    }

    /**
     * Only year, month and day are replaced in the current time before conversion; onClick reads
     * the stored value back as a yyyyMMdd number.
     */
    private DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
                              final int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setBirthday(AppUtils.toDateValue(cal.getTime()));
            refreshViews();
        }
    };

    private DatePickerDialog.OnDateSetListener targetDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
                              final int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setTargetDate(AppUtils.toDateValue(cal.getTime()));
            // Marks the date as chosen so later refreshes no longer overwrite it.
            targetDateEdited = true;
            refreshViews();
        }
    };

    /**
     * The picker accepts numbers from 1 up and hides the sign toggle; the chosen value also stops
     * the automatic target weight.
     */
    private void showTargetWeightPicker() {
        NumberPickerBuilder numberPicker = new NumberPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean
                    isNegative, BigDecimal fullNumber) {
                goal.setTargetWeight(fullNumber.doubleValue());
                targetWeightEdited = true;
                refreshViews();
            }
        });
        numberPicker.setMinNumber(new BigDecimal(1));
        numberPicker.setPlusMinusVisibility(View.INVISIBLE);
        numberPicker.show();
    }

    private void updateBmi() {
        // BMI stays 0 when either record is missing, which leads to the empty-state display below.
        double bmi = 0;
        if (weight != null && goal != null) {
            bmi = weight.getBMI(goal);
        }

        // Values outside the gauge are clamped: 0 draws the needle at 12 in white, and 45 draws it
        // at 40.
        if (bmi <= 12) {
            speedView.setSpeedAt(12);
            speedView.setSpeedTextColor(Color.WHITE);
        } else if (bmi > 40) {
            speedView.setSpeedAt(40);
            speedView.setSpeedTextColor(Color.BLACK);
        } else {
            speedView.setSpeedAt((float) AppUtils.round(bmi));
            speedView.setSpeedTextColor(Color.BLACK);
        }

        // The result label and both the target and BMI-band sections stay hidden until a BMI above
        // zero exists.
        bmiResult.setText(bmi <= 0 ? "" : AppUtils.getBmiLabel(this, bmi));
        updateBmiColors(bmi);

        targetWeightLayout.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);
        ibmLayout.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Bands use strict bounds, so a BMI of exactly 18.4, 24.9 or 29.9, or 12 and below, highlights
     * no band; 22.3 highlights the second band only.
     */
    private void updateBmiColors(double bmi) {
        int defaultIconColor = Color.parseColor("#27ae60");
        int defaultLabelColor = Color.parseColor("#999999");

        int lightLabelColor = Color.parseColor("#d1d1d1");

        int lowSpeedColor = Color.parseColor("#56C1D1");
        int mediumSpeedColor = Color.parseColor("#27ae60");
        int highSpeedColor = Color.parseColor("#FE6756");

        // A BMI of exactly 0 greys all three gauge sections; any other value restores their
        // colors.
        speedView.setLowSpeedColor(bmi == 0 ? lightLabelColor : lowSpeedColor);
        speedView.setMediumSpeedColor(bmi == 0 ? lightLabelColor : mediumSpeedColor);
        speedView.setHighSpeedColor(bmi == 0 ? lightLabelColor : highSpeedColor);

        bmiIcon1.setColorFilter(bmi > 12 && bmi < 18.4 ? defaultIconColor : defaultLabelColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon2.setColorFilter(bmi > 18.4 && bmi < 24.9 ? defaultIconColor : defaultLabelColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon3.setColorFilter(bmi > 24.9 && bmi < 29.9 ? defaultIconColor : defaultLabelColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon4.setColorFilter(bmi > 29.9 ? defaultIconColor : defaultLabelColor, PorterDuff.Mode.SRC_ATOP);

        // Only the icon of the matching band is visible, and the others are removed from the
        // layout.
        bmiIcon1.setVisibility(bmi > 12 && bmi < 18.4 ? View.VISIBLE : View.GONE);
        bmiIcon2.setVisibility(bmi > 18.4 && bmi < 24.9 ? View.VISIBLE : View.GONE);
        bmiIcon3.setVisibility(bmi > 24.9 && bmi < 29.9 ? View.VISIBLE : View.GONE);
        bmiIcon4.setVisibility(bmi > 29.9 ? View.VISIBLE : View.GONE);

        bmiLabel1.setTextColor(bmi > 12 && bmi < 18.4 ? defaultIconColor : defaultLabelColor);
        bmiLabel2.setTextColor(bmi > 18.4 && bmi < 24.9 ? defaultIconColor : defaultLabelColor);
        bmiLabel3.setTextColor(bmi > 24.9 && bmi < 29.9 ? defaultIconColor : defaultLabelColor);
        bmiLabel4.setTextColor(bmi > 29.9 ? defaultIconColor : defaultLabelColor);

        bmiValue1.setTextColor(bmi > 12 && bmi < 18.4 ? defaultIconColor : defaultLabelColor);
        bmiValue2.setTextColor(bmi > 18.4 && bmi < 24.9 ? defaultIconColor : defaultLabelColor);
        bmiValue3.setTextColor(bmi > 24.9 && bmi < 29.9 ? defaultIconColor : defaultLabelColor);
        bmiValue4.setTextColor(bmi > 29.9 ? defaultIconColor : defaultLabelColor);
    }

    /**
     * The birthday label has no field of its own, so it is looked up here.
     */
    private void applyTypeface() {
        Typeface typeface = AppUtils.getTypeface(this);

        initWeightLabel.setTypeface(typeface);
        initHeightLabel.setTypeface(typeface);
        TextView birth = findViewById(R.id.init_birthday_label);
        birth.setTypeface(typeface);
        maleButton.setTypeface(typeface);
        femaleButton.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.init_height) {
            // Height unit 1 uses a free numeric picker that stores the typed value directly; other
            // units open the feet-and-inch wheel.
            if (UnitUtils.getHeightUnit() == 1) {
                NumberPickerBuilder numberPicker = new NumberPickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean
                            isNegative, BigDecimal fullNumber) {
                        goal.setHeight(fullNumber.doubleValue());
                        refreshViews();
                    }
                });
                numberPicker.setMinNumber(new BigDecimal(1));
                numberPicker.setPlusMinusVisibility(View.INVISIBLE);
                numberPicker.show();
            } else {
                showHeightPicker();
            }
        } else if (v.getId() == R.id.init_weight) {
            showWeightPicker();
        } else if (v.getId() == R.id.init_birthday) {
            // The dialog opens at the stored birthday, or at today when none is set.
            Calendar cal = Calendar.getInstance();
            if (goal.getBirthday() > 0) {
                cal.setTime(AppUtils.parseDate(String.valueOf(goal.getBirthday()), "yyyyMMdd"));
            }
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int d = cal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dateDialog = new DatePickerDialog(AppUtils.getDialogContext(this),
                    birthdayListener, y, m, d);
            dateDialog.show();
        } else if (v.getId() == R.id.gender_male || v.getId() == R.id.gender_female) {
            onGenderChanged(v);
        } else if (v.getId() == R.id.btn_start) {
            // This check leaves the duplicate check in saveAndStart without effect on this path,
            // but saveAndStart keeps its own for onBackPressed.
            if (!isFormValid()) {
                Snackbar snackbar = Snackbar
                        .make(containerView, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.bpRed));
                snackbar.show();
                return;
            }
            saveAndStart();
        } else if (v.getId() == R.id.unit_height_layout) {
            clickUnitHeight(v);
        } else if (v.getId() == R.id.unit_weight_layout) {
            clickUnitWeight(v);
        } else if (v.getId() == R.id.target_weight_layout) {
            showTargetWeightPicker();
        } else if (v.getId() == R.id.target_date_layout) {
            // The dialog opens at the stored target date, or at today when none is set.
            Calendar cal = Calendar.getInstance();
            if (goal.getTargetDate() > 0) {
                cal.setTime(AppUtils.parseDate(String.valueOf(goal.getTargetDate()), "yyyyMMdd"));
            }
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int d = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dateDialog = new DatePickerDialog(AppUtils.getDialogContext(this),
                    targetDateListener, y, m, d);
            dateDialog.show();
        }
    }

    /**
     * The goal changes only when the clicked button is checked; the refresh then resyncs both
     * buttons from the stored gender.
     */
    private void onGenderChanged(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.gender_male:
                if (checked) {
                    goal.setGender(0);
                }
                break;
            case R.id.gender_female:
                if (checked) {
                    goal.setGender(1);
                }
                break;
            default:
                break;
        }

        refreshViews();
    }

    /**
     * The typed number goes straight into the weight, starting at 1 and with no sign toggle.
     */
    private void showWeightPicker() {
        NumberPickerBuilder numberPicker = new NumberPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean
                    isNegative, BigDecimal fullNumber) {
                weight.setWeight(fullNumber.doubleValue());
                refreshViews();
            }
        });
        numberPicker.setMinNumber(new BigDecimal(1));
        numberPicker.setPlusMinusVisibility(View.INVISIBLE);
        numberPicker.show();
    }

    /**
     * Weight, entry date, height and birthday must be above zero and gender at least 0; the target
     * fields are optional. The !(x > 0) form also rejects NaN.
     */
    private boolean isFormValid() {
        if (weight == null || !(weight.getWeight() > 0) || weight.getDateAdded() <= 0) {
            return false;
        }
        if (goal == null || !(goal.getHeight() > 0) || goal.getGender() < 0 ||
                goal.getBirthday() <= 0) {
            return false;
        }
        return true;
    }

    private void showHeightPicker() {
        double heightDb;
        if (goal.getHeight() > 0) {
            heightDb = goal.getHeight();
        } else {
            // With no stored height, the wheels start at 160 cm converted to inches.
            heightDb = AppUtils.cmToInch(160.0);
        }

        // Height here is a total in inches, rounded to whole inches before it is split. For example,
        // 160 cm is about 62.99 in, which rounds to 63 and gives 5 ft and 63 % 12 = 3 in.
        int feet = (int) (Math.round(heightDb) / 12);
        int inch = (int) (Math.round(heightDb) % 12);

        View body_view = LayoutInflater.from(this).inflate(R.layout.height_picker, null);

        AbstractWheel feetWheel = (AbstractWheel) body_view.findViewById(R.id.feet);
        // The feet wheel shows 1 to 9, so item index is feet minus 1: 5 ft selects index 4. The
        // inch wheel shows 0 to 11, so its index equals the inch count.
        feetWheel.setViewAdapter(new NumericWheelAdapter(this, 1, 9));
        feetWheel.setCyclic(true);
        feetWheel.setCurrentItem(feet - 1);

        AbstractWheel inchWheel = (AbstractWheel) body_view.findViewById(R.id.inch);
        inchWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 11));
        inchWheel.setCyclic(true);
        inchWheel.setCurrentItem(inch);

        final AlertDialog.Builder heightDialog = new AlertDialog.Builder(this);
        heightDialog.setView(body_view);


        // The dialog cannot be cancelled by tapping outside, so it closes only through OK or
        // Cancel.
        heightDialog.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok),
                        (dialog, id) -> saveHeight(feetWheel, inchWheel, dialog, id))
                .setNegativeButton(getString(R.string.label_cancel),
                        (dialog, id) -> cancelDialog(dialog, id));

        heightDialog.show();
    }

    /**
     * Stores total inches: 5 ft and 3 in give 5 * 12 + 3 = 63.
     */
    private void saveHeight(AbstractWheel feetWheel, AbstractWheel inchWheel, DialogInterface dialog, int id) {
        final int feet = feetWheel.getCurrentItem() + 1;
        final int inch = inchWheel.getCurrentItem();

        goal.setHeight((double) feet * 12 + inch);

        dialog.dismiss();
        refreshViews();
    }

    /**
     * Closes the dialog without touching the goal, so the previous height stays.
     */
    private static void cancelDialog(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }

    /**
     * The menu is anchored to the first view clicked and reused afterwards.
     */
    public void clickUnitHeight(final View v) {
        if (unitHeightMenu == null) {
            unitHeightMenu = new PopupMenu(this, v);
            unitHeightMenu.getMenuInflater().inflate(R.menu.unit_height_menu, unitHeightMenu.getMenu());

            unitHeightMenu.setOnMenuItemClickListener(this::onHeightUnitSelected);
        }
        unitHeightMenu.show();
    }

    private boolean onHeightUnitSelected(final MenuItem item) {
        // The inch item stores 2 and any other item stores 1, then units are reloaded so the
        // refresh shows the new labels.
        AppUtils.putInt(this, "UNIT_HEIGHT", item.getItemId() == R.id.unit_inch ? 2 : 1);
        UnitUtils.reloadUnits(this);
        refreshViews();
        return true;
    }

    public void clickUnitWeight(final View v) {
        if (unitWeightMenu == null) {
            unitWeightMenu = new PopupMenu(this, v);
            unitWeightMenu.getMenuInflater().inflate(R.menu.unit_weight_menu, unitWeightMenu.getMenu());
            unitWeightMenu.setOnMenuItemClickListener(this::onWeightUnitSelected);
        }
        unitWeightMenu.show();
    }

    /**
     * lb maps to 1, kg to 2 and st to 3; any other item leaves the preference unchanged, but units
     * are still reloaded and the views refreshed.
     */
    private boolean onWeightUnitSelected(final MenuItem item) {
        if (item.getItemId() == R.id.unit_lb) {
            AppUtils.putInt(this, "UNIT_WEIGHT", 1);
        } else if (item.getItemId() == R.id.unit_kg) {
            AppUtils.putInt(this, "UNIT_WEIGHT", 2);
        } else if (item.getItemId() == R.id.unit_st) {
            AppUtils.putInt(this, "UNIT_WEIGHT", 3);
        }
        UnitUtils.reloadUnits(this);
        refreshViews();
        return true;
    }

    /**
     * With a valid form, Back saves and opens the dashboard instead of leaving; otherwise the
     * default Back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isFormValid()) {
            saveAndStart();
        } else {
            super.onBackPressed();
        }
    }
}
