/*
 * Connects WhtrCalFragment's @BindView fields and @OnClick methods to its inflated layout. The
 * constructor looks up each required view, assigns it to the fragment and installs debouncing
 * click listeners that call clickDone, clickWaist and clickHeight. It keeps its own references to
 * the three clickable views so that unbind can later remove their listeners and clear the
 * fragment's fields.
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

public class WhtrCalFragment_ViewBinding implements Unbinder {
  private WhtrCalFragment target;

  private View viewDone;

  private View viewWaist;

  private View viewHeight;

  @UiThread
  public WhtrCalFragment_ViewBinding(final WhtrCalFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes binding fail with an error that names the quoted
    // field.
    target.whtrView = Utils.findRequiredViewAsType(source, R.id.whtr_value, "field 'whtrView'", TextView.class);
    target.waistValueView = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValueView'", TextView.class);
    target.heightValueView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValueView'", TextView.class);
    target.waistUnitView = Utils.findRequiredViewAsType(source, R.id.waist_unit, "field 'waistUnitView'", TextView.class);
    target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnitView'", TextView.class);
    // done_layout is both the btnDone field and a click target, so the same view is stored in two
    // places.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDone = view;
    // The debouncing listener filters out rapid repeated taps, so one burst of taps calls
    // clickDone once.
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
    view = Utils.findRequiredView(source, R.id.height_layout, "method 'clickHeight'");
    viewHeight = view;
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
    WhtrCalFragment target = this.target;
    // A second unbind throws; target is cleared first so that the bindings are marked as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whtrView = null;
    target.waistValueView = null;
    target.heightValueView = null;
    target.waistUnitView = null;
    target.heightUnitView = null;
    target.btnDone = null;

    // Removing the listeners stops these views from holding references back to the fragment.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewWaist.setOnClickListener(null);
    viewWaist = null;
    viewHeight.setOnClickListener(null);
    viewHeight = null;
  }
}
