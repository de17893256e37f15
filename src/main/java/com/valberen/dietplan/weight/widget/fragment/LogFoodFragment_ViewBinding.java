/*
 * Connects a LogFoodFragment to its list, total, title and add views, and routes add-view clicks
 * to clickAdd(). unbind() nulls those fields and detaches the listener, and throws if called a
 * second time.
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
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

public class LogFoodFragment_ViewBinding implements Unbinder {
  private LogFoodFragment target;

  /**
   * Kept only so unbind() can remove the click listener from the add view.
   */
  private View viewAddLayout;

  @UiThread
  public LogFoodFragment_ViewBinding(final LogFoodFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class throws, with the quoted field named in the message.
    target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", ExpandableHeightListView.class);
    target.foodTotalView = Utils.findRequiredViewAsType(source, R.id.food_cal, "field 'foodTotalView'", TextView.class);
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'foodTitleView'", TextView.class);
    // The same view fills the addView field and receives the clickAdd listener, which filters out
    // rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.add_layout, "field 'addView' and method 'clickAdd'");
    target.addView = view;
    viewAddLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogFoodFragment target = this.target;
    // The target is cleared before the fields, so any later unbind() call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodList = null;
    target.foodTotalView = null;
    target.foodTitleView = null;
    target.addView = null;

    // Detaching the listener drops the click closure's reference to the fragment.
    viewAddLayout.setOnClickListener(null);
    viewAddLayout = null;
  }
}
