/*
 * Wires a GoalMainStartFragment to its inflated layout. The constructor looks up five views by id
 * and stores them in the fragment's fields, and it makes a tap on the date-setup layout call
 * clickDate through a debouncing listener. unbind reverses both steps and may run only once.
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

import com.valberen.dietplan.pro.wwpoints.R;

public class GoalMainStartFragment_ViewBinding implements Unbinder {
  private GoalMainStartFragment target;

  /**
   * Kept here because the fragment has no field for this layout, yet unbind must still reach it to
   * remove the click listener.
   */
  private View viewDateSetup;

  @UiThread
  public GoalMainStartFragment_ViewBinding(final GoalMainStartFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, and the quoted text names the field in
    // that error.
    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'textMessage'", TextView.class);
    target.imgDate = Utils.findRequiredViewAsType(source, R.id.img_date_setup, "field 'imgDate'", ImageView.class);
    target.textYearDate = Utils.findRequiredViewAsType(source, R.id.text_year_date_setup, "field 'textYearDate'", TextView.class);
    target.textDayDate = Utils.findRequiredViewAsType(source, R.id.layout_day_date_setup, "field 'textDayDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_date_setup, "method 'clickDate'");
    viewDateSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalMainStartFragment target = this.target;
    // A second unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.textMessage = null;
    target.imgDate = null;
    target.textYearDate = null;
    target.textDayDate = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so this view no
    // longer points back to it.
    viewDateSetup.setOnClickListener(null);
    viewDateSetup = null;
  }
}
