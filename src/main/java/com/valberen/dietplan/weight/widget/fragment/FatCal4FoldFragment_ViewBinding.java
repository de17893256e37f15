/*
 * Connects a FatCal4FoldFragment to its inflated layout. The constructor fills the fragment's fat,
 * abdominal, thigh, tricep and suprailiac value labels and its done row by resource id. It then
 * attaches debounced click listeners that forward taps on the done, abdominal, thigh, tricep and
 * suprailiac rows to the fragment's matching click methods. The five clickable views are also kept
 * here so unbind can remove their listeners. A missing id makes the constructor throw, and unbind
 * may be called only once.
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

public class FatCal4FoldFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its null state is how a repeated unbind is detected and rejected with an
   * exception.
   */
  private FatCal4FoldFragment target;

  private View viewDone;

  private View viewAbdominal;

  private View viewThigh;

  private View viewTricep;

  private View viewSuprailiac;

  @UiThread
  public FatCal4FoldFragment_ViewBinding(final FatCal4FoldFragment target, View source) {
    this.target = target;

    View view;
    target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
    target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
    target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
    target.tricepView = Utils.findRequiredViewAsType(source, R.id.tricep_value, "field 'tricepView'", TextView.class);
    target.suprailiacView = Utils.findRequiredViewAsType(source, R.id.suprailiac_value, "field 'suprailiacView'", TextView.class);
    // One lookup serves both the btnDone field and the clickDone listener, so the done row must
    // exist in the layout or binding fails here.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.abdominal_layout, "method 'clickAbdominal'");
    viewAbdominal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAbdominal();
      }
    });
    view = Utils.findRequiredView(source, R.id.thigh_layout, "method 'clickThigh'");
    viewThigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tricep_layout, "method 'clickTricep'");
    viewTricep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTricep();
      }
    });
    view = Utils.findRequiredView(source, R.id.suprailiac_layout, "method 'clickSuprailiac'");
    viewSuprailiac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSuprailiac();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FatCal4FoldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first. The listeners are then detached through the references
    // kept in this object, which stay valid after the fragment's fields are gone.
    target.fatView = null;
    target.abdominalView = null;
    target.thighView = null;
    target.tricepView = null;
    target.suprailiacView = null;
    target.btnDone = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewAbdominal.setOnClickListener(null);
    viewAbdominal = null;
    viewThigh.setOnClickListener(null);
    viewThigh = null;
    viewTricep.setOnClickListener(null);
    viewTricep = null;
    viewSuprailiac.setOnClickListener(null);
    viewSuprailiac = null;
  }
}
