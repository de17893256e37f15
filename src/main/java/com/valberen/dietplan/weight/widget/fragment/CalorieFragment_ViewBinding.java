/*
 * Looks up the views of CalorieFragment's layout by id and stores each one in a field of the
 * fragment. They cover the activity level choices, the BMR and TDEE rows, the weight goal with its
 * weekly and monthly rates, the macro breakdown with its pie chart, and six recommended diet
 * entries plus custom protein, carb and fat rows. The constructor does every lookup at once, and
 * unbind nulls the same 81 fields in the same order and clears the target. No click listeners are
 * attached here, so the fragment must wire any interaction itself.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.valberen.dietplan.pro.wwpoints.R;
import info.hoang8f.android.segmented.SegmentedGroup;

public class CalorieFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a repeated call.
   */
  private CalorieFragment target;

  /**
   * Each lookup throws IllegalStateException, with the quoted field name in its message, if the id
   * is missing or the view is not of the given class. Lookups run in order, so a failure leaves
   * every later field unassigned. The fields are written directly from this class, so they must
   * stay non-private in the fragment.
   */
  @UiThread
  public CalorieFragment_ViewBinding(CalorieFragment target, View source) {
    this.target = target;

    // Activity level binds a title and a description, five radio buttons activity_1 to activity_5
    // mapped to activityBtn1 to activityBtn5, and the SegmentedGroup holding them.
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    target.activityDesc = Utils.findRequiredViewAsType(source, R.id.activity_desc, "field 'activityDesc'", TextView.class);
    target.activityBtn1 = Utils.findRequiredViewAsType(source, R.id.activity_1, "field 'activityBtn1'", RadioButton.class);
    target.activityBtn2 = Utils.findRequiredViewAsType(source, R.id.activity_2, "field 'activityBtn2'", RadioButton.class);
    target.activityBtn3 = Utils.findRequiredViewAsType(source, R.id.activity_3, "field 'activityBtn3'", RadioButton.class);
    target.activityBtn4 = Utils.findRequiredViewAsType(source, R.id.activity_4, "field 'activityBtn4'", RadioButton.class);
    target.activityBtn5 = Utils.findRequiredViewAsType(source, R.id.activity_5, "field 'activityBtn5'", RadioButton.class);
    target.activitySegment = Utils.findRequiredViewAsType(source, R.id.activity_segment, "field 'activitySegment'", SegmentedGroup.class);
    // The BMR row binds label, description, value and calorie text views. The TDEE row below has
    // the same parts except the description.
    target.bmrLabel = Utils.findRequiredViewAsType(source, R.id.bmr_label, "field 'bmrLabel'", TextView.class);
    target.bmrDesc = Utils.findRequiredViewAsType(source, R.id.bmr_desc, "field 'bmrDesc'", TextView.class);
    target.bmrValue = Utils.findRequiredViewAsType(source, R.id.bmr_value, "field 'bmrValue'", TextView.class);
    target.bmrCalorie = Utils.findRequiredViewAsType(source, R.id.bmr_calorie, "field 'bmrCalorie'", TextView.class);
    target.tdeeLabel = Utils.findRequiredViewAsType(source, R.id.tdee_label, "field 'tdeeLabel'", TextView.class);
    target.tdeeValue = Utils.findRequiredViewAsType(source, R.id.tdee_value, "field 'tdeeValue'", TextView.class);
    target.tdeeCalorie = Utils.findRequiredViewAsType(source, R.id.tdee_calorie, "field 'tdeeCalorie'", TextView.class);
    target.calorieTitle = Utils.findRequiredViewAsType(source, R.id.calorie_title, "field 'calorieTitle'", TextView.class);
    // The goal segment id target_segment binds to weightTarget, and weight_loss binds to
    // weightLoseBtn. Renaming either the id or the field means editing this line.
    target.weightTarget = Utils.findRequiredViewAsType(source, R.id.target_segment, "field 'weightTarget'", SegmentedGroup.class);
    target.weightMaintainBtn = Utils.findRequiredViewAsType(source, R.id.weight_maintain, "field 'weightMaintainBtn'", RadioButton.class);
    target.weightLoseBtn = Utils.findRequiredViewAsType(source, R.id.weight_loss, "field 'weightLoseBtn'", RadioButton.class);
    target.weightGainBtn = Utils.findRequiredViewAsType(source, R.id.weight_gain, "field 'weightGainBtn'", RadioButton.class);
    target.weightToDesc = Utils.findRequiredViewAsType(source, R.id.weight_to_desc, "field 'weightToDesc'", TextView.class);
    // The weekly and monthly rate rows each bind a label, a value and a unit. Their arrow icons
    // and container layouts are bound further down.
    target.weightWeekLabel = Utils.findRequiredViewAsType(source, R.id.weight_week_label, "field 'weightWeekLabel'", TextView.class);
    target.weightWeekValue = Utils.findRequiredViewAsType(source, R.id.weight_week_value, "field 'weightWeekValue'", TextView.class);
    target.weightWeekUnit = Utils.findRequiredViewAsType(source, R.id.weight_week_unit, "field 'weightWeekUnit'", TextView.class);
    target.weightMonthLabel = Utils.findRequiredViewAsType(source, R.id.weight_month_label, "field 'weightMonthLabel'", TextView.class);
    target.weightMonthValue = Utils.findRequiredViewAsType(source, R.id.weight_month_value, "field 'weightMonthValue'", TextView.class);
    target.weightMonthUnit = Utils.findRequiredViewAsType(source, R.id.weight_month_unit, "field 'weightMonthUnit'", TextView.class);
    // The recommended calorie label and value sit between the rate rows and the macro section.
    target.calorieRecommendLabel = Utils.findRequiredViewAsType(source, R.id.calorie_recommend_label, "field 'calorieRecommendLabel'", TextView.class);
    target.calorieRecommendValue = Utils.findRequiredViewAsType(source, R.id.calorie_recommend_value, "field 'calorieRecommendValue'", TextView.class);
    target.macroSegment = Utils.findRequiredViewAsType(source, R.id.macro_segment, "field 'macroSegment'", SegmentedGroup.class);
    // diet_btn_1 and diet_btn_2 bind to dietRecommend and dietCustom, the two choices inside
    // macroSegment.
    target.dietRecommend = Utils.findRequiredViewAsType(source, R.id.diet_btn_1, "field 'dietRecommend'", RadioButton.class);
    target.dietCustom = Utils.findRequiredViewAsType(source, R.id.diet_btn_2, "field 'dietCustom'", RadioButton.class);
    // Fat, protein and carb each bind a label, a value and a mass text view, three views per
    // nutrient.
    target.fatLabel = Utils.findRequiredViewAsType(source, R.id.fat_label, "field 'fatLabel'", TextView.class);
    target.fatValue = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatValue'", TextView.class);
    target.fatMass = Utils.findRequiredViewAsType(source, R.id.fat_mass, "field 'fatMass'", TextView.class);
    target.proteinLabel = Utils.findRequiredViewAsType(source, R.id.protein_label, "field 'proteinLabel'", TextView.class);
    target.proteinValue = Utils.findRequiredViewAsType(source, R.id.protein_value, "field 'proteinValue'", TextView.class);
    target.proteinMass = Utils.findRequiredViewAsType(source, R.id.protein_mass, "field 'proteinMass'", TextView.class);
    target.carbLabel = Utils.findRequiredViewAsType(source, R.id.carb_label, "field 'carbLabel'", TextView.class);
    target.carbValue = Utils.findRequiredViewAsType(source, R.id.carb_value, "field 'carbValue'", TextView.class);
    target.carbMass = Utils.findRequiredViewAsType(source, R.id.carb_mass, "field 'carbMass'", TextView.class);
    target.macrosTitle = Utils.findRequiredViewAsType(source, R.id.macros_title, "field 'macrosTitle'", TextView.class);
    // chart_macro is cast to the MPAndroidChart PieChart class, so the layout must declare that
    // exact view type or a subclass of it.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart_macro, "field 'pieChart'", PieChart.class);
    target.icWeekArrow = Utils.findRequiredViewAsType(source, R.id.ic_week_arrow, "field 'icWeekArrow'", ImageView.class);
    target.icMonthArrow = Utils.findRequiredViewAsType(source, R.id.ic_month_arrow, "field 'icMonthArrow'", ImageView.class);
    // Layout containers use findRequiredView without a cast. These fields are therefore typed as
    // plain View, and any view class in the layout is accepted.
    target.weightLayout = Utils.findRequiredView(source, R.id.weight_to_layout, "field 'weightLayout'");
    target.dietCustomLayout = Utils.findRequiredView(source, R.id.diet_custom_layout, "field 'dietCustomLayout'");
    target.dietRecommendLayout = Utils.findRequiredView(source, R.id.diet_recommend_layout, "field 'dietRecommendLayout'");
    // The six recommended diets share one numbering: diet_recommend_N_label, _desc, _btn and
    // _layout bind to dietLabelN, dietDescN, dietBtnN and dietCateLayoutN. Index N in each group
    // therefore refers to the same entry.
    target.dietLabel1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_label, "field 'dietLabel1'", TextView.class);
    target.dietLabel2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_label, "field 'dietLabel2'", TextView.class);
    target.dietLabel3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_label, "field 'dietLabel3'", TextView.class);
    target.dietLabel4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_label, "field 'dietLabel4'", TextView.class);
    target.dietLabel5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_label, "field 'dietLabel5'", TextView.class);
    target.dietLabel6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_label, "field 'dietLabel6'", TextView.class);
    target.dietDesc1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_desc, "field 'dietDesc1'", TextView.class);
    target.dietDesc2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_desc, "field 'dietDesc2'", TextView.class);
    target.dietDesc3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_desc, "field 'dietDesc3'", TextView.class);
    target.dietDesc4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_desc, "field 'dietDesc4'", TextView.class);
    target.dietDesc5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_desc, "field 'dietDesc5'", TextView.class);
    target.dietDesc6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_desc, "field 'dietDesc6'", TextView.class);
    target.dietBtn1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_btn, "field 'dietBtn1'", RadioButton.class);
    target.dietBtn2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_btn, "field 'dietBtn2'", RadioButton.class);
    target.dietBtn3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_btn, "field 'dietBtn3'", RadioButton.class);
    target.dietBtn4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_btn, "field 'dietBtn4'", RadioButton.class);
    target.dietBtn5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_btn, "field 'dietBtn5'", RadioButton.class);
    target.dietBtn6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_btn, "field 'dietBtn6'", RadioButton.class);
    target.dietCateLayout1 = Utils.findRequiredView(source, R.id.diet_recommend_1_layout, "field 'dietCateLayout1'");
    target.dietCateLayout2 = Utils.findRequiredView(source, R.id.diet_recommend_2_layout, "field 'dietCateLayout2'");
    target.dietCateLayout3 = Utils.findRequiredView(source, R.id.diet_recommend_3_layout, "field 'dietCateLayout3'");
    target.dietCateLayout4 = Utils.findRequiredView(source, R.id.diet_recommend_4_layout, "field 'dietCateLayout4'");
    target.dietCateLayout5 = Utils.findRequiredView(source, R.id.diet_recommend_5_layout, "field 'dietCateLayout5'");
    target.dietCateLayout6 = Utils.findRequiredView(source, R.id.diet_recommend_6_layout, "field 'dietCateLayout6'");
    // Custom macro rows bind one container and one arrow icon for each of protein, carb and fat.
    target.customProteinLayout = Utils.findRequiredView(source, R.id.custom_protein_layout, "field 'customProteinLayout'");
    target.customCarbLayout = Utils.findRequiredView(source, R.id.custom_carb_layout, "field 'customCarbLayout'");
    target.customFatLayout = Utils.findRequiredView(source, R.id.custom_fat_layout, "field 'customFatLayout'");
    target.icProteinArrow = Utils.findRequiredViewAsType(source, R.id.ic_protein_arrow, "field 'icProteinArrow'", ImageView.class);
    target.icCarbArrow = Utils.findRequiredViewAsType(source, R.id.ic_carb_arrow, "field 'icCarbArrow'", ImageView.class);
    target.icFatArrow = Utils.findRequiredViewAsType(source, R.id.ic_fat_arrow, "field 'icFatArrow'", ImageView.class);
    // themeLayout and the weekly and monthly layouts are the last lookups. The weekly and monthly
    // arrow icons were bound earlier as icWeekArrow and icMonthArrow.
    target.themeLayout = Utils.findRequiredView(source, R.id.theme_layout, "field 'themeLayout'");
    target.weightWeekLayout = Utils.findRequiredView(source, R.id.weight_week_layout, "field 'weightWeekLayout'");
    target.weightMonthLayout = Utils.findRequiredView(source, R.id.weight_month_layout, "field 'weightMonthLayout'");
  }

  /**
   * The CallSuper mark requires any subclass override to call this method.
   */
  @CallSuper
  @Override
  public void unbind() {
    CalorieFragment target = this.target;
    // target is read into a local first, so the check and the nulling below work on the same
    // reference after the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the fragment keeps no views past this point.
    // A new binding added above needs its matching null here, or the fragment would still hold
    // that view after unbind.
    target.activityTitle = null;
    target.activityDesc = null;
    target.activityBtn1 = null;
    target.activityBtn2 = null;
    target.activityBtn3 = null;
    target.activityBtn4 = null;
    target.activityBtn5 = null;
    target.activitySegment = null;
    target.bmrLabel = null;
    target.bmrDesc = null;
    target.bmrValue = null;
    target.bmrCalorie = null;
    target.tdeeLabel = null;
    target.tdeeValue = null;
    target.tdeeCalorie = null;
    target.calorieTitle = null;
    target.weightTarget = null;
    target.weightMaintainBtn = null;
    target.weightLoseBtn = null;
    target.weightGainBtn = null;
    target.weightToDesc = null;
    target.weightWeekLabel = null;
    target.weightWeekValue = null;
    target.weightWeekUnit = null;
    target.weightMonthLabel = null;
    target.weightMonthValue = null;
    target.weightMonthUnit = null;
    target.calorieRecommendLabel = null;
    target.calorieRecommendValue = null;
    // Segment groups and their buttons are cleared like any other field. Nothing here detaches
    // check listeners, since this class adds none.
    target.macroSegment = null;
    target.dietRecommend = null;
    target.dietCustom = null;
    target.fatLabel = null;
    target.fatValue = null;
    target.fatMass = null;
    target.proteinLabel = null;
    target.proteinValue = null;
    target.proteinMass = null;
    target.carbLabel = null;
    target.carbValue = null;
    target.carbMass = null;
    target.macrosTitle = null;
    target.pieChart = null;
    target.icWeekArrow = null;
    target.icMonthArrow = null;
    // The View-typed containers are cleared from here on in the same way as the typed views.
    target.weightLayout = null;
    target.dietCustomLayout = null;
    target.dietRecommendLayout = null;
    // The six-entry diet groups are nulled in the order the constructor assigned them: labels,
    // then descriptions, buttons and layouts.
    target.dietLabel1 = null;
    target.dietLabel2 = null;
    target.dietLabel3 = null;
    target.dietLabel4 = null;
    target.dietLabel5 = null;
    target.dietLabel6 = null;
    target.dietDesc1 = null;
    target.dietDesc2 = null;
    target.dietDesc3 = null;
    target.dietDesc4 = null;
    target.dietDesc5 = null;
    target.dietDesc6 = null;
    target.dietBtn1 = null;
    target.dietBtn2 = null;
    target.dietBtn3 = null;
    target.dietBtn4 = null;
    target.dietBtn5 = null;
    target.dietBtn6 = null;
    target.dietCateLayout1 = null;
    target.dietCateLayout2 = null;
    target.dietCateLayout3 = null;
    target.dietCateLayout4 = null;
    target.dietCateLayout5 = null;
    target.dietCateLayout6 = null;
    target.customProteinLayout = null;
    target.customCarbLayout = null;
    target.customFatLayout = null;
    target.icProteinArrow = null;
    target.icCarbArrow = null;
    target.icFatArrow = null;
    // themeLayout and the two rate layouts are the final fields; after these the fragment holds
    // none of the 81 bound views.
    target.themeLayout = null;
    target.weightWeekLayout = null;
    target.weightMonthLayout = null;
  }
}
