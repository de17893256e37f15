/*
 * Connects a LogCalorieOverviewFragment to views found under a source view and routes four clicks
 * to its methods. The constructor fills the fragment's view fields by id and attaches one click
 * listener each to the create button and the three date controls. unbind() reverses this: it nulls
 * the fragment's fields and removes the listeners, and it works only once per binding.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.circleprogress.ArcProgress;

public class LogCalorieOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind(), so a null value here means the
   * binding has already been released.
   */
  private LogCalorieOverviewFragment target;

  /**
   * This field and the three below keep the clickable views only so unbind() can detach their
   * listeners. The fragment itself gets a field only for btn_create.
   */
  private View viewBtnCreate;

  private View viewDateLeft;

  private View viewDateRight;

  private View viewDateBtn;

  @UiThread
  public LogCalorieOverviewFragment_ViewBinding(final LogCalorieOverviewFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception quoting the description string if the id is absent from the
    // source layout or the view is not of the given class, so a layout change fails on binding
    // rather than later on use.
    target.budgetText = Utils.findRequiredViewAsType(source, R.id.ls_budget_value, "field 'budgetText'", TextView.class);
    target.foodText = Utils.findRequiredViewAsType(source, R.id.ls_food_value, "field 'foodText'", TextView.class);
    target.exerciseText = Utils.findRequiredViewAsType(source, R.id.ls_exercise_value, "field 'exerciseText'", TextView.class);
    target.netText = Utils.findRequiredViewAsType(source, R.id.ls_net_value, "field 'netText'", TextView.class);
    target.underText = Utils.findRequiredViewAsType(source, R.id.ls_under_value, "field 'underText'", TextView.class);
    target.actualPrg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'actualPrg'", ArcProgress.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'textProgress'", TextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    // One lookup serves both the btnCreate field and the createPlan click, so the view is found
    // once and then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'createPlan'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    viewBtnCreate = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession. The anonymous listener
    // captures the fragment, which is why unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPlan();
      }
    });
    // date_left, date_right and date_btn are bound only to click methods. The fragment gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.date_left, "method 'preDate'");
    viewDateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'nextDate'");
    viewDateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_btn, "method 'showDateDialog'");
    viewDateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogCalorieOverviewFragment target = this.target;
    // A second unbind() call therefore fails here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.budgetText = null;
    target.foodText = null;
    target.exerciseText = null;
    target.netText = null;
    target.underText = null;
    target.actualPrg = null;
    target.dateView = null;
    target.textProgress = null;
    target.progressLayout = null;
    target.btnCreate = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // click listeners.
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewDateLeft.setOnClickListener(null);
    viewDateLeft = null;
    viewDateRight.setOnClickListener(null);
    viewDateRight = null;
    viewDateBtn.setOnClickListener(null);
    viewDateBtn = null;
  }
}
