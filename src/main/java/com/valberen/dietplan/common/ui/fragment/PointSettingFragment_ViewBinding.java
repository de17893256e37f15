/*
 * Binds PointSettingFragment's three value text views and attaches debounced click listeners to
 * its three setting rows, which forward to clickAllowanceDaily, clickAllowanceWeekly and
 * clickFirstWeek. The rows have no field in the fragment, so this object holds them until unbind
 * detaches their listeners.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class PointSettingFragment_ViewBinding implements Unbinder {
  private PointSettingFragment target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View allowanceDailyButton;
  private View allowanceWeeklyButton;
  private View firstWeekButton;

  @UiThread
  public PointSettingFragment_ViewBinding(PointSettingFragment target, View source) {
    this.target = target;

    View view;
    // These views must exist and be TextViews, because refreshValues writes into them.
    target.allowanceDailyView = Utils.findRequiredViewAsType(source, R.id.allowance_daily_value, "field 'allowanceDailyView'", TextView.class);
    target.allowanceWeeklyView = Utils.findRequiredViewAsType(source, R.id.allowance_weekly_value, "field 'allowanceWeeklyView'", TextView.class);
    target.firstDayWeekView = Utils.findRequiredViewAsType(source, R.id.first_week_value, "field 'firstDayWeekView'", TextView.class);
    // The description names only the method because this row has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.allowance_daily, "method 'clickAllowanceDaily'");
    allowanceDailyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllowanceDaily();
      }
    });
    view = Utils.findRequiredView(source, R.id.allowance_weekly, "method 'clickAllowanceWeekly'");
    allowanceWeeklyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllowanceWeekly();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_week, "method 'clickFirstWeek'");
    firstWeekButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFirstWeek();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointSettingFragment target = this.target;
    // The target is read into a local and the field nulled first, so a repeated unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allowanceDailyView = null;
    target.allowanceWeeklyView = null;
    target.firstDayWeekView = null;

    // Removing the listeners stops a click on a still-visible row from calling into a fragment
    // whose fields are now null.
    allowanceDailyButton.setOnClickListener(null);
    allowanceDailyButton = null;
    allowanceWeeklyButton.setOnClickListener(null);
    allowanceWeeklyButton = null;
    firstWeekButton.setOnClickListener(null);
    firstWeekButton = null;
  }
}
