/*
 * Connects WithingsActivity to its layout: it fills the toolbar and container fields and makes the
 * three import buttons call the matching click methods. The constructor looks up each view as
 * required, so a missing id fails at once with the quoted description. unbind reverses all of this
 * and can succeed only once per binding.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WithingsActivity_ViewBinding implements Unbinder {
  private WithingsActivity target;

  private View importMonthView;

  private View importWeekView;

  private View importDayView;

  @UiThread
  public WithingsActivity_ViewBinding(final WithingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    view = Utils.findRequiredView(source, R.id.btn_import_month, "method 'clickImportMonth'");
    importMonthView = view;
    // The debouncing listener ignores further clicks until the main thread resets it, so a fast
    // double tap starts only one import task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_week, "method 'clickImportWeek'");
    importWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_day, "method 'clickImportDay'");
    importDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportDay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithingsActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.containerView = null;

    // The button listeners are removed as well as the fields, so the buttons no longer call back
    // into the activity after unbinding.
    importMonthView.setOnClickListener(null);
    importMonthView = null;
    importWeekView.setOnClickListener(null);
    importWeekView = null;
    importDayView.setOnClickListener(null);
    importDayView = null;
  }
}
