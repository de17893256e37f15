/*
 * Connects a GoalMainTargetFragment to its inflated layout. The constructor finds ten views by id
 * and assigns them to the fragment's fields. It also routes taps on four views to clickEnable,
 * clickDisable, clickWeight and clickDate through debouncing listeners. unbind clears those fields
 * and listeners and may run only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import info.hoang8f.android.segmented.SegmentedGroup;

public class GoalMainTargetFragment_ViewBinding implements Unbinder {
  private GoalMainTargetFragment target;

  /**
   * These four views are held here so that unbind can detach their listeners. Two of them have no
   * matching field in the fragment, and the other two are cleared from the fragment before their
   * listeners are removed.
   */
  private View viewEnable;

  private View viewDisable;

  private View viewGoalLayout;

  private View viewDateLayout;

  @UiThread
  public GoalMainTargetFragment_ViewBinding(final GoalMainTargetFragment target, View source) {
    this.target = target;

    View view;
    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.detailLayoutView = Utils.findRequiredView(source, R.id.detail_layout, "field 'detailLayoutView'");
    target.imgWeight = Utils.findRequiredViewAsType(source, R.id.img_weight_setup, "field 'imgWeight'", ImageView.class);
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a RadioButton and fails with the quoted description if it is not.
    view = Utils.findRequiredView(source, R.id.enable, "field 'btnEnable' and method 'clickEnable'");
    target.btnEnable = Utils.castView(view, R.id.enable, "field 'btnEnable'", RadioButton.class);
    viewEnable = view;
    // The debouncing listener ignores further taps until the main thread has handled the first, so
    // a quick double tap does not run clickEnable twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.disable, "field 'btnDisable' and method 'clickDisable'");
    target.btnDisable = Utils.castView(view, R.id.disable, "field 'btnDisable'", RadioButton.class);
    viewDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisable();
      }
    });
    target.descView = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'descView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.dateDescView = Utils.findRequiredViewAsType(source, R.id.date_desc, "field 'dateDescView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickWeight'");
    viewGoalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
    viewDateLayout = view;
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
    GoalMainTargetFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer references the views of this layout.
    target.contentView = null;
    target.detailLayoutView = null;
    target.imgWeight = null;
    target.segment = null;
    target.btnEnable = null;
    target.btnDisable = null;
    target.descView = null;
    target.weightView = null;
    target.dateDescView = null;
    target.dateView = null;

    // Each listener captured the fragment, so detaching it removes the view's reference back to
    // the fragment.
    viewEnable.setOnClickListener(null);
    viewEnable = null;
    viewDisable.setOnClickListener(null);
    viewDisable = null;
    viewGoalLayout.setOnClickListener(null);
    viewGoalLayout = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;
  }
}
