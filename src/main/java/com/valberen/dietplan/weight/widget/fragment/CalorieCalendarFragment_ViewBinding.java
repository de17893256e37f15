/*
 * Binds CalorieCalendarFragment to its inflated layout. The title, header and week title views go
 * into the fragment's fields, and the title, next and previous views get debounced click listeners
 * that call chooseDate, nextMonth and preMonth. unbind reverses all of it and may run only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valberen.dietplan.pro.wwpoints.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalorieCalendarFragment_ViewBinding implements Unbinder {
  private CalorieCalendarFragment target;

  /**
   * These are kept only so unbind can remove the listeners set on these views.
   */
  private View titleClickView;
  private View nextClickView;
  private View preClickView;

  @UiThread
  public CalorieCalendarFragment_ViewBinding(final CalorieCalendarFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent from the layout, and its
    // message names the field or method. The same view serves as both the field value and the
    // click source.
    View titleView = Utils.findRequiredView(source, R.id.title, "field 'titleView' and method 'chooseDate'");
    target.titleView = Utils.castView(titleView, R.id.title, "field 'titleView'", TextView.class);
    titleClickView = titleView;
    titleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate();
      }
    });


    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.weekTitleView = Utils.findRequiredView(source, R.id.week_title, "field 'weekTitleView'");

    View nextButton = Utils.findRequiredView(source, R.id.next, "method 'nextMonth'");
    nextClickView = nextButton;
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMonth();
      }
    });


    View preButton = Utils.findRequiredView(source, R.id.previous, "method 'preMonth'");
    preClickView = preButton;
    preButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preMonth();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CalorieCalendarFragment target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    target.headerView = null;
    target.weekTitleView = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;

    nextClickView.setOnClickListener(null);
    nextClickView = null;

    preClickView.setOnClickListener(null);
    preClickView = null;
  }
}
