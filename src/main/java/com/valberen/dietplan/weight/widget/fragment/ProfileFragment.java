/*
 * Shows and edits the user's profile: gender, birthday and height, plus the latest weight and the
 * health ranges derived from them. onCreateView loads the newest Weight record and the Goal, then
 * inflates and binds the layout, stores the root view and wires the listeners. Each editor (gender
 * list, date picker, height picker) writes into the shared goal and saves it. It then repaints
 * both text blocks through updateSummary and updateHealthStats and posts a ValueEvent(1) on the
 * default EventBus. The weight record is read only once, so weight-based figures keep the values
 * loaded at creation.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Holds the root view plus the loaded Weight and Goal, which every listener and redraw method
 * reads and the editors change.
 */
public class ProfileFragment extends Fragment {
    /**
     * Kept so the redraw and typeface methods can look up the text views that are not bound as
     * fields.
     */
    private View rootView;

    @BindView(R.id.pf_gender)
    View genderView;
    @BindView(R.id.pf_age)
    View ageView;
    @BindView(R.id.pf_height)
    View heightView;
    private Weight weight;

    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both models must be loaded before setupListeners, because the anonymous listeners read
        // goal.getGender() in their field initializers as soon as they are created.
        weight = WeightRepository.getLatestWeight();
        goal = GoalQuery.getGoal();

        View mView = inflater.inflate(R.layout.weight_plan_profile, container, false);
        ButterKnife.bind(this, mView);
        // Assigned before setupListeners, because that method ends by filling the text views
        // through rootView.
        this.rootView = mView;
        setupListeners();
        return mView;
    }

    private void setupListeners() {
        genderView.setOnClickListener(new View.OnClickListener() {
            // Lives in the listener instance and survives between dialog openings, so each opening
            // preselects the row last tapped; row 0 is the label_male choice and row 1 the
            // label_female choice.
            int selectedGender = (int) goal.getGender();

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] genders = new String[]{
                        getString(R.string.label_male),
                        getString(R.string.label_female)
                };
                builder.setSingleChoiceItems(genders, selectedGender,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the tap; the goal is not changed until OK is
                                // pressed.
                                selectedGender = which;
                            }
                        });
                builder.setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton(getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The chosen row index is stored as the gender code, so 0 and 1
                                // here match the gender checks in updateHealthStats.
                                goal.setGender(selectedGender);
                                goal.save();

                                updateSummary();
                                updateHealthStats();
                                dialog.dismiss();

                                // Tells other EventBus subscribers that a profile value changed;
                                // the same event is sent after every edit in this fragment.
                                EventBus.getDefault().post(new ValueEvent(1));
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        ageView.setOnClickListener(new View.OnClickListener() {
            int genderIndex = (int) goal.getGender();

            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {
                        // Starts from the current time and overwrites only year, month and day, so
                        // the time of day carries over; month is the zero-based value the picker
                        // hands in.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DATE, day);

                        goal.setBirthday(AppUtils.toDateValue(c.getTime()));
                        goal.save();

                        updateSummary();
                        updateHealthStats();

                        EventBus.getDefault().post(new ValueEvent(1));
                    }
                };

                Calendar c = Calendar.getInstance();
                long birthDate = goal.getBirthday();
                // A birthday of zero or less means none is set, and the picker then opens on
                // today's date.
                if (birthDate > 0) {
                    // The stored birthday is read back as a yyyyMMdd number, for example 19900215,
                    // which gives 15 February 1990, with Calendar month index 1.
                    c.setTime(AppUtils.parseDate(String.valueOf(birthDate), "yyyyMMdd"));
                }
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(
                        AppUtils.getDialogContext(getActivity()),
                        onDateSetListener, mYear, mMonth, mDay);
                DatePicker datePicker = dpd.getDatePicker();
                Calendar c2 = Calendar.getInstance();
                // Earliest pickable date is exactly 100 years before now, which caps the age that
                // can be entered.
                c2.add(Calendar.YEAR, -100);
                datePicker.setMinDate(c2.getTimeInMillis());
                dpd.show();
            }
        });

        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In centimetre mode a free number pad is used; any other height unit goes to the
                // feet and inch wheels in showHeightPicker.
                if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
                    NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(ProfileFragment.this.getActivity().getSupportFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
                    npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                            // The entered number is stored as-is; the minimum of zero and the
                            // hidden plus/minus key keep it from being negative.
                            goal.setHeight(fullNumber.doubleValue());
                            goal.save();

                            updateSummary();
                            updateHealthStats();
                            EventBus.getDefault().post(new ValueEvent(1));
                        }
                    });
                    npb.setMinNumber(new BigDecimal(0));
                    npb.setPlusMinusVisibility(View.INVISIBLE);
                    npb.show();
                } else {
                    showHeightPicker();
                }
            }
        });


        // Fills every value once at creation; after that, only the editors' callbacks refresh the
        // display.
        updateHealthStats();
        updateSummary();
        applyTypefaces();
    }


    /**
     * Writes the weight with its unit, the gender label, the height and the age into the profile
     * block. In centimetre mode the height is printed even when it is zero. Otherwise, zero shows
     * "--" and a positive value is converted and printed in feet and inches.
     */
    private void updateSummary() {
        ((TextView) rootView.findViewById(R.id.pf_weight_value)).setText(AppUtils.formatNumber(weight.getWeight()) + " " + UnitUtils.getWeightUnit());
        ((TextView) rootView.findViewById(R.id.pf_gender_value)).setText(goal.getGenderLabel(getActivity()));
        TextView pfHeight = rootView.findViewById(R.id.pf_height_value);
        if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
            pfHeight.setText(AppUtils.formatNumber(goal.getHeight()) + " " + UnitUtils.getLengthUnit());
        } else {
            pfHeight.setText(goal.getHeight() > 0 ? AppUtils.formatHeightImperial(UnitUtils.convertHeight(goal.getHeight())) : "--");
        }
        ((TextView) rootView.findViewById(R.id.pf_age_value)).setText(AppUtils.formatNumber(AppUtils.calculateAge(goal.getBirthday())));
    }

    /**
     * Fills the health block, showing each reference range next to the matching current value.
     * Gender code 0 selects the 5%–25% fat range and the waist-to-hip limit below 0.9. Any other
     * code selects 12%–32% and below 0.8. A fat or waist-to-hip value of exactly zero shows "--".
     */
    private void updateHealthStats() {
        WeightGoalStats stats = new WeightGoalStats(getActivity());
        ((TextView) rootView.findViewById(R.id.hr_weight_value)).setText(AppUtils.formatNumber(stats.getMinIdealWeight()) + " - " + AppUtils.formatNumber(stats.getMaxIdealWeight()));
        ((TextView) rootView.findViewById(R.id.hr_weight_current)).setText(getString(R.string.label_current) + " " + AppUtils.formatNumber(weight.getWeight()));

        TextView hrBmiCurrent = rootView.findViewById(R.id.hr_bmi_current);
        // The BMI double is appended unformatted, unlike the other numbers, which go through
        // AppUtils.formatNumber.
        double bmi = AppUtils.calculateBmi(goal.getHeight(), weight.getWeight());
        hrBmiCurrent.setText(getString(R.string.label_current) + " " + bmi);

        ((TextView) rootView.findViewById(R.id.hr_fat_value)).setText(goal.getGender() == 0L ? "5% - 25%" : "12% - 32%");
        double fat = weight.getFat();
        ((TextView) rootView.findViewById(R.id.hr_fat_current)).setText(getString(R.string.label_current) + " " + (fat == 0.0D ? "--" : fat + "%"));

        ((TextView) rootView.findViewById(R.id.hr_whr_value)).setText(goal.getGender() == 0L ? "< 0.9" : "< 0.8");
        double whr = BodyFatCalculator.calculateWhr(weight.getWaist(), weight.getHip());
        ((TextView) rootView.findViewById(R.id.hr_whr_current)).setText(getString(R.string.label_current) + " " + (whr == 0.0D ? "--" : Double.valueOf(whr)));
    }

    /**
     * Gives label and title views the app typeface and value views the number typeface, then
     * colours the two section titles with the theme's accent colour.
     */
    private void applyTypefaces() {
        Typeface font = AppUtils.getTypeface(getActivity());
        Typeface number = ViewUtils.getNumberTypeface();
        ((TextView) rootView.findViewById(R.id.hr_weight_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_weight_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.hr_bmi_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_bmi_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.hr_fat_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_fat_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.hr_whr_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_whr_value)).setTypeface(number);

        ((TextView) rootView.findViewById(R.id.hr_weight_title)).setTypeface(font);

        ((TextView) rootView.findViewById(R.id.hr_weight_current)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_bmi_current)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_fat_current)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.hr_whr_current)).setTypeface(font);

        ((TextView) rootView.findViewById(R.id.pf_title)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.pf_gender_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.pf_gender_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.pf_age_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.pf_age_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.pf_height_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.pf_height_value)).setTypeface(number);
        ((TextView) rootView.findViewById(R.id.pf_weight_label)).setTypeface(font);
        ((TextView) rootView.findViewById(R.id.pf_weight_value)).setTypeface(number);

        // The theme index comes from the PARAM_THEME setting, defaulting to 0 when unset.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int accentColor = ThemeUtils.getAccentColor(theme);
        rootView.findViewById(R.id.pf_title).setBackgroundColor(accentColor);
        rootView.findViewById(R.id.hr_weight_title).setBackgroundColor(accentColor);
    }

    /**
     * Opens a modal feet-and-inch wheel dialog and saves the chosen height as a total number of
     * inches.
     */
    private void showHeightPicker() {
        // With no stored height, the wheels start at 160 cm converted to inches.
        double height = goal.getHeight() > 0 ? UnitUtils.convertHeight(goal.getHeight()) : AppUtils.cmToInch(160.0D);
        // Rounds to whole inches, then splits by 12; for example 67.4 rounds to 67, giving 5 feet
        // and 7 inches.
        int feet = (int) (Math.round(height) / 12);
        int inches = (int) (Math.round(height) % 12L);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View heightPickerView = inflater.inflate(R.layout.height_picker, null);

        final AbstractWheel feetWheel = heightPickerView.findViewById(R.id.feet);
        // The feet wheel covers 1 to 9, so item index = feet − 1; the inch wheel covers 0 to 11,
        // so its index equals the inches. Both wrap around.
        NumericWheelAdapter feetAdapter = new NumericWheelAdapter(getActivity(), 1, 9);
        feetWheel.setViewAdapter(feetAdapter);
        feetWheel.setCyclic(true);
        feetWheel.setCurrentItem(feet - 1);

        final AbstractWheel inchWheel = heightPickerView.findViewById(R.id.inch);
        NumericWheelAdapter inchAdapter = new NumericWheelAdapter(getActivity(), 0, 11);
        inchWheel.setViewAdapter(inchAdapter);
        inchWheel.setCyclic(true);
        inchWheel.setCurrentItem(inches);

        AlertDialog.Builder heightDialogBuilder = new AlertDialog.Builder(getActivity());
        heightDialogBuilder.setView(heightPickerView);
        heightDialogBuilder
                .setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Turns the wheel index back into feet; 5 feet and 7 inches is saved as 5
                        // × 12 + 7 = 67.
                        int newFeet = feetWheel.getCurrentItem() + 1;
                        int newInches = inchWheel.getCurrentItem();

                        goal.setHeight(newFeet * 12D + newInches);
                        goal.save();

                        updateSummary();
                        updateHealthStats();
                        dialogInterface.dismiss();

                        EventBus.getDefault().post(new ValueEvent(1));
                    }
                }).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dlg = heightDialogBuilder.create();
        dlg.show();
    }
}
