/*
 * Fills the four annotated fields of a WeightChartPlanFragment from its inflated view and clears
 * them again in unbind, with no click listeners involved. A missing id fails at construction, and
 * a second unbind throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WeightChartPlanFragment_ViewBinding implements Unbinder {
  private WeightChartPlanFragment target;

  @UiThread
  public WeightChartPlanFragment_ViewBinding(WeightChartPlanFragment target, View source) {
    this.target = target;

    target.actualLabel = Utils.findRequiredViewAsType(source, R.id.line_actual, "field 'actualLabel'", TextView.class);
    target.planLabel = Utils.findRequiredViewAsType(source, R.id.line_plan, "field 'planLabel'", TextView.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartContainer'", LinearLayout.class);
    // This is the only view taken untyped, which matches the plain View type of its field, so no
    // cast can fail for it.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightChartPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actualLabel = null;
    target.planLabel = null;
    target.chartContainer = null;
    target.containerView = null;
  }
}
