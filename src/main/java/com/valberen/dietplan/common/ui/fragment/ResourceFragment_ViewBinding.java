/*
 * Connects six clickable layout views in a ResourceFragment's view to the fragment's click
 * methods, and later disconnects them. The constructor finds each view by id, keeps it in a field
 * and gives it a debouncing listener that calls the matching method on the target. Unbind may run
 * only once: it clears the target first, so a second call throws IllegalStateException.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ResourceFragment_ViewBinding implements Unbinder {
  /**
   * Null here is what marks the bindings as already released.
   */
  private ResourceFragment target;

  private View cookbookLayout;

  private View fitnessLayout;

  private View scanLayout;

  private View calculatorLayout;

  private View backupLayout;

  private View rateLayout;

  @UiThread
  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the handler in the message,
    // so a layout missing any of the six ids fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.cookbook_layout, "method 'cookbookClick'");
    cookbookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cookbookClick();
      }
    });
    // The view with id workout_layout is the one kept as fitnessLayout and routed to fitnessClick.
    view = Utils.findRequiredView(source, R.id.workout_layout, "method 'fitnessClick'");
    fitnessLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fitnessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'scanClick'");
    scanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculator_layout, "method 'calculatorClick'");
    calculatorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calculatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_layout, "method 'backupClick'");
    backupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_layout, "method 'rateClick'");
    rateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the constructor's target argument, not the field, so clearing the
    // field alone would leave the fragment reachable from its views; removing each listener is
    // what lets go of it.
    cookbookLayout.setOnClickListener(null);
    cookbookLayout = null;
    fitnessLayout.setOnClickListener(null);
    fitnessLayout = null;
    scanLayout.setOnClickListener(null);
    scanLayout = null;
    calculatorLayout.setOnClickListener(null);
    calculatorLayout = null;
    backupLayout.setOnClickListener(null);
    backupLayout = null;
    rateLayout.setOnClickListener(null);
    rateLayout = null;
  }
}
