/*
 * Wires InitMainUnitFragment to its layout. Each of the five unit views is both stored in a
 * fragment field and given a debounced click listener that calls the matching handler, from
 * clickKg through clickIn. The binding keeps its own copy of each view so unbind can detach the
 * listeners after clearing the fragment's fields.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class InitMainUnitFragment_ViewBinding implements Unbinder {
  private InitMainUnitFragment target;

  private View wKgView;

  private View wLbView;

  private View wStView;

  private View hCmView;

  private View hInView;

  /**
   * Every id must exist in source or the lookup throws, naming both the field and the method in
   * the message; the same view object is assigned to the fragment and kept here.
   */
  @UiThread
  public InitMainUnitFragment_ViewBinding(final InitMainUnitFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.w_kg, "field 'wKgLayout' and method 'clickKg'");
    target.wKgLayout = view;
    wKgView = view;
    // Because the listener holds target, unbind must remove it to let the fragment be released;
    // the debouncing base class ignores clicks that follow one another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKg();
      }
    });
    view = Utils.findRequiredView(source, R.id.w_lb, "field 'wLbLayout' and method 'clickLb'");
    target.wLbLayout = view;
    wLbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLb();
      }
    });
    view = Utils.findRequiredView(source, R.id.w_st, "field 'wStLayout' and method 'clickSt'");
    target.wStLayout = view;
    wStView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSt();
      }
    });
    view = Utils.findRequiredView(source, R.id.h_cm, "field 'hCmLayout' and method 'clickCm'");
    target.hCmLayout = view;
    hCmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCm();
      }
    });
    view = Utils.findRequiredView(source, R.id.h_in, "field 'hInLayout' and method 'clickIn'");
    target.hInLayout = view;
    hInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIn();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw. The method then nulls the five fragment
   * fields and removes all five listeners, so neither the fragment nor the views hold on to each
   * other.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitMainUnitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wKgLayout = null;
    target.wLbLayout = null;
    target.wStLayout = null;
    target.hCmLayout = null;
    target.hInLayout = null;

    wKgView.setOnClickListener(null);
    wKgView = null;
    wLbView.setOnClickListener(null);
    wLbView = null;
    wStView.setOnClickListener(null);
    wStView = null;
    hCmView.setOnClickListener(null);
    hCmView = null;
    hInView.setOnClickListener(null);
    hInView = null;
  }
}
