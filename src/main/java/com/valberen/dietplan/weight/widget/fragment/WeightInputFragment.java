/*
 * Shows and edits one day's body entry inside a fragment: total weight or three readings per day
 * (each with a time and a meal status), body-composition values, body measurements, diet and
 * activity ratings and a diary note. The host must call init first to pass in the entry, the goal
 * and the display flags. onCreateView then sets which rows are visible from saved preferences,
 * binds the views and fills them from the entry. Taps go through onClick to number pickers, a
 * wheel picker, time, date or choice dialogs, or a bottom-sheet menu that acts on the remembered
 * pendingView; each of these writes into the shared weight object and then calls a refresh method.
 * Back, input-mode and save requests travel as OffsetEvent over EventBus, which is registered only
 * between onStart and onStop, and the host activity is cast to WeightCallback for onSaved and
 * onCancel.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BodyFatActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.activity.callback.WeightCallback;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.IntentUtils;
import com.valberen.dietplan.weight.util.MealType;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.StyledText;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.ArrayWheelAdapter;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Edits are held in memory on the weight object only. The repository calls in this class only read
 * data (previous entries, entries by date, default values), so storing the entry is left to the
 * host, which is told about it through WeightCallback and the save event.
 */
public class WeightInputFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned only in onCreateView, and only when the host is not a DashboardActivity. Every
     * bind, visibility and refresh helper finds its views through this field, so none of them may
     * run before that assignment.
     */
    private View rootView;
    /**
     * The pattern #.## prints at most two decimals and drops trailing zeros, so 72.50 shows as
     * 72.5 and 72.0 shows as 72. It is created again in init, refreshViews and
     * refreshMeasureViews.
     */
    private DecimalFormat decimalFormat;
    private TextView dateValue;
    private TextView weightValue;
    private TextView weightBmiValue;
    private TextView morningMealStatus;
    private TextView noonMealStatus;
    private TextView nightMealStatus;
    private TextView morningWeightValue;
    private TextView noonWeightValue;
    private TextView nightWeightValue;
    private TextView morningTimeValue;
    private TextView noonTimeValue;
    private TextView nightTimeValue;
    private TextView bmiValue;
    private TextView fatValue;
    private TextView fatConvertedValue;
    private TextView visceralFatValue;
    private TextView visceralFatConvertedValue;
    private TextView bonesValue;
    private TextView muscleValue;
    private TextView muscleConvertedValue;
    private TextView bmrValue;
    private TextView thighsLeftValue;
    private TextView thighsRightValue;
    private TextView waistValue;
    private TextView wristLeftValue;
    private TextView forearmLeftValue;
    private TextView calfLeftValue;
    private TextView wristRightValue;
    private TextView forearmRightValue;
    private TextView calfRightValue;
    private TextView neckValue;
    private TextView hipValue;
    private TextView whrValue;
    private TextView bustValue;
    private TextView chestValue;
    private TextView bellyValue;
    private TextView waterValue;
    private TextView heartRateValue;
    private TextView bicepValue;
    private TextView waistLabel;
    private TextView wristLeftLabel;
    private TextView forearmLeftLabel;
    private TextView calfLeftLabel;
    private TextView wristRightLabel;
    private TextView forearmRightLabel;
    private TextView calfRightLabel;
    private TextView hipLabel;
    private TextView whrLabel;
    private EditText diaryEdit;
    private TextView dietRateValue;
    private RatingBar dietRatingBar;
    private TextView activityRateValue;
    private RatingBar activityRatingBar;

    /**
     * Behavior of the bottom sheet that holds the weight, fat and BMR edit menus. Because the peek
     * height is 0, collapsed means fully hidden. Its state also decides what a back event does in
     * onEventMainThread.
     */
    private BottomSheetBehavior bottomSheet;
    private View settingLayout;
    /**
     * Overlay that is visible while the sheet is in any state other than collapsed; tapping it
     * collapses the sheet.
     */
    private View maskView;

    /**
     * The row whose bottom-sheet menu was opened last. The menu handlers editWeightInput,
     * editWeightTime and editWeightMeal read its id to know which period to edit. It is
     * overwritten by the next menu opening and is never cleared.
     */
    private View pendingView;
    private SharedPreferences prefs;
    /**
     * Whether BMR is computed rather than typed; it is passed to getBmrString. It starts from the
     * BMR_CAL_ENABLE preference and changes only in showBmrCalcDialog.
     */
    private boolean bmrCalEnable;
    /**
     * False until a BMR method has been chosen once. While it is false, a tap on the BMR row opens
     * the method dialog instead of the BMR menu.
     */
    private boolean bmrCalInit;
    private Gson gson = new Gson();
    /**
     * 0 selects the wheel picker for weight readings; any other value selects the keypad picker.
     * It defaults to 1 when the PARAM_WEIGHT_INPUT preference is absent.
     */
    private int inputMode;

    /**
     * May be null after init; refreshViews then loads it from GoalQuery. It supplies the height
     * for BMI, the gender for the measure hint, and the inputs for the fat and BMR calculations.
     */
    private Goal goal;
    /**
     * The entry being edited. Every picker, rating bar and the diary write into this same object,
     * and selectDate replaces it when the date changes.
     */
    private Weight weight;
    /**
     * Earlier entry with a BMR, used to preset the BMR picker. It is looked up once per date, on
     * first need.
     */
    private Weight bmrSourceWeight;
    /**
     * Earlier entry with a fat value, used to preset the fat picker. It is looked up once per
     * date, on first need.
     */
    private Weight fatSourceWeight;
    /**
     * The entry before this entry's date, or this entry itself when nothing earlier exists. Its
     * total weight presets weight pickers whose own value is still zero.
     */
    private Weight referenceWeight;
    /**
     * Layout ids of the rows the user switched on, kept in preferences as a JSON list of integers
     * under PARAM_WEIGHT_OPTION.
     */
    private ArrayList<Integer> visibleOptions;
    /**
     * Label naming the measurements that the fat calculation uses; its text depends on the goal's
     * gender.
     */
    private TextView measureHint;
    /**
     * Working value for the meal-status dialog. It is set when the dialog opens and on each tap,
     * and the OK button copies it into the entry.
     */
    int mealStatus = MealType.BEFORE_MEAL;
    /**
     * Index last tapped in the BMR method dialog; 0 turns computed BMR on when OK is pressed.
     */
    int bmrMethod = 0;
    /**
     * Column name passed to init. When it matches a measurement column, that measurement's rows
     * are shown even if the user has not switched them on.
     */
    private String column;
    /**
     * When true, every body-composition row is shown regardless of the saved options.
     */
    private boolean showDetails;
    /**
     * Labels for the third wheel of the wheel picker, read from R.array.weight_period in
     * onCreateView.
     */
    private String[] periodNames;

    /**
     * Must run before onCreateView, because the bind and refresh steps read weight and the
     * preference values loaded here. weightIn must not be null, since its date is read at once.
     * goalIn may be null.
     */
    public void init(Context context, Weight weightIn, Goal goalIn, String columnIn, boolean showDetailsIn) {
        goal = goalIn;
        weight = weightIn;
        // The lookup uses this entry's date. When nothing earlier exists, the entry itself becomes
        // the reference, so referenceWeight is never null after init and later getWeight calls on
        // it need no null check.
        referenceWeight = WeightRepository.getPrevious(weight.getDateAdded());
        if(referenceWeight == null) {
            referenceWeight = weight;
        }
        decimalFormat = new DecimalFormat("#.##");
        // BMR and input-mode settings come from the private "worktrack_setting" preference file.
        // They are read once here; after that, the BMR values change only through
        // showBmrCalcDialog and the input mode only through showInputModeDialog.
        prefs = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        bmrCalEnable = prefs.getBoolean("BMR_CAL_ENABLE", false);
        bmrCalInit = prefs.getBoolean("BMR_CAL_INIT", false);
        inputMode = prefs.getInt("PARAM_WEIGHT_INPUT", 1);
        column = columnIn;
        showDetails = showDetailsIn;
    }

    /**
     * Inflates the layout and, unless the host is a DashboardActivity, wires it and fills it. The
     * order of the steps below matters, because each later step uses fields that an earlier step
     * sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.weight_input, container, false);
        try {
            // Under DashboardActivity the bare layout is returned with nothing bound, so rootView
            // and all view fields stay null. refreshMeasureViews guards against this by checking
            // waistValue; the other refresh methods do not check.
            if (getActivity() instanceof DashboardActivity) return  rootView;
            this.rootView = rootView;
            this.periodNames = getActivity().getResources().getStringArray(R.array.weight_period);
            rootView.findViewById(R.id.btn_more_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog();
                }
            });

            // Visibility runs first; it needs only rootView and the stored option list, not the
            // bound fields.
            updateLayoutVisibility();

            // Must come before the refresh calls, which write into the text views and rating bars
            // that it looks up.
            bindViews();

            bindBottomSheet();

            // refreshViews can replace a null weight with today's entry. It therefore runs before
            // refreshRatings, refreshMeasureViews and refreshDiary, which read weight without
            // checking for null.
            refreshViews();

            refreshRatings();

            refreshMeasureViews();

            refreshDiary();

        } catch (Exception ex) {
            // Any failure while building the screen is logged and ends the host activity instead
            // of leaving a partly bound screen.
            ex.printStackTrace();
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows the started state, so OffsetEvents posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so that no event reaches the fragment after it stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives the body-fat calculator result under request code 30001, the same code onClick uses
     * to start BodyFatActivity. That start goes through the activity, so this method sees the
     * result only if the activity passes it on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (30001 == requestCode) {
            // The value is read from the PARAM_VALUE extra and may be null when the extra is
            // missing.
            Double fat = IntentUtils.getDoubleExtra(data, "PARAM_VALUE");
            // A missing, zero or negative result leaves the stored fat unchanged and skips the
            // redraw.
            if (fat != null && fat > 0) {
                weight.setFat(fat);
                refreshViews();
            }
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so views can be changed directly.
     * Offset 1 closes an open bottom sheet or else finishes the activity, offset 21 opens the
     * input-mode dialog, and every other offset is ignored here.
     */
    public void onEventMainThread(OffsetEvent event){
       if(event.getOffset() == 1) {
           // back
           if(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
               // When the menu is open, back only closes it and keeps the screen.
               bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
           } else {
               getActivity().finish();
           }
       } else if(event.getOffset() == 21) {
           showInputModeDialog();
       }
    }

    /**
     * Sets up the mask overlay and the bottom sheet, and routes every menu item to onClick. It
     * must run before any show*Menu call, since those change bottomSheet's state.
     */
    private void bindBottomSheet() {
        maskView = rootView.findViewById(R.id.mask);
        maskView.setOnClickListener(v -> hideBottomSheet(v));

        View bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        // The sheet view is made visible here; from now on the sheet's state alone decides whether
        // the user sees it.
        bottomSheetView.setVisibility(View.VISIBLE);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        // A peek height of 0 makes the collapsed state fully hidden, so STATE_COLLAPSED is used
        // everywhere in this class to mean closed.
        bottomSheet.setPeekHeight(0);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask is shown for every state other than collapsed, including dragging and
                // settling, so taps behind a moving sheet are caught as well.
                maskView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // All eight menu items go to onClick. Which group of items is visible is decided by
        // showWeightMenu, showFatMenu and showBmrMenu.
        rootView.findViewById(R.id.menu_edit_weight_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_weight_time).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_weight_meal).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_auto).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_calculator).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_bmr_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_bmr_auto).setOnClickListener(this);
    }

    /**
     * Used by the mask's click listener; the view argument is not needed to close the sheet.
     */
    private void hideBottomSheet(View v) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Shows or hides each row from the saved options, the showDetails flag and the column. It runs
     * on creation and again after the options dialog is confirmed. The separator views (suffixes
     * _line and _sp, prefix im_sp_) follow the row they belong to.
     */
    private void updateLayoutVisibility() {
        // Reloads the options from preferences, so visibility always reflects what was saved
        // rather than any unsaved toggles.
        loadWeightOptions();
        boolean morningVisible = visibleOptions.contains(R.id.iw_weight_layout_morning);
        boolean noonVisible = visibleOptions.contains(R.id.iw_weight_layout_noon);
        boolean nightVisible = visibleOptions.contains(R.id.iw_weight_layout_night);
        boolean weightSeperatorWithLayout = morningVisible || noonVisible || nightVisible;
        rootView.findViewById(R.id.iw_weight_layout_morning).setVisibility(morningVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iw_weight_layout_morning_line).setVisibility(morningVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iw_weight_layout_noon).setVisibility(noonVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iw_weight_layout_noon_line).setVisibility(noonVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iw_weight_layout_night).setVisibility(nightVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iw_weight_layout_night_line).setVisibility(nightVisible ? View.VISIBLE : View.GONE);
        // While any period row is shown, the total weight row is disabled; a disabled view does
        // not run its click listener, so the total can then be changed only through the wheel or
        // the per-period rows.
        rootView.findViewById(R.id.iw_weight_layout).setEnabled(!weightSeperatorWithLayout);

        // showDetails overrides the saved options for every body-composition row, but not for the
        // weight, measurement, rating or diary rows.
        boolean fatVisible = showDetails || visibleOptions.contains(R.id.iw_fat_layout);
        boolean visceralFatVisible = showDetails || visibleOptions.contains(R.id.iw_visceral_fat_layout);
        boolean muscleVisible = showDetails || visibleOptions.contains(R.id.iw_muscle_layout);
        boolean bonesVisible = showDetails || visibleOptions.contains(R.id.iw_bones_layout);
        boolean waterVisible = showDetails || visibleOptions.contains(R.id.im_water_layout);
        boolean heartVisible = showDetails || visibleOptions.contains(R.id.im_heart_layout);
        boolean bmrVisible = showDetails || visibleOptions.contains(R.id.im_bmr_layout);

        // The non-short-circuit | operator is used on plain booleans here, so the result is the
        // same as with ||.
        boolean weightMesFatVisible = fatVisible | muscleVisible | waterVisible | heartVisible | bmrVisible|visceralFatVisible|bonesVisible;

        // The whole detail block is hidden when none of its rows is visible; the per-row calls
        // below run only when the block is shown.
        rootView.findViewById(R.id.iw_weight_detail).setVisibility(weightMesFatVisible ? View.VISIBLE : View.GONE);
        if (weightMesFatVisible) {
            rootView.findViewById(R.id.iw_fat_layout).setVisibility(fatVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_muscle_layout).setVisibility(muscleVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_water_layout).setVisibility(waterVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_heart_layout).setVisibility(heartVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_bmr_layout).setVisibility(bmrVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_heart_layout).setVisibility(heartVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_visceral_fat_layout).setVisibility(visceralFatVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_bones_layout).setVisibility(bonesVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_fat_layout_sp).setVisibility(fatVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_muscle_layout_sp).setVisibility(muscleVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_water_layout_sp).setVisibility(waterVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_bmr_layout_sp).setVisibility(bmrVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.im_heart_layout_sp).setVisibility(heartVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_visceral_fat_layout_sp).setVisibility(visceralFatVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.iw_bones_layout_sp).setVisibility(bonesVisible ? View.VISIBLE : View.GONE);
        }

        // A row is shown when its option is checked or when the column passed to init names that
        // measurement.
        boolean muscleMesVisible = visibleOptions.contains(R.id.im_bicep_layout) || Weight.COL_BICEP.equals(column);
        boolean neckMesVisible = visibleOptions.contains(R.id.im_neck_layout) || Weight.COL_NECK.equals(column);
        boolean waistMesVisible = visibleOptions.contains(R.id.im_waist_layout) || Weight.COL_WAIST.equals(column);
        // Left and right rows share one option id, so both sides appear together, and a column
        // naming either side shows both.
        boolean wristMesVisible = visibleOptions.contains(R.id.im_wrist_layout) || Weight.COL_WRIST_LEFT.equals(column) || Weight.COL_WRIST_RIGHT.equals(column);
        boolean hipMesVisible = visibleOptions.contains(R.id.im_hip_layout) || Weight.COL_HIP.equals(column);
        boolean foreamMesVisible = visibleOptions.contains(R.id.im_foream_layout) || Weight.COL_FOREAM_LEFT.equals(column) || Weight.COL_FOREAM_RIGHT.equals(column);
        boolean bustMesVisible = visibleOptions.contains(R.id.im_bust_layout) || Weight.COL_BUST.equals(column);
        boolean bellyMesVisible = visibleOptions.contains(R.id.im_belly_layout) || Weight.COL_BELLY.equals(column);
        boolean thighsMesVisible = visibleOptions.contains(R.id.im_thighs_layout) || Weight.COL_THIGHS_LEFT.equals(column) || Weight.COL_THIGHS_RIGHT.equals(column);
        boolean chestMesVisible = visibleOptions.contains(R.id.im_chest_layout) || Weight.COL_CHEST.equals(column);
        boolean calfMesVisible = visibleOptions.contains(R.id.im_calf_layout) || Weight.COL_CALF_LEFT.equals(column) || Weight.COL_CALF_RIGHT.equals(column);
        // The waist-to-hip row needs both of its inputs on screen; it has no option of its own.
        boolean whrMesVisible = waistMesVisible && hipMesVisible;
        boolean weightMesVisible = muscleMesVisible || neckMesVisible || waistMesVisible || wristMesVisible || foreamMesVisible
                || hipMesVisible || bustMesVisible || bellyMesVisible
                || thighsMesVisible || chestMesVisible || calfMesVisible;

        rootView.findViewById(R.id.wt_measure_layout).setVisibility(weightMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_wrist_left_layout).setVisibility(wristMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_wrist_right_layout).setVisibility(wristMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_waist_layout).setVisibility(waistMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_foream_left_layout).setVisibility(foreamMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_foream_right_layout).setVisibility(foreamMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_thighs_left_layout).setVisibility(thighsMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_thighs_right_layout).setVisibility(thighsMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_calf_left_layout).setVisibility(calfMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_calf_right_layout).setVisibility(calfMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_neck_layout).setVisibility(neckMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_hip_layout).setVisibility(hipMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_bust_layout).setVisibility(bustMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_belly_layout).setVisibility(bellyMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_chest_layout).setVisibility(chestMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_whr_layout).setVisibility(whrMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_bicep_layout).setVisibility(muscleMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_neck).setVisibility(neckMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_waist).setVisibility(waistMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_wrist_left).setVisibility(wristMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_wrist_right).setVisibility(wristMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_foream_left).setVisibility(foreamMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_foream_right).setVisibility(foreamMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_bust).setVisibility(bustMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_belly).setVisibility(bellyMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_thighs_left).setVisibility(thighsMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_thighs_right).setVisibility(thighsMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_calf_left).setVisibility(calfMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_calf_right).setVisibility(calfMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_chest).setVisibility(chestMesVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.im_sp_whr).setVisibility(whrMesVisible ? View.VISIBLE : View.GONE);

        boolean dietVisible = visibleOptions.contains(R.id.pl_rate_diet);
        boolean activityVisible = visibleOptions.contains(R.id.pl_rate_activity);
        boolean rateVisible = dietVisible || activityVisible;
        rootView.findViewById(R.id.wt_rate_layout).setVisibility(rateVisible ? View.VISIBLE : View.GONE);
        if (rateVisible) {
            rootView.findViewById(R.id.pl_rate_activity_layout).setVisibility(dietVisible ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.pl_rate_diet_layout).setVisibility(activityVisible ? View.VISIBLE : View.GONE);
        }

        // The diary is driven by its option alone, with no override from column or showDetails.
        boolean diaryVisible = visibleOptions.contains(R.id.wt_diary_layout);
        rootView.findViewById(R.id.wt_diary_layout).setVisibility(diaryVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the view fields and sets this fragment as the click listener of every tappable row.
     * The rating bars and the diary write straight into weight as they change. It ends with theme
     * and typeface, which use the fields bound here.
     */
    private void bindViews() {

        dateValue = (TextView) rootView.findViewById(R.id.iw_date_value);
        weightValue = (TextView) rootView.findViewById(R.id.iw_weight_value);
        weightBmiValue = (TextView) rootView.findViewById(R.id.iw_weight_bmi_value);
        morningMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_morning_meal);
        noonMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_noon_meal);
        nightMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_night_meal);

        morningWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_morning);
        noonWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_noon);
        nightWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_night);

        morningTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_morning_time);
        noonTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_noon_time);
        nightTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_night_time);

        bmiValue = (TextView) rootView.findViewById(R.id.iw_bmi_value);
        fatValue = (TextView) rootView.findViewById(R.id.iw_fat_value);
        fatConvertedValue = (TextView) rootView.findViewById(R.id.iw_fat_value_convert);
        visceralFatValue = (TextView) rootView.findViewById(R.id.iw_visceral_fat_value);
        visceralFatConvertedValue = (TextView) rootView.findViewById(R.id.iw_visceral_fat_value_convert);
        bonesValue = (TextView) rootView.findViewById(R.id.iw_bones_value);
        muscleValue = (TextView) rootView.findViewById(R.id.iw_muscle_value);
        muscleConvertedValue = (TextView) rootView.findViewById(R.id.iw_muscle_value_convert);
        bmrValue = (TextView) rootView.findViewById(R.id.iw_bmr_value);
        thighsLeftValue = (TextView) rootView.findViewById(R.id.im_thighs_left_value);
        thighsRightValue = (TextView) rootView.findViewById(R.id.im_thighs_right_value);

        settingLayout = rootView.findViewById(R.id.setting_layout);

        // The total weight row and the three period rows all go to onClick, which tells them apart
        // by view id.
        rootView.findViewById(R.id.iw_weight_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_weight_layout_morning).setOnClickListener(this);
        rootView.findViewById(R.id.iw_weight_layout_noon).setOnClickListener(this);
        rootView.findViewById(R.id.iw_weight_layout_night).setOnClickListener(this);
        rootView.findViewById(R.id.iw_fat_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_date_layout).setOnClickListener(this);

        rootView.findViewById(R.id.iw_muscle_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bmr_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_water_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bicep_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_heart_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_visceral_fat_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_bones_layout).setOnClickListener(this);

        waistLabel = (TextView) rootView.findViewById(R.id.im_waist_label);
        forearmLeftLabel = (TextView) rootView.findViewById(R.id.im_foream_left_label);
        calfLeftLabel = (TextView) rootView.findViewById(R.id.im_calf_left_label);
        wristLeftLabel = (TextView) rootView.findViewById(R.id.im_wrist_left_label);
        wristRightLabel = (TextView) rootView.findViewById(R.id.im_wrist_right_label);
        forearmRightLabel = (TextView) rootView.findViewById(R.id.im_foream_right_label);
        calfRightLabel = (TextView) rootView.findViewById(R.id.im_calf_right_label);
        hipLabel = (TextView) rootView.findViewById(R.id.im_hip_label);
        whrLabel = (TextView) rootView.findViewById(R.id.im_whr_label);

        neckValue = (TextView) rootView.findViewById(R.id.im_neck_value);
        waistValue = (TextView) rootView.findViewById(R.id.im_waist_value);
        wristLeftValue = (TextView) rootView.findViewById(R.id.im_wrist_left_value);
        wristRightValue = (TextView) rootView.findViewById(R.id.im_wrist_right_value);
        calfLeftValue = (TextView) rootView.findViewById(R.id.im_calf_left_value);
        calfRightValue = (TextView) rootView.findViewById(R.id.im_calf_right_value);
        hipValue = (TextView) rootView.findViewById(R.id.im_hip_value);
        forearmLeftValue = (TextView) rootView.findViewById(R.id.im_foream_left_value);
        forearmRightValue = (TextView) rootView.findViewById(R.id.im_foream_right_value);
        whrValue = (TextView) rootView.findViewById(R.id.im_whr_value);
        bustValue = (TextView) rootView.findViewById(R.id.im_bust_value);
        chestValue = (TextView) rootView.findViewById(R.id.im_chest_value);
        bellyValue = (TextView) rootView.findViewById(R.id.im_belly_value);
        waterValue =  (TextView) rootView.findViewById(R.id.iw_water_value);
        heartRateValue = (TextView) rootView.findViewById(R.id.iw_heart_value);
        bicepValue = (TextView) rootView.findViewById(R.id.im_bicep_value);

        rootView.findViewById(R.id.im_waist_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_wrist_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_wrist_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_foream_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_foream_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_thighs_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_thighs_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_calf_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_calf_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_hip_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bust_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_chest_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_belly_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_neck_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_neck_layout).setOnClickListener(this);
        // The save button also goes through onClick, which posts a save event instead of storing
        // anything.
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);

        measureHint = (TextView) rootView.findViewById(R.id.cal_fat_measure);

        diaryEdit = (EditText) rootView.findViewById(R.id.sl_diary);
        diaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change copies the whole text into weight, so the diary needs no separate
                // collect step before saving. The setText in refreshDiary also passes through here
                // and writes the same text back.
                weight.setDiary(s.toString());
            }
        });

        dietRateValue = (TextView) rootView.findViewById(R.id.pl_rate_diet_value);
        dietRatingBar = (RatingBar) rootView.findViewById(R.id.rate_diet);
        // Runs for user changes and for setRating calls alike; the label shows the raw float and
        // the entry stores it.
        dietRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            dietRateValue.setText(String.valueOf(rating));
            weight.setRateDiet(rating);
        });

        activityRateValue = (TextView) rootView.findViewById(R.id.pl_rate_activity_value);
        activityRatingBar = (RatingBar) rootView.findViewById(R.id.rate_activity);
        activityRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                activityRateValue.setText(String.valueOf(rating));
                weight.setRateActivity(rating);
            }
        });

        // Theme and typeface run last because they use dietRatingBar, activityRatingBar,
        // settingLayout and the label fields bound above.
        applyTheme();

        applyTypeface();
    }

    /**
     * Colors the star layer at index 2 of both rating bars and sets the accent colors of the
     * setting area, save button and options button for the saved theme index. Any failure, such as
     * a progress drawable that is not a LayerDrawable, is logged and leaves the default look.
     */
    private void applyTheme() {
        try {
            int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
            LayerDrawable stars = (LayerDrawable) dietRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ThemeUtils.getButtonColor(theme), PorterDuff.Mode.SRC_ATOP);
            LayerDrawable activityStars = (LayerDrawable) activityRatingBar.getProgressDrawable();
            activityStars.getDrawable(2).setColorFilter(ThemeUtils.getButtonColor(theme), PorterDuff.Mode.SRC_ATOP);
            settingLayout.setBackgroundColor(ThemeUtils.getAccentColor(theme));
            rootView.findViewById(R.id.btn_save).setBackgroundColor(ThemeUtils.getAccentColor(theme));
            rootView.findViewById(R.id.btn_more_option).setBackgroundResource(ThemeUtils.getBorderSelectorRes(theme));
            ((TextView)rootView.findViewById(R.id.btn_more_option_text)).setTextColor(ThemeUtils.getAccentColor(theme));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives the app typeface to labels and values. Some views are looked up by id and others are
     * used through fields that bindViews has already set, so it must run after those assignments.
     */
    private void applyTypeface() {
        Typeface typeface = AppUtils.getTypeface(getActivity());
        ((TextView) rootView.findViewById(R.id.iw_date)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_date_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_morning_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_morning)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_noon_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_noon)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_night_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_night)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_fat)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_fat_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_visceral_fat)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_visceral_fat_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bones)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bones_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bmi)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bmi_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_muscle)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_muscle_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.pl_rate_diet_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.pl_rate_activity_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_water_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_water_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_heart_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_heart_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_whr_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_bicep_label)).setTypeface(typeface);

        waistLabel.setTypeface(typeface);
        wristLeftLabel.setTypeface(typeface);
        wristRightLabel.setTypeface(typeface);
        forearmLeftLabel.setTypeface(typeface);
        calfLeftLabel.setTypeface(typeface);
        wristRightLabel.setTypeface(typeface);
        forearmRightLabel.setTypeface(typeface);
        calfRightLabel.setTypeface(typeface);
        hipLabel.setTypeface(typeface);
        whrLabel.setTypeface(typeface);

        neckValue.setTypeface(typeface);
        waistValue.setTypeface(typeface);
        wristLeftValue.setTypeface(typeface);
        forearmLeftValue.setTypeface(typeface);
        thighsLeftValue.setTypeface(typeface);
        calfLeftValue.setTypeface(typeface);
        wristRightValue.setTypeface(typeface);
        forearmRightValue.setTypeface(typeface);
        thighsRightValue.setTypeface(typeface);
        calfRightValue.setTypeface(typeface);
        hipValue.setTypeface(typeface);
        whrValue.setTypeface(typeface);
        bustValue.setTypeface(typeface);
        chestValue.setTypeface(typeface);
        bellyValue.setTypeface(typeface);
        bicepValue.setTypeface(typeface);

        ((TextView) rootView.findViewById(R.id.im_bust_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_chest_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_belly_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_thighs_left_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_thighs_right_label)).setTypeface(typeface);
        // The typeface is fetched again here rather than reusing the local variable; both come
        // from the same AppUtils call.
        diaryEdit.setTypeface(AppUtils.getTypeface(getActivity()));
    }

    /**
     * Rebuilds the list of visible rows from the PARAM_WEIGHT_OPTION JSON. When the preference is
     * missing or blank, the existing list is cleared and kept, so the result is empty. A parse
     * that returns null also ends as a new empty list, so visibleOptions is never null after this
     * call.
     */
    private void loadWeightOptions() {
        // Clearing first is what drops old selections when no saved JSON exists.
        if(visibleOptions != null) visibleOptions.clear();
        String optionJSON = AppUtils.getString(getActivity(), "PARAM_WEIGHT_OPTION", null);
        if (optionJSON != null && optionJSON.trim().length() > 0) {
            // The TypeToken keeps the element type, so the ids come back as Integer and
            // contains(R.id...) matches them through autoboxing.
            visibleOptions = gson.fromJson(optionJSON, new TypeToken<List<Integer>>() {}.getType());
        }
        if (visibleOptions == null) {
            visibleOptions = new ArrayList<>();
        }
    }

    /**
     * Opens a 24-hour TimePickerDialog for one period's time, stored as seconds since midnight.
     * For example, a stored 27000 opens at 27000/3600 = 7 hours and (27000 % 3600)/60 = 30
     * minutes, and choosing 8:15 stores 8*3600 + 15*60 = 29700. Ids other than the three period
     * rows return without showing anything.
     */
    private void editWeightTime(final int layoutId) {
        long timeOfDay = 0;
        if (layoutId == R.id.iw_weight_layout_morning) {
            timeOfDay = weight.getWeightMorningTime();
        } else if (layoutId == R.id.iw_weight_layout_noon) {
            timeOfDay = weight.getWeightNoonTime();
        } else if (layoutId == R.id.iw_weight_layout_night) {
            timeOfDay = weight.getWeightNightTime();
        } else {
            return;
        }
        TimePickerDialog mTimePicker;
        // The long divisions in the constructor arguments already truncate to whole hours and
        // minutes; Double.valueOf(...).intValue() only turns the result into an int.
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (layoutId == R.id.iw_weight_layout_morning) {
                    weight.setWeightMorningTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                } else if (layoutId == R.id.iw_weight_layout_noon) {
                    weight.setWeightNoonTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                } else if (layoutId == R.id.iw_weight_layout_night) {
                    weight.setWeightNightTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                }
                // The redraw shows the new time, formatted as HH:mm by refreshViews.
                refreshViews();
            }
        }, Double.valueOf(timeOfDay / 3600).intValue(),
                Double.valueOf((timeOfDay % 3600) / 60).intValue(), true);//Yes 24 hour
        mTimePicker.show();
    }

    /**
     * Lets the user mark one period reading as before or after a meal. A stored status of 0 or
     * less counts as not set and starts the dialog at MealType.BEFORE_MEAL. Ids other than the
     * three period rows return at once.
     */
    private void showMealStatusDialog(final int layoutId ) {
        mealStatus = MealType.BEFORE_MEAL;
        if (layoutId == R.id.iw_weight_layout_morning) {
            mealStatus = weight.getWeightMorningStatus() > 0 ? weight.getWeightMorningStatus() : MealType.BEFORE_MEAL;
        } else if (layoutId == R.id.iw_weight_layout_noon) {
            mealStatus = weight.getWeightNoonStatus() > 0 ? weight.getWeightNoonStatus() : MealType.BEFORE_MEAL;
        } else if (layoutId == R.id.iw_weight_layout_night) {
            mealStatus = weight.getWeightNightStatus() > 0 ? weight.getWeightNightStatus() : MealType.BEFORE_MEAL;
        } else {
            return;
        }
        String[] weightInputs = new String[]{getString(R.string.label_weight_before_meal), getString(R.string.label_weight_after_meal)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title
        builder.setTitle(R.string.title_input_option);

        // A stored status s preselects item s - 1, and tapping item i sets i + 1, so item 0 maps
        // to 1 and item 1 maps to 2. Only the OK button writes the value into the entry; Cancel
        // discards the tapped choice.
        builder.setSingleChoiceItems(weightInputs, mealStatus - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mealStatus = 1 + which;
            }
        }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (layoutId == R.id.iw_weight_layout_morning) {
                    weight.setWeightMorningStatus(mealStatus);
                } else if (layoutId == R.id.iw_weight_layout_noon) {
                    weight.setWeightNoonStatus(mealStatus);
                } else if (layoutId == R.id.iw_weight_layout_night) {
                    weight.setWeightNightStatus(mealStatus);
                }
                dialog.dismiss();
                refreshViews();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Offers wheel entry (index 0) or keypad entry (index 1); the chosen index is used directly as
     * inputMode.
     */
    private void showInputModeDialog() {
        String[] inputs = new String[]{
                getString(R.string.label_weight_picker_wheel),
                getString(R.string.label_weight_picker_direct)};

        Context context = AppUtils.getDialogContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Set the dialog title
        builder.setTitle(R.string.title_input_option);

        // The current mode is preselected. A tap changes inputMode for this fragment at once; OK
        // also saves it under PARAM_WEIGHT_INPUT, and Cancel only closes the dialog.
        builder.setSingleChoiceItems(inputs, inputMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputMode = which;
            }
        }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.putInt(getActivity(), "PARAM_WEIGHT_INPUT", inputMode);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Multi-choice dialog that switches rows on or off. The saved list is reloaded first, so the
     * checkboxes show the stored state rather than toggles left over from an earlier cancelled
     * dialog.
     */
    private void showOptionsDialog() {
        loadWeightOptions();
        // options and optionSet are parallel arrays: the label at index i toggles the layout id at
        // index i. Both must be changed together and keep the same length, and checkedOptionSet
        // takes its size from optionSet.
        String[] options = new String[]{
                getString(R.string.label_weight_morning),
                getString(R.string.label_weight_noon),
                getString(R.string.label_weight_night),
                getString(R.string.label_fat),
                getString(R.string.label_visceral_fat),
                getString(R.string.label_muscle),
                getString(R.string.label_bones),
                getString(R.string.label_body_water),
                getString(R.string.label_heart_rate),
                getString(R.string.label_bmr),
                getString(R.string.label_calf),
                getString(R.string.label_bicep),
                getString(R.string.label_neck),
                getString(R.string.label_waist),
                getString(R.string.label_wrist),
                getString(R.string.label_forearm),
                getString(R.string.label_hips),
                getString(R.string.label_bust),
                getString(R.string.label_belly),
                getString(R.string.label_thighs),
                getString(R.string.label_chest),
                getString(R.string.label_diet),
                getString(R.string.label_activity),
                getString(R.string.label_comment)
        };

        final int[] optionSet = new int[]{
                R.id.iw_weight_layout_morning,
                R.id.iw_weight_layout_noon,
                R.id.iw_weight_layout_night,
                R.id.iw_fat_layout,
                R.id.iw_visceral_fat_layout,
                R.id.iw_muscle_layout,
                R.id.iw_bones_layout,
                R.id.im_water_layout,
                R.id.im_heart_layout,
                R.id.im_bmr_layout,
                R.id.im_calf_layout,
                R.id.im_bicep_layout,
                R.id.im_neck_layout,
                R.id.im_waist_layout,
                R.id.im_wrist_layout,
                R.id.im_foream_layout,
                R.id.im_hip_layout,
                R.id.im_bust_layout,
                R.id.im_belly_layout,
                R.id.im_thighs_layout,
                R.id.im_chest_layout,
                R.id.pl_rate_activity,
                R.id.pl_rate_diet,
                R.id.wt_diary_layout
        };
        final boolean[] checkedOptionSet = new boolean[optionSet.length];
        for(int i = 0; i < checkedOptionSet.length; i++) {
            // Each checkbox starts checked when its layout id is already in the saved list.
            checkedOptionSet[i] = visibleOptions.contains(optionSet[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog title
        builder.setTitle(R.string.title_input_option);

        builder.setMultiChoiceItems(options, checkedOptionSet, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which,
                boolean isChecked) {
                // Toggles edit visibleOptions directly. An id is added only when its box goes from
                // unchecked to checked, so the list does not collect duplicates from this dialog.
                if(isChecked) {
                    visibleOptions.add(Integer.valueOf(optionSet[which]));
                } else {
                    visibleOptions.remove(Integer.valueOf(optionSet[which]));
                }
            }
        }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK stores the list as JSON and runs the visibility pass again. Cancel keeps the
                // in-memory edits, which the next loadWeightOptions throws away.
                AppUtils.setPreference(getActivity(), "PARAM_WEIGHT_OPTION", gson.toJson(visibleOptions));
                updateLayoutVisibility();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * For wheel mode, the preset is the morning reading, or the reference total when the reading
     * is 0. For keypad mode, fillPickerValue sets the same preset. If setting up either picker
     * throws, a keypad picker opens instead, without a preset.
     */
    private void showMorningWeightInput(View view) {
        try {
            if (inputMode == 0) {
                showWheelPicker(weight.getWeightMorning() > 0 ? weight.getWeightMorning() : referenceWeight.getWeight(), view.getId());
            } else {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                        .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                            @Override
                            public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                          boolean isNegative, BigDecimal fullNumber) {
                                // fullNumber is the number exactly as typed; it is stored as a
                                // double and the screen is redrawn.
                                weight.setWeightMorning(fullNumber.doubleValue());
                                refreshViews();
                            }
                        })
                        .setMinNumber(new BigDecimal(0))
                        .setPlusMinusVisibility(View.INVISIBLE);
                fillPickerValue(R.id.iw_weight_layout_morning, npb);
                npb.show();
            }
        } catch (Exception ex) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                      boolean isNegative, BigDecimal fullNumber) {
                            weight.setWeightMorning(fullNumber.doubleValue());
                            refreshViews();
                        }
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            npb.show();
        }
    }

    /**
     * In both modes the preset falls back in order: noon reading, then morning reading, then the
     * reference total, taking the first value above 0. The keypad picker opened in the catch block
     * keeps the fillPickerValue preset.
     */
    private void showNoonWeightInput(View view) {
        try {
            if (inputMode == 0) {
                double weightSource = referenceWeight.getWeight();
                if(weight.getWeightNoon() > 0) {
                    weightSource = weight.getWeightNoon();
                } else if (weight.getWeightMorning() > 0){
                    weightSource = weight.getWeightMorning();
                }
                showWheelPicker(weightSource, view.getId());
            } else {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                        .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                            @Override
                            public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                          boolean isNegative, BigDecimal fullNumber) {
                                weight.setWeightNoon(fullNumber.doubleValue());
                                refreshViews();
                            }
                        })
                        .setMinNumber(new BigDecimal(0))
                        .setPlusMinusVisibility(View.INVISIBLE);
                fillPickerValue(R.id.iw_weight_layout_noon, npb);
                npb.show();
            }
        } catch (Exception ex) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                      boolean isNegative, BigDecimal fullNumber) {
                            weight.setWeightNoon(fullNumber.doubleValue());
                            refreshViews();
                        }
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            fillPickerValue(R.id.iw_weight_layout_noon, npb);
            npb.show();
        }
    }

    /**
     * The preset falls back in order: night, then noon, then morning, then the reference total,
     * taking the first value above 0. The keypad fallback in the catch block keeps the same preset
     * through fillPickerValue.
     */
    private void showNightWeightInput(View view) {
        try {
            if (inputMode == 0) {
                double weightSource = referenceWeight.getWeight();
                if(weight.getWeightNight() > 0) {
                    weightSource = weight.getWeightNight();
                } else if (weight.getWeightNoon() > 0){
                    weightSource = weight.getWeightNoon();
                } else if(weight.getWeightMorning() > 0) {
                    weightSource = weight.getWeightMorning();
                }
                showWheelPicker(weightSource, view.getId());
            } else {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                        .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                            @Override
                            public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                          boolean isNegative, BigDecimal fullNumber) {
                                weight.setWeightNight(fullNumber.doubleValue());
                                refreshViews();
                            }
                        })
                        .setMinNumber(new BigDecimal(0))
                        .setPlusMinusVisibility(View.INVISIBLE);
                fillPickerValue(R.id.iw_weight_layout_night, npb);
                npb.show();
            }
        } catch (Exception ex) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                      boolean isNegative, BigDecimal fullNumber) {
                            weight.setWeightNight(fullNumber.doubleValue());
                            refreshViews();
                        }
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            fillPickerValue(R.id.iw_weight_layout_night, npb);
            npb.show();
        }
    }

    /**
     * The three menu groups share one sheet. Each show*Menu hides all of them and then shows its
     * own, so only one group is visible at a time.
     */
    private void hideMenuItems() {
        rootView.findViewById(R.id.menu_edit_weight).setVisibility(View.GONE);
        rootView.findViewById(R.id.menu_edit_fat).setVisibility(View.GONE);
        rootView.findViewById(R.id.menu_edit_bmr).setVisibility(View.GONE);
    }

    /**
     * Opens the value/time/meal menu for a period row that already has a reading, remembering the
     * row in pendingView. A null view does nothing.
     */
    private void showWeightMenu(View view) {
        if(view == null) return;
        try {
            pendingView = view;
            hideMenuItems();
            rootView.findViewById(R.id.menu_edit_weight).setVisibility(View.VISIBLE);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the sheet cannot be shown, the value picker for the same row opens directly,
            // using the pendingView set above.
            editWeightInput();
        }
    }

    /**
     * Closes the menu and opens the value picker for the remembered row. Ids other than the three
     * period rows are ignored, and a null pendingView only closes the sheet.
     */
    public void editWeightInput() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if(pendingView == null) return;
        if (pendingView.getId() == R.id.iw_weight_layout_morning) {
            showMorningWeightInput(pendingView);
        } else  if (pendingView.getId() == R.id.iw_weight_layout_noon) {
            showNoonWeightInput(pendingView);
        } else  if (pendingView.getId() == R.id.iw_weight_layout_night) {
            showNightWeightInput(pendingView);
        }
    }

    /**
     * Closes the menu and opens the time dialog for the remembered row; editWeightTime(int)
     * ignores any other id.
     */
    public void editWeightTime() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if(pendingView == null) return;
        editWeightTime(pendingView.getId());
    }

    /**
     * Closes the menu and opens the meal-status dialog for the remembered row.
     */
    public void editWeightMeal() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if(pendingView == null) return;
        showMealStatusDialog(pendingView.getId());
    }

    /**
     * Opens the fat menu (manual input, automatic, calculator). The row is remembered but is not
     * read by the fat menu handlers.
     */
    private void showFatMenu(View view) {
        if(view == null) return;
        pendingView = view;
        hideMenuItems();
        rootView.findViewById(R.id.menu_edit_fat).setVisibility(View.VISIBLE);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Opens the BMR menu (manual input, automatic). It is reached only after a BMR method has been
     * chosen, because onClick checks bmrCalInit first.
     */
    private void showBmrMenu(View view) {
        if(view == null) return;
        pendingView = view;
        hideMenuItems();
        rootView.findViewById(R.id.menu_edit_bmr).setVisibility(View.VISIBLE);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Central dispatcher for every row, menu item and the save button, chosen by view id. Weight
     * and body-composition edits redraw through refreshViews; measurement edits redraw through
     * refreshMeasureViews.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iw_weight_layout) {
            try {
                if (inputMode == 0) {
                    // A total of 0 falls back to the reference entry's total, and referenceWeight
                    // is never null here because init and selectDate fall back to the entry
                    // itself.
                    showWheelPicker((weight.getWeight() > 0 ? weight : referenceWeight).getWeight(), v.getId());
                } else {
                    NumberPickerBuilder npb = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                            .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                                @Override
                                public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                              boolean isNegative, BigDecimal fullNumber) {
                                    weight.setWeight(fullNumber.doubleValue());
                                    refreshViews();
                                }
                            })
                            .setMinNumber(new BigDecimal(0))
                            .setPlusMinusVisibility(View.INVISIBLE);
                    // The preset is rounded half-up to two places, so 72.456 becomes 72.46. When
                    // both the entry's total and the reference total are 0, the picker opens
                    // blank.
                    if(weight.getWeight() > 0) {
                        npb.setCurrentNumber(new BigDecimal(weight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        if(referenceWeight != null && referenceWeight.getWeight() > 0) {
                            npb.setCurrentNumber(new BigDecimal(referenceWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                        }
                    }
                    npb.show();
                }
            } catch (Exception ex) {
                // Fallback when building the preferred picker throws: a keypad picker with the
                // same preset logic.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                        .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                            @Override
                            public void onDialogNumberSet(int viewId, BigInteger major, double minor,
                                                          boolean isNegative, BigDecimal fullNumber) {
                                weight.setWeight(fullNumber.doubleValue());
                                refreshViews();
                            }
                        })
                        .setMinNumber(new BigDecimal(0))
                        .setPlusMinusVisibility(View.INVISIBLE);
                if(weight.getWeight() > 0) {
                    npb.setCurrentNumber(new BigDecimal(weight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    if(referenceWeight != null && referenceWeight.getWeight() > 0) {
                        npb.setCurrentNumber(new BigDecimal(referenceWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                }
                npb.show();
            }
        } else if (v.getId() == R.id.iw_date_layout) {
            // Use the stored date, or today, as the default date in the picker
            Date date = AppUtils.parseDate(String.valueOf(weight.getDateAdded()), "yyyyMMdd");
            // dateAdded is parsed as yyyyMMdd digits. If parsing gives null, the calendar stays at
            // now and the picker opens on today.
            final Calendar c = Calendar.getInstance();
            if(date != null) c.setTime(date);
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, and DatePickerDialog takes a zero-based month as well,
            // so the value is passed on without adjustment.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and show it
            new DatePickerDialog(
                    AppUtils.getDialogContext(getActivity()),
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        // Only the date comes from the dialog. The time is set to 12:00:00 before
                        // conversion, and the milliseconds of the current moment are left as they
                        // are.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year1);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.HOUR_OF_DAY, 12);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        // selectDate loads or creates the entry for that day and reports it to the
                        // host.
                        selectDate(AppUtils.toDateValue(calendar.getTime()));
                    }, year, month, day).show();
        } else if (v.getId() == R.id.iw_fat_layout) {
            showFatMenu(v);
        } else if (v.getId() == R.id.iw_weight_layout_morning) {
            // A period row with no reading opens the value picker directly. Once it has a reading,
            // taps open the menu so that time and meal status can be edited too.
            if(weight.getWeightMorning() == 0) {
                showMorningWeightInput(v);
            } else {
                showWeightMenu(v);
            }
        } else if (v.getId() == R.id.iw_weight_layout_noon) {
            if(weight.getWeightNoon() == 0) {
                showNoonWeightInput(v);
            } else {
                showWeightMenu(v);
            }
        } else if (v.getId() == R.id.iw_weight_layout_night) {
            if(weight.getWeightNight() == 0) {
                showNightWeightInput(v);
            } else {
                showWeightMenu(v);
            }
        } else if (v.getId() == R.id.iw_muscle_layout) {
            // A value of 0 counts as unset, and the preset then comes from
            // WeightRepository.getDefaultValue for the column. If that is also 0, the picker opens
            // blank. Muscle, water, visceral fat and bones are preset and stored without unit
            // conversion.
            double preValue = weight.getMuscle() == 0 ? WeightRepository.getDefaultValue(Weight.COL_MUSCLE) : weight.getMuscle();
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setMuscle(fullNumber.doubleValue());
                        refreshViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) npb.setCurrentNumber(new BigDecimal(preValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            npb.show();
        } else if (v.getId() == R.id.im_heart_layout) {
            double preValue = weight.getHeartRate() == 0 ? WeightRepository.getDefaultValue(Weight.COL_HEART_RATE) : weight.getHeartRate();
            // Same pattern as muscle, but the decimal key is hidden, so a heart rate can only be
            // typed as a whole number.
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setHeartRate(fullNumber.doubleValue());
                        refreshViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setDecimalVisibility(View.INVISIBLE)
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) npb.setCurrentNumber(new BigDecimal(preValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            npb.show();
        } else if (v.getId() == R.id.im_waist_layout) {
            // For measurement rows, a stored value goes through toDisplayMeasure, and the preset
            // then goes through toStorageMeasure and AppUtils.round before showNumberPicker. The
            // typed number is stored as entered, and only the measurement labels are redrawn.
            double preValue = weight.getWaist() == 0 ? WeightRepository.getDefaultValue(Weight.COL_WAIST) : UnitUtils.toDisplayMeasure(weight.getWaist());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setWaist(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_neck_layout) {
            double preValue = weight.getNeck() == 0 ? WeightRepository.getDefaultValue(Weight.COL_NECK) : UnitUtils.toDisplayMeasure(weight.getNeck());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setNeck(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_wrist_right_layout) {
            double preValue = weight.getWristRight() == 0 ? WeightRepository.getDefaultValue(Weight.COL_WRIST_RIGHT) : UnitUtils.toDisplayMeasure(weight.getWristRight());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setWristRight(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_wrist_left_layout) {
            double preValue = weight.getWristLeft() == 0 ? WeightRepository.getDefaultValue(Weight.COL_WRIST_LEFT) : UnitUtils.toDisplayMeasure(weight.getWristLeft());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setWristLeft(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_hip_layout) {
            double preValue = weight.getHip() == 0 ? WeightRepository.getDefaultValue(Weight.COL_HIP) : UnitUtils.toDisplayMeasure(weight.getHip());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setHip(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_foream_left_layout) {
            double preValue = weight.getForearmLeft() == 0 ? WeightRepository.getDefaultValue(Weight.COL_FOREAM_LEFT) : UnitUtils.toDisplayMeasure(weight.getForearmLeft());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setForearmLeft(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_foream_right_layout) {
            double preValue = weight.getForearmRight() == 0 ? WeightRepository.getDefaultValue(Weight.COL_FOREAM_RIGHT) : UnitUtils.toDisplayMeasure(weight.getForearmRight());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setForearmRight(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_bicep_layout) {
            double preValue = weight.getBicep() == 0 ? WeightRepository.getDefaultValue(Weight.COL_BICEP) : UnitUtils.toDisplayMeasure(weight.getBicep());
            showNumberPicker((viewId, major, minor, isNegative, fullNumber) -> {
                weight.setBicep(fullNumber.doubleValue());
                refreshMeasureViews();
            }, AppUtils.round(UnitUtils.toStorageMeasure(preValue)));
        } else if (v.getId() == R.id.im_bmr_layout) {
            // The first BMR tap asks how BMR should be obtained; after that the BMR menu opens.
            if (!bmrCalInit) {
                showBmrCalcDialog();
            } else {
                showBmrMenu(v);
            }
        } else if (v.getId() == R.id.im_bust_layout) {
            // Same flow as the showNumberPicker measurement rows, with the builder written out
            // here; the preset is rounded half-up to two places and left out when it is 0.
            double preValue = weight.getBust() == 0 ? WeightRepository.getDefaultValue(Weight.COL_BUST) : UnitUtils.toDisplayMeasure(weight.getBust());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setBust(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_chest_layout) {
            double preValue = weight.getChest() == 0 ? WeightRepository.getDefaultValue(Weight.COL_CHEST) : UnitUtils.toDisplayMeasure(weight.getChest());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setChest(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_belly_layout) {
            double preValue = weight.getBelly() == 0 ? WeightRepository.getDefaultValue(Weight.COL_BELLY) : UnitUtils.toDisplayMeasure(weight.getBelly());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setBelly(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_thighs_left_layout) {
            double preValue = weight.getThighsLeft() == 0 ? WeightRepository.getDefaultValue(Weight.COL_THIGHS_LEFT) : UnitUtils.toDisplayMeasure(weight.getThighsLeft());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setThighsLeft(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_thighs_right_layout) {
            double preValue = weight.getThighsRight() == 0 ? WeightRepository.getDefaultValue(Weight.COL_THIGHS_RIGHT) : UnitUtils.toDisplayMeasure(weight.getThighsRight());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setThighsRight(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_calf_left_layout) {
            double preValue = weight.getCalfLeft() == 0 ? WeightRepository.getDefaultValue(Weight.COL_CALF_LEFT) : UnitUtils.toDisplayMeasure(weight.getCalfLeft());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setCalfLeft(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();
        } else if (v.getId() == R.id.im_calf_right_layout) {
            double preValue = weight.getCalfRight() == 0 ? WeightRepository.getDefaultValue(Weight.COL_CALF_RIGHT) : UnitUtils.toDisplayMeasure(weight.getCalfRight());
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setCalfRight(fullNumber.doubleValue());
                        refreshMeasureViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) {
                npb.setCurrentNumber
                        (new BigDecimal(AppUtils.round(UnitUtils.toStorageMeasure(preValue)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.show();

        } else if (v.getId() == R.id.im_water_layout) {
            // Water is a percentage and is preset from the stored value or from the column
            // default, without unit conversion.
            double preValue = weight.getWater() == 0 ? WeightRepository.getDefaultValue(Weight.COL_WATER) : weight.getWater();
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setWater(fullNumber.doubleValue());
                        refreshViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) npb.setCurrentNumber(new BigDecimal(preValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            npb.show();
        } else if (v.getId() == R.id.iw_visceral_fat_layout) {
            double preValue = weight.getVisceralFat() == 0 ? WeightRepository.getDefaultValue(Weight.COL_VISCERAL_FAT) : weight.getVisceralFat();
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setVisceralFat(fullNumber.doubleValue());
                        refreshViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) npb.setCurrentNumber(new BigDecimal(preValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            npb.show();
        } else if (v.getId() == R.id.iw_bones_layout) {
            double preValue = weight.getBones() == 0 ? WeightRepository.getDefaultValue(Weight.COL_BONES) : weight.getBones();
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                    .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                        weight.setBones(fullNumber.doubleValue());
                        refreshViews();
                    })
                    .setMinNumber(new BigDecimal(0))
                    .setPlusMinusVisibility(View.INVISIBLE);
            if (preValue != 0) npb.setCurrentNumber(new BigDecimal(preValue).setScale(2, BigDecimal.ROUND_HALF_UP));
            npb.show();
        } else if (v.getId() == R.id.menu_edit_weight_input) {
            editWeightInput();
        } else if (v.getId() == R.id.menu_edit_weight_time) {
            editWeightTime();
        } else if (v.getId() == R.id.menu_edit_weight_meal) {
            editWeightMeal();
        } else if (v.getId() == R.id.menu_edit_fat_auto) {
            // Fat is reset to 0 before getFatValue(goal, true) runs, so that call sees the entry
            // without a fat value; its result is stored and the menu closes.
            weight.setFat(0);
            weight.setFat(weight.getFatValue(goal,true));
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            refreshViews();
        } else if (v.getId() == R.id.menu_edit_fat_input) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showFatPicker();
        }  else if (v.getId() == R.id.menu_edit_fat_calculator) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Started through the activity with request code 30001; onActivityResult reads the
            // PARAM_VALUE extra from the result.
            Intent intent = new Intent(getActivity(), BodyFatActivity.class);
            getActivity().startActivityForResult(intent, 30001);
        }  else if (v.getId() == R.id.menu_edit_bmr_auto) {
            // Same pattern as automatic fat: BMR is set to 0, then getBmr(true, goal) supplies the
            // stored value.
            weight.setBmr(0);
            weight.setBmr(weight.getBmr(true, goal));
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            refreshViews();
        } else if (v.getId() == R.id.menu_edit_bmr_input) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showBmrPicker();
        } else if (v.getId() == R.id.btn_save) {
            // Saving is requested by posting OffsetEvent(22). This fragment's own handler ignores
            // that offset, so storing the entry is left to other subscribers.
            EventBus.getDefault().post(new OffsetEvent(22));
        }
    }

    /**
     * Shared keypad picker with a minimum of 0 and no sign key. A value of 0 means no preset;
     * otherwise the value is rounded half-up to two places. new BigDecimal(double) uses the exact
     * binary value, so 1.005, which is stored just below that, becomes 1.00.
     */
    private void showNumberPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, double value) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .addNumberPickerDialogHandler(listener)
                .setMinNumber(new BigDecimal(0))
                .setPlusMinusVisibility(View.INVISIBLE);
        if (value != 0) npb.setCurrentNumber
                (new BigDecimal(value)
                .setScale(2, BigDecimal.ROUND_HALF_UP));
        npb.show();
    }

    /**
     * Redraws the weight and body-composition part of the screen from weight and goal, then calls
     * WeightCallback.onCancel on the host, so the host activity must implement WeightCallback.
     * Values of 0 or less show as "--" followed by their unit.
     */
    public void refreshViews() {

        this.decimalFormat = new DecimalFormat("#.##");

        if (goal == null) {
            // The goal is loaded lazily here when init received null, and then kept for later
            // calls.
            this.goal = GoalQuery.getGoal();
        }
        // A gender value of 1L lists wrist, waist, hips and forearm as the measurements the fat
        // calculation uses; every other value lists only the waist.
        measureHint.setText(goal.getGender() == 1L
                ? getString(R.string.label_measure) + ": " + getString(R.string.label_wrist) + ", "
                + getString(R.string.label_waist) + "," + getString(R.string.label_hips) + ", "
                + getString(R.string.label_forearm)
                : getString(R.string.label_measure) + ": " + getString(R.string.label_waist));
        String wUnit = " " + UnitUtils.getWeightUnit();
        // A null entry is replaced by today's stored entry, or by a new entry with weight 0 and
        // progress 0, which is reported to the host through onSaved.
        if (weight == null) {
            weight = WeightRepository.getByDate(AppUtils.getToday());
            if (weight == null) {
                weight = new Weight();
                weight.setDateAdded(AppUtils.getToday());
                weight.setProgress(0);
                weight.setWeight(0);
                ((WeightCallback) getActivity()).onSaved(weight);
            }
        }

        dateValue.setText(AppUtils.formatDate(weight.getDateAdded()));
        weightValue.setText(weight.getWeight() > 0 ? decimalFormat.format(weight.getWeight()) + wUnit : "--" + wUnit);

        morningWeightValue.setText(weight.getWeightMorning() > 0 ? decimalFormat.format(weight.getWeightMorning()) + wUnit : "--" + wUnit);
        noonWeightValue.setText(weight.getWeightNoon() > 0 ? decimalFormat.format(weight.getWeightNoon()) + wUnit : "--" + wUnit);
        nightWeightValue.setText(weight.getWeightNight() > 0 ? decimalFormat.format(weight.getWeightNight()) + wUnit : "--" + wUnit);
        muscleValue.setText(weight.getMuscle() > 0 ? decimalFormat.format(weight.getMuscle()) + "%" : "-- %");

        waterValue.setText(weight.getWater() > 0 ? decimalFormat.format(weight.getWater()) + "%": "-- %" );
        bonesValue.setText(weight.getBones() > 0 ? decimalFormat.format(weight.getBones()) + "%": "-- %" );
        heartRateValue.setText(weight.getHeartRate() > 0 ? decimalFormat.format(weight.getHeartRate()) + " BPM" : "-- BPM");

        try {
            // BMI is computed from the goal's height and the entry's total weight. A result of 0
            // or less hides the BMI chip, and bmiValue itself is always hidden, because the BMI
            // appears in weightBmiValue.
            double weightBmi = AppUtils.calculateBmi(goal.getHeight(), weight.getWeight());
            bmiValue.setVisibility(View.GONE);
            weightBmiValue.setVisibility(weightBmi > 0 ? View.VISIBLE : View.GONE);

            if (weightBmi > 0 ) {
                // Builds two styled pieces: the BMI label with its value, and a category label
                // from getBmiLabel. Both take one color when isHealthyBmi holds and Color.RED
                // otherwise.
                SpannableString weightBmiToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(4)
                        .setColor(AppUtils.isHealthyBmi(weightBmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                        .setText(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                        .appendText(" " + weightBmi + " ")
                        .setSize(20f)
                        .build().getText(), "  ", new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(AppUtils.isHealthyBmi(weightBmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                        .setSize(20f)
                        .setText(" " + AppUtils.getBmiLabel(getContext(), weightBmi) + " ")
                        .build().getText()));
                weightBmiValue.setText(weightBmiToShow);
            }

            // Each meal chip appears only when its status is above 0 and reads before-meal only
            // when the status equals MealType.BEFORE_MEAL; any other positive status reads
            // after-meal.
            morningMealStatus.setVisibility(weight.getWeightMorningStatus() > 0 ? View.VISIBLE : View.GONE);
            if (weight.getWeightMorningStatus() > 0) {
                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(weight.getWeightMorningStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setText(" " + (weight.getWeightMorningStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal)) + " ")
                        .setSize(20f)
                        .build().getText()));
                morningMealStatus.setText(individualStatusToShow);
            }
            noonMealStatus.setVisibility(weight.getWeightNoonStatus() > 0 ? View.VISIBLE : View.GONE);
            if (weight.getWeightNoonStatus() > 0) {
                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(weight.getWeightNoonStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setText(" " + (weight.getWeightNoonStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal)) + " ")
                        .setSize(20f)
                        .build().getText()));
                noonMealStatus.setText(individualStatusToShow);
            }
            nightMealStatus.setVisibility(weight.getWeightNightStatus() > 0 ? View.VISIBLE : View.GONE);

            if (weight.getWeightNightStatus() > 0) {
                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(weight.getWeightNightStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setText(" " + (weight.getWeightNightStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal)) + " ")
                        .setSize(20f)
                        .build().getText()));
                nightMealStatus.setText(individualStatusToShow);
            }

            // getBmrString receives the compute flag, so the label follows the method chosen in
            // showBmrCalcDialog.
            bmrValue.setText(weight.getBmrString(bmrCalEnable, goal));

            long morningTime = weight.getWeightMorningTime();
            morningTimeValue.setVisibility(morningTime > 0 ? View.VISIBLE : View.GONE);
            if (morningTime > 0) {
                // Seconds since midnight are shown as HH:mm; for example 29700 gives 29700/3600 =
                // 8 and (29700 % 3600)/60 = 15, which reads "08:15". A time of exactly 0 counts as
                // not set and hides the label.
                String strTime = String.format(Locale.getDefault(), "%02d:%02d", morningTime / 3600, (morningTime % 3600) / 60);
                morningTimeValue.setText(strTime);
            }

            long noonTime = weight.getWeightNoonTime();
            noonTimeValue.setVisibility(noonTime > 0 ? View.VISIBLE : View.GONE);
            if (noonTime > 0) {
                String strTime = String.format(Locale.getDefault(), "%02d:%02d", noonTime / 3600, (noonTime % 3600) / 60);
                noonTimeValue.setText(strTime);
            }

            long nightTime = weight.getWeightNightTime();
            nightTimeValue.setVisibility(nightTime > 0 ? View.VISIBLE : View.GONE);
            if (weight.getWeightNightTime() > 0) {
                String strTime = String.format(Locale.getDefault(), "%02d:%02d", nightTime / 3600, (nightTime % 3600) / 60);
                nightTimeValue.setText(strTime);
            }

        } catch (Exception ex) {
            // A failure anywhere in the block leaves the later labels as they were and shows "--"
            // for BMI and BMR. The fat redraw and the onCancel call after the block still run.
            ex.printStackTrace();
            bmiValue.setText("--");
            bmrValue.setText("--");
        }

        // Fat, visceral fat and muscle are redrawn on every refresh, so any edit that calls
        // refreshViews also updates their mass conversions.
        refreshFatViews();

        ((WeightCallback) getActivity()).onCancel();
    }

    /**
     * A rating of 0 shows an empty label. The stored double is cast to float for the bar.
     */
    public void refreshRatings(){
        double dietRating = weight.getRateDiet();
        dietRateValue.setText(dietRating > 0 ? String.valueOf(dietRating) : "");
        dietRatingBar.setRating((float) dietRating);

        double activityRating = weight.getRateActivity();
        activityRateValue.setText(activityRating > 0 ? String.valueOf(activityRating) : "");
        activityRatingBar.setRating((float) activityRating);
    }

    /**
     * Shows fat, visceral fat and muscle percentages, each with its mass in the current weight
     * unit: total weight times percent / 100. For example, 80 at 25% gives divide(25, 100) = 0.25
     * and multiply(80, 0.25) = 20, shown through formatNumber. Each mass label is hidden when its
     * percentage is 0 or less.
     */
    public void refreshFatViews() {
        try {
            // The fat text comes from getFat(goal, false), which needs the goal set by
            // refreshViews.
            fatValue.setText(weight.getFat(goal, false));
            double fatPercent = weight.getFat();
            fatConvertedValue.setVisibility(fatPercent > 0 ? View.VISIBLE : View.GONE);
            if (fatPercent > 0) {
                double value = AppUtils.divide(fatPercent, 100);
                String mass = AppUtils.formatNumber(AppUtils.multiply(weight.getWeight(), value));

                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(Color.parseColor("#27ae60"))
                        .setText(" " + mass + " " + UnitUtils.getWeightUnit() + " ")
                        .setSize(20f)
                        .build().getText()));
                fatConvertedValue.setText(individualStatusToShow);
            }

            double visceralFatPercent = weight.getVisceralFat();
            visceralFatValue.setText(visceralFatPercent > 0 ? decimalFormat.format(weight.getVisceralFat()) + "%": "-- %");
            visceralFatConvertedValue.setVisibility(visceralFatPercent > 0 ? View.VISIBLE : View.GONE);
            if (visceralFatPercent > 0) {
                double value = AppUtils.divide(visceralFatPercent, 100);
                String mass = AppUtils.formatNumber(AppUtils.multiply(weight.getWeight(), value));

                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(Color.parseColor("#27ae60"))
                        .setText(" " + mass + " " + UnitUtils.getWeightUnit() + " ")
                        .setSize(20f)
                        .build().getText()));
                visceralFatConvertedValue.setText(individualStatusToShow);
            }

            double musclePercent = weight.getMuscle();
            muscleValue.setText(musclePercent > 0 ? decimalFormat.format(musclePercent)  + "%": "-- %");
            muscleConvertedValue.setVisibility(musclePercent > 0 ? View.VISIBLE : View.GONE);
            if (musclePercent > 0) {
                double value = AppUtils.divide(musclePercent, 100);
                String mass = AppUtils.formatNumber(AppUtils.multiply(weight.getWeight(), value));

                SpannableString individualStatusToShow = new SpannableString(TextUtils.concat(new StyledText.StyledTextBuilder()
                        .setStyle(2)
                        .setColor(Color.parseColor("#27ae60"))
                        .setText(" " + mass + " " + UnitUtils.getWeightUnit() + " ")
                        .setSize(20f)
                        .build().getText()));
                muscleConvertedValue.setText(individualStatusToShow);
            }
        } catch (Exception ex) {
            // On failure only the fat label is reset to "--"; the other labels keep what they
            // showed before.
            fatValue.setText("--");
            ex.printStackTrace();
        }
    }

    /**
     * Redraws every measurement label with the current length unit, plus the waist-to-hip ratio.
     * It returns early when waistValue is null, meaning the views were never bound, as happens
     * under DashboardActivity.
     */
    public void refreshMeasureViews() {
        decimalFormat = new DecimalFormat("#.##"); // reset measure to 2 digit
        if (waistValue == null) return;
        String fUnit = " " + UnitUtils.getLengthUnit();

        bicepValue.setText(weight.getBicep() > 0 ? decimalFormat.format(weight.getBicep()) + fUnit : "--" + fUnit);
        neckValue.setText(weight.getNeck() > 0 ? decimalFormat.format(weight.getNeck()) + fUnit : "--" + fUnit);
        waistValue.setText(weight.getWaist() > 0 ? decimalFormat.format(weight.getWaist()) + fUnit : "--" + fUnit);
        wristLeftValue.setText(weight.getWristLeft() > 0 ? decimalFormat.format(weight.getWristLeft()) + fUnit : "--" + fUnit);
        forearmLeftValue.setText(weight.getForearmLeft() > 0 ? decimalFormat.format(weight.getForearmLeft()) + fUnit : "--" + fUnit);
        thighsLeftValue.setText(weight.getThighsLeft() > 0 ? decimalFormat.format(weight.getThighsLeft()) + fUnit : "--" + fUnit);
        calfLeftValue.setText(weight.getCalfLeft() > 0 ? decimalFormat.format(weight.getCalfLeft()) + fUnit : "--" + fUnit);
        wristRightValue.setText(weight.getWristRight() > 0 ? decimalFormat.format(weight.getWristRight()) + fUnit : "--" + fUnit);
        forearmRightValue.setText(weight.getForearmRight() > 0 ? decimalFormat.format(weight.getForearmRight()) + fUnit : "--" + fUnit);
        thighsRightValue.setText(weight.getThighsRight() > 0 ? decimalFormat.format(weight.getThighsRight()) + fUnit : "--" + fUnit);
        calfRightValue.setText(weight.getCalfRight() > 0 ? decimalFormat.format(weight.getCalfRight()) + fUnit : "--" + fUnit);
        hipValue.setText(weight.getHip() > 0 ? decimalFormat.format(weight.getHip()) + fUnit : "--" + fUnit);
        bustValue.setText(weight.getBust() > 0 ? decimalFormat.format(weight.getBust()) + fUnit : "--" + fUnit);
        chestValue.setText(weight.getChest() > 0 ? decimalFormat.format(weight.getChest())  + fUnit: "--" + fUnit);
        bellyValue.setText(weight.getBelly() > 0 ? decimalFormat.format(weight.getBelly())  + fUnit: "--" + fUnit);
        double whr = 0;

        // The ratio is computed only when both waist and hip are above 0, so the hip is never a
        // zero divisor. For example, waist 80 and hip 100 give 0.8, shown as "0.8".
        if(weight.getWaist() > 0 && weight.getHip() > 0) {
          whr = AppUtils.divide(weight.getWaist(), weight.getHip());
        }
        whrValue.setText(whr > 0 ? decimalFormat.format(BodyFatCalculator.calculateWhr(weight.getWaist(), weight.getHip())) : "--");
        whrValue.setText(whr > 0 ? decimalFormat.format(whr)  : "--");
    }

    /**
     * Puts the entry's diary text into the editor, looking the view up again if the field is not
     * set. Failures are logged and leave the editor unchanged.
     */
    public void refreshDiary() {
        try {
            if (diaryEdit == null) {
                diaryEdit = (EditText) rootView.findViewById(R.id.sl_diary);
            }
            diaryEdit.setText(weight.getDiary());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The preset is the entry's fat, or else the fat of the last earlier entry that has one,
     * rounded half-up to one place, so 23.46 becomes 23.5. When neither exists, the picker opens
     * blank.
     */
    private void showFatPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                    weight.setFat(fullNumber.doubleValue());
                    refreshViews();
                })
                .setMinNumber(new BigDecimal(0))
                .setPlusMinusVisibility(View.INVISIBLE);
        if (weight.getFat() > 0) {
            npb.setCurrentNumber(new BigDecimal(weight.getFat()).setScale(1, BigDecimal.ROUND_HALF_UP));
        } else {
            if (this.fatSourceWeight == null) {
                // The lookup runs at most once per date, because the result is kept until
                // selectDate clears it.
                this.fatSourceWeight = WeightRepository.getPreviousWeightWith(weight.getDateAdded(), Weight.COL_FAT);
            }
            if (this.fatSourceWeight != null) {
                npb.setCurrentNumber(new BigDecimal(this.fatSourceWeight.getFat()).setScale(1, BigDecimal.ROUND_HALF_UP));
            }
        }
        npb.show();
    }

    /**
     * The preset is the entry's BMR, or else the BMR of the last earlier entry that has one.
     * intValue truncates, so 1650.7 becomes 1650. The sign key is hidden after the preset is set.
     */
    private void showBmrPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .addNumberPickerDialogHandler((viewId, major, minor, isNegative, fullNumber) -> {
                    weight.setBmr(fullNumber.doubleValue());
                    refreshViews();
                })
                .setMinNumber(new BigDecimal(0));
        if (weight.getBmr() > 0) {
            npb.setCurrentNumber(new BigDecimal(weight.getBmr()).intValue());
        } else {
            if (this.bmrSourceWeight == null) {
                this.bmrSourceWeight = WeightRepository.getPreviousWeightWith(weight.getDateAdded(), Weight.COL_BMR);
            }
            if (this.bmrSourceWeight != null) {
                npb.setCurrentNumber(new BigDecimal(this.bmrSourceWeight.getBmr()).intValue());
            }
        }
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Switches to the entry for the given date value. When the date equals the current entry's
     * date, nothing is reloaded; in both cases onSaved reports the current entry to the host.
     */
    public void selectDate(long date) {
        if (weight.getDateAdded() != date) {
            Weight dateWeight = WeightRepository.getByDate(date);
            // When no entry exists for the date, a new entry with only its date is created; it is
            // not stored here.
            if (dateWeight == null) {
                dateWeight = new Weight();
                dateWeight.setDateAdded(date);
            }
            this.weight = dateWeight;
            // Both cached preset sources depend on the date, so they are cleared to be looked up
            // again for the new day.
            this.fatSourceWeight = null;
            this.bmrSourceWeight = null;
            // The reference is recomputed for the new date, with the same fall-back to the entry
            // itself as in init.
            this.referenceWeight = WeightRepository.getPrevious(weight.getDateAdded());
            if(this.referenceWeight == null) {
                this.referenceWeight = weight;
            }
            // All four refresh steps run because every part of the screen shows the new entry.
            refreshViews();
            refreshMeasureViews();
            refreshDiary();
            refreshRatings();
        }
        ((WeightCallback) getActivity()).onSaved(weight);
    }

    /**
     * Asks once how BMR should be obtained. Item 0 is preselected, and OK stores BMR_CAL_INIT as
     * true and BMR_CAL_ENABLE as whether the last tapped index was 0. Failures while building the
     * dialog are logged and no dialog appears.
     */
    public void showBmrCalcDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bmrMethod = which;
                }
            };
            CharSequence items[] = getActivity().getResources().getStringArray(R.array.bmr_cal_list);
            builder.setSingleChoiceItems(items, 0, dialogListener);

            builder.setPositiveButton(getActivity().getString(R.string.label_ok),
                (dialog, which) -> {
                    // The two values are written with separate synchronous commits, so both are on
                    // disk before they are read back below.
                    prefs.edit().putBoolean("BMR_CAL_INIT", true).commit();
                    prefs.edit().putBoolean("BMR_CAL_ENABLE", bmrMethod == 0).commit();
                    bmrCalInit = true;
                    // The field is reread from preferences, which keeps it equal to what was just
                    // stored.
                    bmrCalEnable = prefs.getBoolean("BMR_CAL_ENABLE", false);
                    // Manual entry opens the BMR picker at once; computed BMR just redraws,
                    // showing the calculated value.
                    if(!bmrCalEnable) {
                        showBmrPicker();
                    } else {
                        refreshViews();
                    }
                    dialog.dismiss();
                });

            AlertDialog dialog = builder.create();
            dialog.setTitle(R.string.title_fat_cal_how);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the keypad preset for a period row from the first value above 0, in order: that
     * period's reading, then earlier periods of the day, then the reference total. Presets are
     * rounded half-up to two places, and ids other than the period rows set nothing.
     */
    private void fillPickerValue(int type, NumberPickerBuilder npb){
        if(type == R.id.iw_weight_layout_morning) {
            if (weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (referenceWeight != null && referenceWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(referenceWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else if(type == R.id.iw_weight_layout_noon) {
            if (weight.getWeightNoon() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNoon()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if(weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (referenceWeight != null && referenceWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(referenceWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else if(type == R.id.iw_weight_layout_night) {
            if (weight.getWeightNight() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if(weight.getWeightNoon() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNoon()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if(weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (referenceWeight != null && referenceWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(referenceWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Dialog with three wheels: a whole number from 1 to 1000, one decimal digit from 0 to 9, and
     * a period/status label from periodNames. The adapter starts at 1, so a whole part of 72
     * selects item 71, and OK reads back 71 + 1 = 72; a whole part of 0 selects item 0, which
     * shows 1.
     */
    private void showWheelPicker(double value, final int layoutId) {
        int[] values = AppUtils.splitDecimal(value);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.number_picker, null);
        final AbstractWheel numberWheel = (AbstractWheel) view.findViewById(R.id.number);
        numberWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 1000));
        // Cyclic wheels wrap around, so scrolling past 1000 returns to 1 and past 9 returns to 0.
        numberWheel.setCyclic(true);
        numberWheel.setCurrentItem(values[0] == 0 ? 0 : values[0] - 1);

        final AbstractWheel decimalWheel = (AbstractWheel) view.findViewById(R.id.point);
        decimalWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 9));
        decimalWheel.setCyclic(true);
        decimalWheel.setCurrentItem(values[1] == 0 ? 0 : values[1]);

        final AbstractWheel periodWheel = (AbstractWheel) view.findViewById(R.id.ampm);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(),
            periodNames);
        adapter.setItemResource(R.layout.wheel_text_common);
        adapter.setItemTextResource(R.id.text);
        periodWheel.setViewAdapter(adapter);

        // For period rows, the wheel index is set to the stored status as is. The total weight row
        // leaves this wheel at its default position.
        if(layoutId == R.id.iw_weight_layout_morning) {
            periodWheel.setCurrentItem(weight.getWeightMorningStatus());
        } else if(layoutId == R.id.iw_weight_layout_noon) {
            periodWheel.setCurrentItem(weight.getWeightNoonStatus());
        } else if(layoutId == R.id.iw_weight_layout_night) {
            periodWheel.setCurrentItem(weight.getWeightNightStatus());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(getActivity()));
        builder.setView(view);
        // Not cancelable, so back and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false)
        .setPositiveButton(getActivity().getString(R.string.label_ok),
            (dialog, which) -> {
                // AppUtils.combine builds the value from the whole-number wheel (item + 1) and the
                // decimal wheel's digit.
                double weightToStore = AppUtils.combine(numberWheel.getCurrentItem() + 1, decimalWheel.getCurrentItem());
                if(layoutId == R.id.iw_weight_layout_morning) {
                    weight.setWeightMorning(weightToStore);
                    // For period rows, the period wheel's index is stored as the status together
                    // with the reading.
                    weight.setWeightMorningStatus(periodWheel.getCurrentItem());
                } else if(layoutId == R.id.iw_weight_layout_noon) {
                    weight.setWeightNoon(weightToStore);
                    weight.setWeightNoonStatus(periodWheel.getCurrentItem());
                } else if(layoutId == R.id.iw_weight_layout_night) {
                    weight.setWeightNight(weightToStore);
                    weight.setWeightNightStatus(periodWheel.getCurrentItem());
                } else if(layoutId == R.id.iw_weight_layout) {
                    // The total weight row stores only the value; the period wheel is ignored for
                    // it.
                    weight.setWeight(weightToStore);
                }
                refreshViews();
                dialog.dismiss();
            })
        .setNegativeButton(getActivity().getString(R.string.label_cancel),
            (dialog, which) -> WeightInputFragment.cancelDialog(dialog, which));
        builder.show();
    }

    /**
     * Negative-button handler that cancels the dialog; the id argument is not used.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
