/*
 * Fills the five TextView fields of a CalculatorListFragment from its inflated view and clears
 * them again on unbind. It attaches no listeners, because that fragment wires its own clicks in
 * setupViews.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalculatorListFragment_ViewBinding implements Unbinder {
  private CalculatorListFragment target;

  @UiThread
  public CalculatorListFragment_ViewBinding(CalculatorListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing from the layout or
    // the view is not a TextView.
    target.calTitleView = Utils.findRequiredViewAsType(source, R.id.title_calculator, "field 'calTitleView'", TextView.class);
    target.bmiView = Utils.findRequiredViewAsType(source, R.id.bmi_label, "field 'bmiView'", TextView.class);
    target.bmrView = Utils.findRequiredViewAsType(source, R.id.bmr_label, "field 'bmrView'", TextView.class);
    target.whrView = Utils.findRequiredViewAsType(source, R.id.whr_label, "field 'whrView'", TextView.class);
    target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_label, "field 'fatView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorListFragment target = this.target;
    // A second unbind throws because the first set target to null; the local copy keeps the
    // fragment reachable for the field clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.calTitleView = null;
    target.bmiView = null;
    target.bmrView = null;
    target.whrView = null;
    target.fatView = null;
  }
}
