/*
 * Wires a fragment to its views in one step. The constructor looks up each required view by id,
 * assigns it to the matching fragment field and attaches debounced click listeners to six rows,
 * each of which calls one of the fragment's handlers. It keeps the target and the six clicked
 * views so that unbind can later null the fields and detach the listeners. The target's view
 * fields are filled only between construction and unbind, and unbind may run once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Binds the fragment's fields and click handlers to views inside source, and unbind undoes it.
 * The click targets are the rows the fragment's handlers edit: activity, planned calories, target
 * date and target progress.
 */
public class CaloriePlanEstimateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private CaloriePlanEstimateFragment target;
  /**
   * The clicked views are held only so that unbind can remove their listeners.
   */
  private View view_target_weight_layout;
  private View view_start_date_layout;
  private View view_pl_activity_layout;
  private View view_pl_calorie_plan_layout;
  private View view_target_date_layout;
  private View view_target_progress;

  /**
   * Must be called on the main thread with a view that contains all these ids. A missing id, or a
   * view of another type, throws, and the quoted field or method name appears in the error
   * message.
   */
  @UiThread
  public CaloriePlanEstimateFragment_ViewBinding(final CaloriePlanEstimateFragment target, View source) {
    this.target = target;

    View view;
    // Each text field is filled from its own id; the quoted names match the fragment's field
    // names.
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date_value, "field 'startDateView'", TextView.class);
    target.startDays = Utils.findRequiredViewAsType(source, R.id.start_days, "field 'startDays'", TextView.class);
    target.startWeightView = Utils.findRequiredViewAsType(source, R.id.start_weight_value, "field 'startWeightView'", TextView.class);
    target.startBmi = Utils.findRequiredViewAsType(source, R.id.start_bmi, "field 'startBmi'", TextView.class);
    target.activityValueView = Utils.findRequiredViewAsType(source, R.id.pl_activity_value, "field 'activityValueView'", TextView.class);
    target.goalDateView = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'goalDateView'", TextView.class);
    target.goalDays = Utils.findRequiredViewAsType(source, R.id.goal_days, "field 'goalDays'", TextView.class);
    target.goalWeightView = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'goalWeightView'", TextView.class);
    target.goalBmi = Utils.findRequiredViewAsType(source, R.id.goal_bmi, "field 'goalBmi'", TextView.class);
    target.goalProgressLabel = Utils.findRequiredViewAsType(source, R.id.target_progress_label, "field 'goalProgressLabel'", TextView.class);
    target.progressValueView = Utils.findRequiredViewAsType(source, R.id.target_progress_value, "field 'progressValueView'", TextView.class);
    target.healthWeightView = Utils.findRequiredViewAsType(source, R.id.target_weight_health, "field 'healthWeightView'", TextView.class);
    // Taken as a plain View, not a TextView. The same view also gets the clickTargetProgress
    // listener below.
    target.progressLayout = Utils.findRequiredView(source, R.id.target_progress, "field 'progressLayout'");
    target.goalProgress = Utils.findRequiredViewAsType(source, R.id.target_progress_detail, "field 'goalProgress'", TextView.class);
    target.targetCalorieView = Utils.findRequiredViewAsType(source, R.id.pl_calorie_plan_value, "field 'targetCalorieView'", TextView.class);
    target.nutritionView = Utils.findRequiredViewAsType(source, R.id.pl_calorie_nutrition, "field 'nutritionView'", TextView.class);
    // Also taken as a plain View.
    target.calorieEstimateView = Utils.findRequiredView(source, R.id.calorie_estimate, "field 'calorieEstimateView'");
    target.currentCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_current_value, "field 'currentCalorieView'", TextView.class);
    target.calDateView = Utils.findRequiredViewAsType(source, R.id.cal_reach_date, "field 'calDateView'", TextView.class);
    target.planCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_reach_value, "field 'planCalorieView'", TextView.class);
    target.planCalDescView = Utils.findRequiredViewAsType(source, R.id.cal_reach_label, "field 'planCalDescView'", TextView.class);
    target.goalCalDescView = Utils.findRequiredViewAsType(source, R.id.cal_maintain_label, "field 'goalCalDescView'", TextView.class);
    target.goalMainCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_maintain_value, "field 'goalMainCalorieView'", TextView.class);
    // Each handler lookup reuses the view local. The row is saved to a field for unbind, then
    // given a listener that calls the handler with no arguments, so the clicked view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.pl_activity_layout, "method 'showActivityDialog'");
    view_pl_activity_layout = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActivityDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.pl_calorie_plan_layout, "method 'clickPlanCalorie'");
    view_pl_calorie_plan_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlanCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_date_layout, "method 'showDateOrDay'");
    view_target_date_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateOrDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_progress, "method 'clickTargetProgress'");
    view_target_progress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTargetProgress();
      }
    });
    // The start date and target weight rows are wired the same way, after the four above.
    view = Utils.findRequiredView(source, R.id.start_date_layout, "method 'clickStartDate'");
    view_start_date_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_weight_layout, "method 'showTargetWeightDialog'");
    view_target_weight_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTargetWeightDialog();
      }
    });
  }

  /**
   * Subclasses that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CaloriePlanEstimateFragment target = this.target;
    // A second call throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are unbound.
    target.startDateView = null;
    target.startDays = null;
    target.startWeightView = null;
    target.startBmi = null;
    target.activityValueView = null;
    target.goalDateView = null;
    target.goalDays = null;
    target.goalWeightView = null;
    target.goalBmi = null;
    target.goalProgressLabel = null;
    target.progressValueView = null;
    target.healthWeightView = null;
    target.progressLayout = null;
    target.goalProgress = null;
    target.targetCalorieView = null;
    target.nutritionView = null;
    target.calorieEstimateView = null;
    target.currentCalorieView = null;
    target.calDateView = null;
    target.planCalorieView = null;
    target.planCalDescView = null;
    target.goalCalDescView = null;
    target.goalMainCalorieView = null;

    // Each listener refers to the target, so it is removed from its view before the reference to
    // the view is dropped.
    view_pl_activity_layout.setOnClickListener(null);
    view_pl_activity_layout = null;
    view_pl_calorie_plan_layout.setOnClickListener(null);
    view_pl_calorie_plan_layout = null;
    view_target_date_layout.setOnClickListener(null);
    view_target_date_layout = null;
    view_target_progress.setOnClickListener(null);
    view_target_progress = null;
    view_start_date_layout.setOnClickListener(null);
    view_start_date_layout = null;
    view_target_weight_layout.setOnClickListener(null);
    view_target_weight_layout = null;
  }
}
