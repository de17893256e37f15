/*
 * Runs a dialog-style point calculator: the user enters nutrient values and a serving count
 * through number pickers, picks one of three formulas with a segmented control, and sees the
 * resulting points. Each setter stores its value and calls updateResults, which computes
 * per-serving points with PointCalculator for the current pointType and refreshes every text.
 * updateSectionVisibility shows only the nutrient rows the chosen formula reads. pointType comes
 * from setPointType or a saved preference, and a MapEvent with id 301 reloads it and clears the
 * inputs. Save either hands a "Quick-Added" Food to a FoodResultListener or asks for a title and
 * stores a "custom" Food.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.event.SelectionEvent;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.UUID;

public class PointCalFragment extends DialogFragment {
  /**
   * Created on the first save when no listener is set and reused afterwards; titleInput and
   * servingsInput live in its view and stay null until then.
   */
  private AlertDialog dialog;

  /**
   * Must be non-null before updateSectionVisibility runs; onCreateView fills it from the
   * preference when it is still empty.
   */
  private String pointType;

  /**
   * Points for one serving from the last updateResults; the shown and saved values multiply it by
   * servings.
   */
  private double points;

  /**
   * Nutrient inputs start at zero and are zeroed again by clickReset; only those the current
   * formula reads change points.
   */
  private double calories;
  private double protein;
  private double satFat;
  private double fat;
  private double carb;
  private double sugar;
  private double fiber;

  /**
   * Set to 1.0 on every onCreateView and left untouched by clickReset.
   */
  private double servings;

  private EditText titleInput;
  private EditText servingsInput;
  /**
   * When set before the view is created, save returns the food here instead of opening the title
   * dialog, and the save button reads "SAVE".
   */
  private FoodResultListener resultListener;

  private FirebaseAnalytics analytics;

  @BindView(R.id.servings_v)
  TextView vServings;

  @BindView(R.id.pointsValue)
  TextView vPoints;

  @BindView(R.id.calorie_v)
  TextView vCalorie;

  @BindView(R.id.protein_v)
  TextView vProtein;

  @BindView(R.id.sat_fat_v)
  TextView vSatFat;

  @BindView(R.id.fat_v)
  TextView vFat;

  @BindView(R.id.carb_v)
  TextView vCarb;

  @BindView(R.id.sugar_v)
  TextView vSugar;

  @BindView(R.id.fiber_v)
  TextView vFiber;

  /**
   * Rows and their separator lines are shown or hidden as a group by updateSectionVisibility.
   */
  @BindView(R.id.calorie_l)
  View calorieLayout;

  @BindView(R.id.protein_l)
  View proteinLayout;

  @BindView(R.id.sat_fat_l)
  View satFatLayout;

  @BindView(R.id.sugar_l)
  View sugarLayout;

  @BindView(R.id.fat_l)
  View fatLayout;

  @BindView(R.id.carb_l)
  View carbLayout;

  @BindView(R.id.fiber_l)
  View fiberLayout;

  @BindView(R.id.calorie_line)
  View calorieLine;

  @BindView(R.id.protein_line)
  View proteinLine;

  @BindView(R.id.sat_fat_line)
  View satFatLine;

  @BindView(R.id.sugar_line)
  View sugarLine;

  @BindView(R.id.fat_line)
  View fatLine;

  @BindView(R.id.carb_line)
  View carbLine;

  @BindView(R.id.fiber_line)
  View fiberLine;

  @BindView(R.id.btn_save)
  MaterialButton btnSave;

  @BindView(R.id.segmented_group)
  SegmentedGroup segmentedGroup;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.points_calculator, container, false);
    // Binding must come before any use of the annotated fields below.
    ButterKnife.bind(this, v);
    analytics = FirebaseAnalytics.getInstance(getActivity());

    servings = 1.0;

    // A type given through setPointType wins; otherwise the saved choice is loaded, with SMART as
    // the default.
    if (TextUtils.isEmpty(pointType)) {
      pointType = AppUtils.loadString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
    }
    setupViews(v);
    // Runs after pointType is settled because its switch reads pointType directly.
    updateSectionVisibility();
    updateResults();
    btnSave.setText(resultListener != null ? "SAVE" : "Save as my food");
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so onEventMainThread receives events only while
    // the fragment is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * The event bus calls this on the main thread for every MapEvent; only id 301 is handled, and it
   * replaces any choice made in the segmented group with the saved preference, then zeroes the
   * inputs.
   */
  public void onEventMainThread(MapEvent event) {
    if (event.getId() != 301) {
      return;
    }
    pointType = AppUtils.loadString(getActivity(), "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
    updateSectionVisibility();
    clickReset();
  }

  /**
   * A pointType matching none of the three names returns early, leaving points and every text as
   * they were.
   */
  private void updateResults() {
    if ("POINT_CALCULATOR_SMART".equalsIgnoreCase(pointType)) {
      points = PointCalculator.calculatePoints(calories, satFat, sugar, protein);
    } else if ("POINT_CALCULATOR_PLUS".equalsIgnoreCase(pointType)) {
      points = PointCalculator.calculateNutrientPoints(fat, carb, fiber, protein);
    } else if ("POINT_CALCULATOR_ORIGINAL".equalsIgnoreCase(pointType)) {
      points = PointCalculator.calculateDailyPoints(calories, fat, fiber);
    } else {
      return;
    }
    // The save button is shown only for positive points, so an all-zero form cannot be saved.
    btnSave.setVisibility(points > 0 ? View.VISIBLE : View.GONE);

    vServings.setText(formatValue(servings));
    vCalorie.setText(formatValue(calories));
    vSatFat.setText(formatValue(satFat));
    vFat.setText(formatValue(fat));
    vCarb.setText(formatValue(carb));
    vSugar.setText(formatValue(sugar));
    vFiber.setText(formatValue(fiber));
    vProtein.setText(formatValue(protein));

    // No rounding here: 3.5 points with 2 servings shows "7.0", while the saved value is rounded.
    vPoints.setText(String.valueOf(points * servings));
  }

  @OnClick(R.id.servings_v)
  void clickServings() {
    // The setter reference arrives as the ValueCallback, so the picked number flows through
    // applyPickedValue into setServings.
    showNumberPicker(this::setServings);
  }

  private void setServings(double value) {
    servings = value;
    updateResults();
  }

  @OnClick(R.id.calorie_v)
  void clickCalorie() {
    showNumberPicker(this::setCalories);
  }

  private void setCalories(double value) {
    calories = value;
    updateResults();
  }

  @OnClick(R.id.protein_v)
  void clickProtein() {
    showNumberPicker(this::setProtein);
  }

  private void setProtein(double value) {
    protein = value;
    updateResults();
  }

  @OnClick(R.id.sat_fat_v)
  void clickSatFat() {
    showNumberPicker(this::setSatFat);
  }

  private void setSatFat(double value) {
    satFat = value;
    updateResults();
  }

  @OnClick(R.id.fat_v)
  void clickFat() {
    showNumberPicker(this::setFat);
  }

  private void setFat(double value) {
    fat = value;
    updateResults();
  }

  @OnClick(R.id.carb_v)
  void clickCarb() {
    showNumberPicker(this::setCarb);
  }

  private void setCarb(double value) {
    carb = value;
    updateResults();
  }

  @OnClick(R.id.sugar_v)
  void clickSugar() {
    showNumberPicker(this::setSugar);
  }

  private void setSugar(double value) {
    sugar = value;
    updateResults();
  }

  @OnClick(R.id.fiber_v)
  void clickFiber() {
    showNumberPicker(this::setFiber);
  }

  private void setFiber(double value) {
    fiber = value;
    updateResults();
  }

  /**
   * Clears nutrients only; servings and pointType keep their values.
   */
  @OnClick(R.id.btn_reset)
  void clickReset() {
    calories = 0;
    protein = 0;
    satFat = 0;
    fat = 0;
    carb = 0;
    sugar = 0;
    fiber = 0;
    updateResults();
  }

  /**
   * Two paths: with a listener the food is saved and returned at once, otherwise a title dialog is
   * shown.
   */
  @OnClick(R.id.btn_save)
  public void showSaveFoodDialog() {
    // send result back to Fragment Listener
    if (resultListener != null) {
      Food food = new Food();
      food.setCate("food");
      food.setName("Quick-Added");
      food.setNo(UUID.randomUUID().toString());
      // Calories are truncated to int: 120.9 is stored as 120.
      food.setCalories((int) calories);
      food.setFat(fat);
      food.setFiber(fiber);
      food.setCarb(carb);
      food.setProtein(protein);
      food.setSugar(sugar);
      food.setSatFat(satFat);
      // Uses the double's text, so 1.0 servings becomes "1.0 servings".
      food.setServing(servings + " servings");
      food.setPointType(pointType);
      // The product is rounded to the nearest whole number with halves going up: 2.25 points times
      // 3 servings gives 6.75, stored as 7.
      food.setPoints(Math.round(Math.round((float) (points * servings))));
      food.save();

      resultListener.sendResult(Activity.RESULT_OK, food);

      // Closes the calculator once the listener has the saved food.
      dismiss();
      return;
    }



    // The dialog is built once; later calls clear the title and refresh the servings text before
    // showing the same dialog again.
    if (dialog == null) {
      // create a builder
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      // set title for your alert dialog
      builder.setTitle("Save as food");

      // Set up the input
      View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.point_food_dialog, null);
      new AlertDialog.Builder(getActivity()).setView(dialogView);
      titleInput = dialogView.findViewById(R.id.title);
      servingsInput = dialogView.findViewById(R.id.servings);
      servingsInput.setText(servings + " servings");
      // The servings field only displays the current count; the saved value comes from the
      // servings field of the fragment.
      servingsInput.setEnabled(false);
      FontManager.applyMuseoSlab(servingsInput);
      FontManager.applyMuseoSlab(titleInput);
      builder.setView(dialogView);


      // set positive button action
      builder.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> saveCustomFood(dialog, which));

      // set negative button action
      builder.setNegativeButton(getString(R.string.label_cancel),
        (dialog, which) -> cancelDialog(dialog, which));

      // show the alert dialog
      dialog = builder.show();
    } else {
      this.titleInput.setText("");
      // Formats to the same text as the concatenation used when the dialog was first built.
      this.servingsInput.setText(String.format("%s servings", servings));
      dialog.show();
    }
  }

  /**
   * With an empty title only a toast is shown and nothing is saved, though the dialog button still
   * closes the dialog.
   */
  private void saveCustomFood(DialogInterface dialog, int which) {
    if (TextUtils.isEmpty(titleInput.getText())) {
      Toast.makeText(getActivity(), "Title cannot be empty!", Toast.LENGTH_SHORT).show();
      return;
    }
    // The keyboard is hidden for both inputs, each through its own window token, skipping any that
    // has no input service.
    final InputMethodManager imm = (InputMethodManager) titleInput.getContext().getSystemService(
      Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
    }

    final InputMethodManager imm2 = (InputMethodManager) servingsInput.getContext().getSystemService(
      Context.INPUT_METHOD_SERVICE);
    if (imm2 != null) {
      imm2.hideSoftInputFromWindow(servingsInput.getWindowToken(), 0);
    }

    String title = titleInput.getText().toString();
    Food food = new Food();
    // Same fields and rounding as the quick-add path, but with category "custom" and the user's
    // title.
    food.setCate("custom");
    food.setName(title);
    food.setNo(UUID.randomUUID().toString());
    food.setCalories((int) calories);
    food.setFat(fat);
    food.setFiber(fiber);
    food.setCarb(carb);
    food.setProtein(protein);
    food.setSugar(sugar);
    food.setSatFat(satFat);
    food.setServing(servings + " servings");
    food.setPointType(pointType);
    food.setPoints(Math.round(Math.round((float) (points * servings))));
    food.save();
    Toast.makeText(getActivity(), "Save successfully!", Toast.LENGTH_SHORT).show();
    dialog.dismiss();

    // Posts selection event 101 after the save and logs an analytics event.
    SelectionEvent.post(101);
    AnalyticsLogger.logEvent(analytics, "save_cal_food", "save_cal_food");
  }

  private static void cancelDialog(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  /**
   * Takes effect on the next onCreateView; calling it later changes the field but does not refresh
   * the views.
   */
  public void setPointType(String pointType) {
    this.pointType = pointType;
  }

  /**
   * The host activity must supply a support fragment manager; the minimum of 0 and the hidden
   * plus/minus key keep picked values from going negative.
   */
  private void showNumberPicker(ValueCallback valueCallback) {
    NumberPickerBuilder npb = new NumberPickerBuilder()
      .setFragmentManager(getActivity().getSupportFragmentManager())
      .setStyleResId(R.style.BetterPickersDialogFragment_Light);
    npb.addNumberPickerDialogHandler((reference, number, decimal, isNegative, fullNumber) -> {
      applyPickedValue(valueCallback, reference, number, decimal, isNegative, fullNumber);
    });
    npb.setMinNumber(new BigDecimal(0));
    npb.setPlusMinusVisibility(View.INVISIBLE);
    npb.show();
  }

  /**
   * Only fullNumber, the whole value with its decimals, is used: picking 12.5 passes 12.5 to the
   * callback.
   */
  private void applyPickedValue(ValueCallback valueCallback,
                                int reference,
                                BigInteger number,
                                double decimal,
                                boolean isNegative,
                                BigDecimal fullNumber) {
    valueCallback.action(fullNumber.doubleValue());
    AnalyticsLogger.logEvent(analytics, "calc_food", "calc_food");
  }

  /**
   * Zero or negative values show as blank, so untouched nutrients appear empty; 0.5 becomes "0.5".
   */
  private String formatValue(double value) {
    if (value <= 0) {
      return "";
    }
    return String.valueOf(value);
  }

  private void setupViews(View view) {
    // Unlike the MapEvent path, switching formula here keeps the entered nutrients and recomputes
    // with them; an unknown button id falls back to SMART.
    segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.smart:
          pointType = "POINT_CALCULATOR_SMART";
          break;
        case R.id.plus:
          pointType = "POINT_CALCULATOR_PLUS";
          break;
        case R.id.original:
          pointType = "POINT_CALCULATOR_ORIGINAL";
          break;
        default:
          pointType = "POINT_CALCULATOR_SMART";
          break;
      }

      updateSectionVisibility();
      updateResults();
    });
    FontManager.applyAsapRegular(view.findViewById(R.id.servings_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.servings_v));
    FontManager.applyAsapRegular(view.findViewById(R.id.smart));
    FontManager.applyAsapRegular(view.findViewById(R.id.plus));
    FontManager.applyAsapRegular(view.findViewById(R.id.original));

    FontManager.applyAsapRegular(view.findViewById(R.id.pointsValue));

    FontManager.applyAsapRegular(view.findViewById(R.id.calorie_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.calorie_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.calorie_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.protein_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.protein_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.protein_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.sat_fat_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.sat_fat_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.sat_fat_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.fat_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.fat_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.fat_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.sugar_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.sugar_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.sugar_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.fiber_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.fiber_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.fiber_v));

    FontManager.applyAsapRegular(view.findViewById(R.id.carb_l));
    FontManager.applyAsapRegular(view.findViewById(R.id.carb_t));
    FontManager.applyAsapRegular(view.findViewById(R.id.carb_v));

    FontManager.applyMuseoSlab(view.findViewById(R.id.title));
    FontManager.applyMuseoSlab(view.findViewById(R.id.point_title));
    FontManager.applyAsapRegular(view.findViewById(R.id.point_t));
    FontManager.applyMuseoSlab(view.findViewById(R.id.btn_save));
  }

  /**
   * Hides every row and line first, then shows the set for the current type; for a type matching
   * no case, all stay hidden.
   */
  private void updateSectionVisibility() {
    calorieLayout.setVisibility(View.GONE);
    fatLayout.setVisibility(View.GONE);
    sugarLayout.setVisibility(View.GONE);
    satFatLayout.setVisibility(View.GONE);
    fiberLayout.setVisibility(View.GONE);
    sugarLine.setVisibility(View.GONE);
    proteinLayout.setVisibility(View.GONE);
    carbLayout.setVisibility(View.GONE);

    calorieLine.setVisibility(View.GONE);
    fatLine.setVisibility(View.GONE);
    satFatLine.setVisibility(View.GONE);
    fiberLine.setVisibility(View.GONE);
    proteinLine.setVisibility(View.GONE);
    carbLine.setVisibility(View.GONE);

    // Matches exact case, while updateResults compares ignoring case.
    switch (pointType) {
      case "POINT_CALCULATOR_SMART":
        calorieLayout.setVisibility(View.VISIBLE);
        satFatLayout.setVisibility(View.VISIBLE);
        sugarLayout.setVisibility(View.VISIBLE);
        proteinLayout.setVisibility(View.VISIBLE);

        calorieLine.setVisibility(View.VISIBLE);
        satFatLine.setVisibility(View.VISIBLE);
        sugarLine.setVisibility(View.VISIBLE);
        proteinLine.setVisibility(View.VISIBLE);
        break;
      case "POINT_CALCULATOR_PLUS":
        fatLayout.setVisibility(View.VISIBLE);
        fiberLayout.setVisibility(View.VISIBLE);
        carbLayout.setVisibility(View.VISIBLE);
        proteinLayout.setVisibility(View.VISIBLE);

        fatLine.setVisibility(View.VISIBLE);
        fiberLine.setVisibility(View.VISIBLE);
        carbLine.setVisibility(View.VISIBLE);
        proteinLine.setVisibility(View.VISIBLE);
        break;
      case "POINT_CALCULATOR_ORIGINAL":
        calorieLayout.setVisibility(View.VISIBLE);
        fatLayout.setVisibility(View.VISIBLE);
        fiberLayout.setVisibility(View.VISIBLE);

        calorieLine.setVisibility(View.VISIBLE);
        fatLine.setVisibility(View.VISIBLE);
        fiberLine.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Must be set before the view is created for the save button label to match.
   */
  public void setResultListener(FoodResultListener listener) {
    this.resultListener = listener;
  }

  /**
   * Receives Activity.RESULT_OK together with the Food already saved.
   */
  public interface FoodResultListener {
    void sendResult(int resultCode, Food food);
  }
}
