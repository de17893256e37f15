/*
 * Connects a WhrCalFragment to its layout. The constructor assigns its five text views and its
 * done view, and attaches listeners so that taps on the done, waist and hip layouts call the
 * matching fragment methods. unbind clears those fields and listeners, and may run only once.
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

public class WhrCalFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what unbind's guard checks.
   */
  private WhrCalFragment target;

  /**
   * These keep the three clicked views so unbind can detach their listeners.
   */
  private View viewHip;

  private View viewWaist;

  private View viewDone;

  @UiThread
  public WhrCalFragment_ViewBinding(final WhrCalFragment target, View source) {
    this.target = target;

    View view;
    target.whrView = Utils.findRequiredViewAsType(source, R.id.whr_value, "field 'whrView'", TextView.class);
    target.waistValueView = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValueView'", TextView.class);
    target.hipValueView = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'hipValueView'", TextView.class);
    target.waistUnitView = Utils.findRequiredViewAsType(source, R.id.waist_unit, "field 'waistUnitView'", TextView.class);
    target.hipUnitView = Utils.findRequiredViewAsType(source, R.id.hip_unit, "field 'hipUnitView'", TextView.class);
    // The done layout is both the btnDone field and a click target, so it is stored twice.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.waist_layout, "method 'clickWaist'");
    viewWaist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWaist();
      }
    });
    view = Utils.findRequiredView(source, R.id.hip_layout, "method 'clickHip'");
    viewHip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhrCalFragment target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to views that may already be destroyed.
    target.whrView = null;
    target.waistValueView = null;
    target.hipValueView = null;
    target.waistUnitView = null;
    target.hipUnitView = null;
    target.btnDone = null;

    // Removing each listener drops the anonymous handlers that capture the fragment.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewWaist.setOnClickListener(null);
    viewWaist = null;
    viewHip.setOnClickListener(null);
    viewHip = null;
  }
}
