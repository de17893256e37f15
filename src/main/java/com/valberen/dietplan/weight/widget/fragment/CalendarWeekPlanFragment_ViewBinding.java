/*
 * Wires four tappable views of a CalendarWeekPlanFragment to clickPeriod, clickDatePre,
 * clickDateNext and showDateDialog, and unhooks them on unbind. Unlike the other bindings it
 * stores nothing in the fragment's fields. It only keeps the four views so that unbind can clear
 * their listeners.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalendarWeekPlanFragment_ViewBinding implements Unbinder {
  private CalendarWeekPlanFragment target;

  private View periodView;

  private View dateLeftView;

  private View dateRightView;

  private View dateLayoutView;

  @UiThread
  public CalendarWeekPlanFragment_ViewBinding(final CalendarWeekPlanFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method when the id is absent, so all four
    // ids must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.period, "method 'clickPeriod'");
    periodView = view;
    // The listener calls the fragment captured from the final constructor parameter, so nulling
    // the target field does not stop it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "method 'clickDatePre'");
    dateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'clickDateNext'");
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'showDateDialog'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDateDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the listeners are removed, so a second call throws instead of
    // reaching the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    periodView.setOnClickListener(null);
    periodView = null;
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
  }
}
