/*
 * Butter Knife view binding for RemindFragment. The constructor looks up each required view and
 * assigns it to the fragment's field. It also attaches debouncing click listeners that call the
 * fragment's picker handlers. unbind undoes both steps; the clickable views are kept here so their
 * listeners can be removed.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class RemindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RemindFragment target;

  private View remindTimeView;

  private View remindDayView;

  private View remindOneDateView;

  private View remindOneTimeView;

  @UiThread
  public RemindFragment_ViewBinding(final RemindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.daysView = Utils.findRequiredViewAsType(source, R.id.remind_day_desc, "field 'daysView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.remind_time_value, "field 'timeView'", TextView.class);
    target.remindSwitch = Utils.findRequiredViewAsType(source, R.id.remind_switch, "field 'remindSwitch'", Switch.class);
    target.vibSwitch = Utils.findRequiredViewAsType(source, R.id.remind_vibration, "field 'vibSwitch'", Switch.class);
    target.ledSwitch = Utils.findRequiredViewAsType(source, R.id.remind_led, "field 'ledSwitch'", Switch.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.remind_sound, "field 'soundSwitch'", Switch.class);
    target.remindOneSwitch = Utils.findRequiredViewAsType(source, R.id.remind_one_switch, "field 'remindOneSwitch'", Switch.class);
    target.oneDateView = Utils.findRequiredViewAsType(source, R.id.remind_onetime_date_value, "field 'oneDateView'", TextView.class);
    target.oneTimeView = Utils.findRequiredViewAsType(source, R.id.remind_onetime_time_value, "field 'oneTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_time, "method 'showTimeSetting'");
    remindTimeView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTimeSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_day, "method 'showDays'");
    remindDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_one_date, "method 'clickDate'");
    remindOneDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_one_time, "method 'clickTime'");
    remindOneTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is read into a local and then the field is cleared, so a second unbind call
    // hits the null check and throws.
    RemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysView = null;
    target.timeView = null;
    target.remindSwitch = null;
    target.vibSwitch = null;
    target.ledSwitch = null;
    target.soundSwitch = null;
    target.remindOneSwitch = null;
    target.oneDateView = null;
    target.oneTimeView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    remindTimeView.setOnClickListener(null);
    remindTimeView = null;
    remindDayView.setOnClickListener(null);
    remindDayView = null;
    remindOneDateView.setOnClickListener(null);
    remindOneDateView = null;
    remindOneTimeView.setOnClickListener(null);
    remindOneTimeView = null;
  }
}
