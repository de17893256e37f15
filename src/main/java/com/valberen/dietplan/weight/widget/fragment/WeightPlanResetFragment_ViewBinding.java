/*
 * Connects a WeightPlanResetFragment to the views of its layout and releases that connection
 * later. The constructor looks up each required view by id under the given root view and assigns
 * it to a field of the fragment. It also attaches a click listener to each clickable view, which
 * calls the matching fragment method. Those clickable views are also kept in private fields so
 * that unbind can detach their listeners. unbind clears everything in one pass and may run only
 * once per binding.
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

public class WeightPlanResetFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and its guard relies on that null to reject a
   * second call.
   */
  private WeightPlanResetFragment target;

  /**
   * Each private view field below holds one clickable view. Only this class keeps them, so unbind
   * can remove the listener the constructor attached.
   */
  private View viewCancel;

  private View viewTargetProgress;

  private View viewTargetDate;

  private View viewStartDate;

  private View viewStartWeight;

  private View viewSave;

  private View viewTargetWeight;

  /**
   * Must run on the UI thread. The fragment's view fields are assigned directly here, so they
   * cannot be private in the fragment.
   */
  @UiThread
  public WeightPlanResetFragment_ViewBinding(final WeightPlanResetFragment target, View source) {
    this.target = target;

    // One local variable is reused for every clickable lookup. Each result is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // If a view is missing or has another type, the lookup fails and the quoted description is
    // used to name the field in the error.
    target.startDays = Utils.findRequiredViewAsType(source, R.id.start_days, "field 'startDays'", TextView.class);
    target.startBmi = Utils.findRequiredViewAsType(source, R.id.start_bmi, "field 'startBmi'", TextView.class);
    target.goalDays = Utils.findRequiredViewAsType(source, R.id.goal_days, "field 'goalDays'", TextView.class);
    target.goalBmi = Utils.findRequiredViewAsType(source, R.id.goal_bmi, "field 'goalBmi'", TextView.class);
    target.goalProgress = Utils.findRequiredViewAsType(source, R.id.target_progress_detail, "field 'goalProgress'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date_value, "field 'startDateView'", TextView.class);
    target.startWeightView = Utils.findRequiredViewAsType(source, R.id.start_weight_value, "field 'startWeightView'", TextView.class);
    target.goalDateView = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'goalDateView'", TextView.class);
    target.goalWeightView = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'goalWeightView'", TextView.class);
    target.goalProgressLabel = Utils.findRequiredViewAsType(source, R.id.target_progress_label, "field 'goalProgressLabel'", TextView.class);
    target.progressValueView = Utils.findRequiredViewAsType(source, R.id.target_progress_value, "field 'progressValueView'", TextView.class);
    // This layout is both a fragment field and a click target, so the same view goes to
    // target.progressLayout and to viewTargetProgress.
    view = Utils.findRequiredView(source, R.id.target_progress, "field 'progressLayout' and method 'clickTargetProgress'");
    target.progressLayout = view;
    viewTargetProgress = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click has
    // been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTargetProgress();
      }
    });
    // Bound only to a method. No fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.target_date, "method 'showDateOrDay'");
    viewTargetDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateOrDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date, "method 'clickStartDate'");
    viewStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_weight, "method 'clickStartWeight'");
    viewStartWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_weight, "method 'showTargetWeightDialog'");
    viewTargetWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTargetWeightDialog();
      }
    });
  }

  /**
   * A subclass that overrides unbind has to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeightPlanResetFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so the fragment keeps no views from a hierarchy that
    // may already be destroyed.
    target.startDays = null;
    target.startBmi = null;
    target.goalDays = null;
    target.goalBmi = null;
    target.goalProgress = null;
    target.startDateView = null;
    target.startWeightView = null;
    target.goalDateView = null;
    target.goalWeightView = null;
    target.goalProgressLabel = null;
    target.progressValueView = null;
    target.progressLayout = null;

    // The anonymous listeners capture the fragment. Setting each one to null breaks that link from
    // the view back to the fragment.
    viewTargetProgress.setOnClickListener(null);
    viewTargetProgress = null;
    viewTargetDate.setOnClickListener(null);
    viewTargetDate = null;
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewStartWeight.setOnClickListener(null);
    viewStartWeight = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewTargetWeight.setOnClickListener(null);
    viewTargetWeight = null;
  }
}
