/*
 * Fills the four TextView fields of CalculatorBMIFragment from its layout by id and clears them
 * again in unbind, which may be called only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalculatorBMIFragment_ViewBinding implements Unbinder {
  private CalculatorBMIFragment target;

  @UiThread
  public CalculatorBMIFragment_ViewBinding(CalculatorBMIFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is not a
    // TextView.
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightView'", TextView.class);
    target.rltView = Utils.findRequiredViewAsType(source, R.id.rlt_value, "field 'rltView'", TextView.class);
    target.formulaView = Utils.findRequiredViewAsType(source, R.id.formula_label, "field 'formulaView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorBMIFragment target = this.target;
    // Guards against a second unbind; target is nulled right after so the check works next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightView = null;
    target.heightView = null;
    target.rltView = null;
    target.formulaView = null;
  }
}
