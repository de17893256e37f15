/*
 * Connects CalendarMainFragment to its layout. Each of the three radio buttons is found, cast to
 * RadioButton, stored in the fragment and given a debouncing click listener that calls the
 * matching clickWeek, clickDay or clickPlan method. The pager is bound as a field only. unbind
 * clears all four fragment fields and removes the listeners, and a second call throws.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.weight.widget.NonSwipeableViewPager;
import com.valberen.dietplan.pro.wwpoints.R;

public class CalendarMainFragment_ViewBinding implements Unbinder {
  private CalendarMainFragment target;

  /**
   * These fields duplicate the button views so that unbind can remove listeners after the fragment
   * fields are nulled.
   */
  private View weekView;

  private View dayView;

  private View planView;
  @UiThread
  public CalendarMainFragment_ViewBinding(final CalendarMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.week, "field 'btnWeek' and method 'clickWeek'");
    // castView throws if the view with this id is not a RadioButton, so a layout change that
    // alters the type fails at bind time.
    target.btnWeek = Utils.castView(view, R.id.week, "field 'btnWeek'", RadioButton.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.day, "field 'btnDay' and method 'clickDay'");
    target.btnDay = Utils.castView(view, R.id.day, "field 'btnDay'", RadioButton.class);
    dayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan, "field 'btnPlan' and method 'clickPlan'");
    target.btnPlan = Utils.castView(view, R.id.plan, "field 'btnPlan'", RadioButton.class);
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlan();
      }
    });
    // The pager gets no listener, so unbind needs no separate view reference for it.
    target.pager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'pager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset so this binding no longer references the
    // fragment.
    this.target = null;

    target.btnWeek = null;
    target.btnDay = null;
    target.btnPlan = null;
    target.pager = null;

    weekView.setOnClickListener(null);
    weekView = null;
    dayView.setOnClickListener(null);
    dayView = null;
    planView.setOnClickListener(null);
    planView = null;
  }
}
