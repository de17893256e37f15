/*
 * Connects a CalculatorFragment to its inflated view. The constructor looks up the six label
 * TextViews and stores them in the fragment's fields, then finds the six tappable views and
 * attaches listeners that call the matching click method. It keeps its own references to those
 * tappable views so that unbind can detach the listeners later. unbind may run only once, after
 * the constructor; it clears the fragment fields and drops the listeners and references.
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

public class CalculatorFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared and makes a second
   * unbind throw.
   */
  private CalculatorFragment target;

  private View bfpView;

  private View bmiView;

  private View bmrView;

  private View tdeeView;

  private View whrView;

  private View whtrView;

  @UiThread
  public CalculatorFragment_ViewBinding(final CalculatorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is not a TextView, so the layout and the fields must stay in step.
    target.bmiLabel = Utils.findRequiredViewAsType(source, R.id.label_bmi, "field 'bmiLabel'", TextView.class);
    target.bfpLabel = Utils.findRequiredViewAsType(source, R.id.label_bfp, "field 'bfpLabel'", TextView.class);
    target.bmrLabel = Utils.findRequiredViewAsType(source, R.id.label_bmr, "field 'bmrLabel'", TextView.class);
    target.whrLabel = Utils.findRequiredViewAsType(source, R.id.label_whr, "field 'whrLabel'", TextView.class);
    target.whtrLabel = Utils.findRequiredViewAsType(source, R.id.label_whtr, "field 'whtrLabel'", TextView.class);
    target.tdeeLabel = Utils.findRequiredViewAsType(source, R.id.label_tdee, "field 'tdeeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bmi, "method 'clickBmi'");
    bmiView = view;
    // The debouncing listener ignores a tap that follows another too quickly, so a double tap does
    // not start two activities; it calls the fragment captured from the constructor parameter, not
    // the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBmi();
      }
    });
    view = Utils.findRequiredView(source, R.id.bfp, "method 'clickBfp'");
    bfpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBfp();
      }
    });
    view = Utils.findRequiredView(source, R.id.bmr, "method 'clickBmr'");
    bmrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBmr();
      }
    });
    view = Utils.findRequiredView(source, R.id.whr, "method 'clickWhr'");
    whrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWhr();
      }
    });
    view = Utils.findRequiredView(source, R.id.whtr, "method 'clickWhtr'");
    whtrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWhtr();
      }
    });
    view = Utils.findRequiredView(source, R.id.tdee, "method 'clickTdee'");
    tdeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTdee();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorFragment target = this.target;
    // Copying the field to a local before nulling it lets the rest of unbind still reach the
    // fragment, while a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.bmiLabel = null;
    target.bfpLabel = null;
    target.bmrLabel = null;
    target.whrLabel = null;
    target.whtrLabel = null;
    target.tdeeLabel = null;

    bmiView.setOnClickListener(null);
    bmiView = null;
    bfpView.setOnClickListener(null);
    bfpView = null;
    bmrView.setOnClickListener(null);
    bmrView = null;
    whrView.setOnClickListener(null);
    whrView = null;
    whtrView.setOnClickListener(null);
    whtrView = null;
    tdeeView.setOnClickListener(null);
    tdeeView = null;
  }
}
