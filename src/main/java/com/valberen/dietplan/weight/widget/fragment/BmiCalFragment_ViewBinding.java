/*
 * Wires a BmiCalFragment to its inflated layout. The constructor looks up five text views and the
 * done row and stores them in the fragment's fields. It also attaches click listeners to the done,
 * weight and height rows, which call clickDone, clickWeight and clickHeight. The three clickable
 * rows are kept here as well, so unbind can detach their listeners. unbind must run once, after
 * the constructor: it clears the fragment's fields and listeners, and a second call throws.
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

public class BmiCalFragment_ViewBinding implements Unbinder {
  private BmiCalFragment target;

  private View doneView;

  private View weightLayoutView;

  private View heightLayoutView;

  @UiThread
  public BmiCalFragment_ViewBinding(final BmiCalFragment target, View source) {
    this.target = target;

    View view;
    target.bmiView = Utils.findRequiredViewAsType(source, R.id.bmi_value, "field 'bmiView'", TextView.class);
    target.weightValueView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValueView'", TextView.class);
    target.heightValueView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValueView'", TextView.class);
    target.weightUnitView = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitView'", TextView.class);
    target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnitView'", TextView.class);
    // One lookup serves both the btnDone field and the clickDone handler, so the same view is
    // stored on the fragment and also kept in doneView for unbind.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    doneView = view;
    // The debouncing listener ignores repeat clicks until it is re-enabled on the main thread, so
    // a quick double tap runs clickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_layout, "method 'clickWeight'");
    weightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.height_layout, "method 'clickHeight'");
    heightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BmiCalFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail fast here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmiView = null;
    target.weightValueView = null;
    target.heightValueView = null;
    target.weightUnitView = null;
    target.heightUnitView = null;
    target.btnDone = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the fragment it calls.
    doneView.setOnClickListener(null);
    doneView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
  }
}
