/*
 * Wires CalendarPlanFragment to its layout: the constructor, run during ButterKnife.bind from
 * onCreateView, fills the scroll view and both title fields and attaches debounced listeners that
 * call clickNext, clickPrev and clickShare, while unbind undoes all of it.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalendarPlanFragment_ViewBinding implements Unbinder {
  private CalendarPlanFragment target;

  /**
   * Kept only so unbind can detach each button's listener.
   */
  private View nextButtonView;

  private View prevButtonView;

  private View shareButtonView;

  @UiThread
  public CalendarPlanFragment_ViewBinding(final CalendarPlanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'scrollView'", NestedScrollView.class);
    target.weekTitle = Utils.findRequiredViewAsType(source, R.id.week_title, "field 'weekTitle'", TextView.class);
    target.weekSubTitle = Utils.findRequiredViewAsType(source, R.id.week_detail, "field 'weekSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "method 'clickNext'");
    nextButtonView = view;
    // DebouncingOnClickListener drops a second click arriving before it re-enables on the next
    // main-thread pass, so a double tap moves only one week.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_button, "method 'clickPrev'");
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'clickShare'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarPlanFragment target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.weekTitle = null;
    target.weekSubTitle = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
