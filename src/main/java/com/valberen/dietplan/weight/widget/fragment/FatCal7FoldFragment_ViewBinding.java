/*
 * Connects a FatCal7FoldFragment to its inflated layout. The constructor looks up eight value
 * TextViews and a done view and stores them in the fragment's fields. It then gives eight layouts
 * click handlers that call the fragment's matching click methods. The binding keeps its own
 * reference to each clicked view so that unbind can detach the handlers and clear every field it
 * set. Unbind may run only once, because the target field also serves as the still-bound flag.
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

public class FatCal7FoldFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings were already
   * released.
   */
  private FatCal7FoldFragment target;

  /**
   * This and the seven view fields below are kept only so unbind can remove the listener each view
   * was given; nothing else reads them.
   */
  private View viewDoneLayout;

  private View viewChestLayout;

  private View viewAbdominalLayout;

  private View viewThighLayout;

  private View viewTricepLayout;

  private View viewSubscapularLayout;

  private View viewSuprailiacLayout;

  private View viewMidaxillaryLayout;

  @UiThread
  public FatCal7FoldFragment_ViewBinding(final FatCal7FoldFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not a TextView, so a layout change fails at bind time instead of as a later null.
    target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
    target.chestView = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestView'", TextView.class);
    target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
    target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
    target.tricepView = Utils.findRequiredViewAsType(source, R.id.tricep_value, "field 'tricepView'", TextView.class);
    target.subscapularView = Utils.findRequiredViewAsType(source, R.id.subscapular_value, "field 'subscapularView'", TextView.class);
    target.suprailiacView = Utils.findRequiredViewAsType(source, R.id.suprailiac_value, "field 'suprailiacView'", TextView.class);
    target.midaxillaryView = Utils.findRequiredViewAsType(source, R.id.midaxillary_value, "field 'midaxillaryView'", TextView.class);
    // The done layout is both stored on the fragment as btnDone and given a click handler; the
    // seven layouts below only get a handler.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDoneLayout = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one burst of taps
    // runs clickDone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    // The description string only names the handler, because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.chest_layout, "method 'clickChest'");
    viewChestLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChest();
      }
    });
    view = Utils.findRequiredView(source, R.id.abdominal_layout, "method 'clickAbdominal'");
    viewAbdominalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbdominal();
      }
    });
    view = Utils.findRequiredView(source, R.id.thigh_layout, "method 'clickThigh'");
    viewThighLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tricep_layout, "method 'clickTricep'");
    viewTricepLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTricep();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscapular_layout, "method 'clickSubscapular'");
    viewSubscapularLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubscapular();
      }
    });
    view = Utils.findRequiredView(source, R.id.suprailiac_layout, "method 'clickSuprailiac'");
    viewSuprailiacLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuprailiac();
      }
    });
    view = Utils.findRequiredView(source, R.id.midaxillary_layout, "method 'clickMidaxillary'");
    viewMidaxillaryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMidaxillary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FatCal7FoldFragment target = this.target;
    // A second call throws here instead of failing later on the view fields that the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the old views be collected while the fragment object
    // itself lives on.
    target.fatView = null;
    target.chestView = null;
    target.abdominalView = null;
    target.thighView = null;
    target.tricepView = null;
    target.subscapularView = null;
    target.suprailiacView = null;
    target.midaxillaryView = null;
    target.btnDone = null;

    // Removing each listener drops the view's reference to the anonymous handler, which holds the
    // captured target.
    viewDoneLayout.setOnClickListener(null);
    viewDoneLayout = null;
    viewChestLayout.setOnClickListener(null);
    viewChestLayout = null;
    viewAbdominalLayout.setOnClickListener(null);
    viewAbdominalLayout = null;
    viewThighLayout.setOnClickListener(null);
    viewThighLayout = null;
    viewTricepLayout.setOnClickListener(null);
    viewTricepLayout = null;
    viewSubscapularLayout.setOnClickListener(null);
    viewSubscapularLayout = null;
    viewSuprailiacLayout.setOnClickListener(null);
    viewSuprailiacLayout = null;
    viewMidaxillaryLayout.setOnClickListener(null);
    viewMidaxillaryLayout = null;
  }
}
