/*
 * Connects a FoodPlanDetailFragment to its inflated layout. The constructor fills the fragment's
 * fourteen text views, the nutrition container and the save button by resource id. It routes taps
 * on the save button and on the date, serving-count and period rows to doSave, dateClick, numClick
 * and showPeriodDialog. Each tapped view is also kept here so unbind can detach its listener.
 * unbind clears every field it set and throws if run a second time.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FoodPlanDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null to detect a repeated call.
   */
  private FoodPlanDetailFragment target;

  /**
   * Views carrying listeners, kept only so unbind can remove those listeners.
   */
  private View viewSave;

  private View viewDate;

  private View viewNum;

  private View viewPeriod;

  @UiThread
  public FoodPlanDetailFragment_ViewBinding(final FoodPlanDetailFragment target, View source) {
    this.target = target;

    View view;
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.fa_date_value, "field 'dateView'", TextView.class);
    target.periodValueView = Utils.findRequiredViewAsType(source, R.id.fa_period_value, "field 'periodValueView'", TextView.class);
    target.numValueView = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'numValueView'", TextView.class);
    target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_serving_value, "field 'servingValueView'", TextView.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
    target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
    target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
    target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
    target.pointValueView = Utils.findRequiredViewAsType(source, R.id.fa_points_value, "field 'pointValueView'", TextView.class);
    target.sugarValueView = Utils.findRequiredViewAsType(source, R.id.fa_sugar_value, "field 'sugarValueView'", TextView.class);
    target.satFatValueView = Utils.findRequiredViewAsType(source, R.id.fa_sat_fat_value, "field 'satFatValueView'", TextView.class);
    target.fiberValueView = Utils.findRequiredViewAsType(source, R.id.fa_fiber_value, "field 'fiberValueView'", TextView.class);
    target.nutrLayout = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutrLayout'");
    // One lookup serves both the btnSave field and the doSave handler; castView checks that the
    // view really is a Button.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'doSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // viewSave and target.btnSave are the same view; unbind uses this field to remove the listener
    // after btnSave is nulled.
    viewSave = view;
    // The debouncing listener ignores a tap while an earlier one is still being dispatched, so a
    // fast double tap on save calls doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_date, "method 'dateClick'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
    viewNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_period, "method 'showPeriodDialog'");
    viewPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPeriodDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the binding read as cleared before the views are nulled.
    FoodPlanDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodTitleView = null;
    target.nurTitleView = null;
    target.dateView = null;
    target.periodValueView = null;
    target.numValueView = null;
    target.servingValueView = null;
    target.calValueView = null;
    target.proteinValueView = null;
    target.carbValueView = null;
    target.fatValueView = null;
    target.pointValueView = null;
    target.sugarValueView = null;
    target.satFatValueView = null;
    target.fiberValueView = null;
    target.nutrLayout = null;
    target.btnSave = null;

    // The listeners capture target, so removing them stops these views from keeping the fragment
    // reachable after unbind.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewNum.setOnClickListener(null);
    viewNum = null;
    viewPeriod.setOnClickListener(null);
    viewPeriod = null;
  }
}
