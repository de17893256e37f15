/*
 * Wires InitMainGoalFragment to its layout. It fills six view fields, including the
 * HorizontalWheelView, and routes clicks on the goal and date rows to clickWeight and clickDate
 * through debounced listeners. The two row views are kept here only so unbind can remove their
 * listeners before it drops every reference.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.valberen.dietplan.pro.wwpoints.R;

public class InitMainGoalFragment_ViewBinding implements Unbinder {
  private InitMainGoalFragment target;

  private View goalLayoutView;

  private View dateLayoutView;

  /**
   * Each required lookup throws, naming the quoted field or method, if source lacks the id or
   * holds a view of another type; the fragment's fields are all set before any listener is
   * attached.
   */
  @UiThread
  public InitMainGoalFragment_ViewBinding(final InitMainGoalFragment target, View source) {
    this.target = target;

    View view;
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.weightChgView = Utils.findRequiredViewAsType(source, R.id.value_change, "field 'weightChgView'", TextView.class);
    target.changeIcon = Utils.findRequiredViewAsType(source, R.id.ic_change, "field 'changeIcon'", ImageView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.horizontalWheelView, "field 'wheelView'", HorizontalWheelView.class);
    view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickWeight'");
    goalLayoutView = view;
    // The listener captures target, which unbind releases by removing it; rapid repeat clicks are
    // dropped by the debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
  }

  /**
   * Throws on a second call because target is cleared first. It then nulls the fragment's view
   * fields and detaches both row listeners, so the released views no longer hold the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitMainGoalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descView = null;
    target.weightView = null;
    target.weightChgView = null;
    target.changeIcon = null;
    target.dateView = null;
    target.wheelView = null;

    goalLayoutView.setOnClickListener(null);
    goalLayoutView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
  }
}
