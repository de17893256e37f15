/*
 * Connects the goal-setting fragment to its inflated layout. The constructor looks up each
 * required view, casts it and assigns it to the fragment's fields, then hooks six clickable views
 * to the matching fragment click methods. Those six views are kept so that unbind can detach their
 * listeners and drop every reference, letting the fragment release its view tree. The constructor
 * must run on the UI thread with the inflated root, and unbind may succeed only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import info.hoang8f.android.segmented.SegmentedGroup;

public class GeneralGoalSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private GeneralGoalSettingFragment target;

  /**
   * Views that carry click listeners, held only so unbind can remove those listeners.
   */
  private View view2131364632;

  private View view2131364631;

  private View view2131364154;

  private View view2131364151;

  private View view2131364176;

  private View view2131364179;

  @UiThread
  public GeneralGoalSettingFragment_ViewBinding(final GeneralGoalSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with an error naming the quoted field when the id is missing or the view has another
    // type, so a layout change surfaces here and not as a later null field.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
    target.weightTitle = Utils.findRequiredViewAsType(source, R.id.plan_weight_title, "field 'weightTitle'", TextView.class);
    target.dateStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_start_label, "field 'dateStartLabel'", TextView.class);
    target.dateEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_end_label, "field 'dateEndLabel'", TextView.class);
    target.weightStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_label, "field 'weightStartLabel'", TextView.class);
    target.weightEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_label, "field 'weightEndLabel'", TextView.class);
    target.dateStartValue = Utils.findRequiredViewAsType(source, R.id.plan_date_start_value, "field 'dateStartValue'", TextView.class);
    target.dateEndValue = Utils.findRequiredViewAsType(source, R.id.plan_date_end_value, "field 'dateEndValue'", TextView.class);
    target.weightStartValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_value, "field 'weightStartValue'", TextView.class);
    target.weightEndValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_value, "field 'weightEndValue'", TextView.class);
    target.segmentLayout = Utils.findRequiredView(source, R.id.segment_layout, "field 'segmentLayout'");
    // This view is both a bound field and a click target, so it is looked up once and then cast;
    // the description names both in any error.
    view = Utils.findRequiredView(source, R.id.switch_enable, "field 'btnEnable' and method 'clickEnable'");
    target.btnEnable = Utils.castView(view, R.id.switch_enable, "field 'btnEnable'", RadioButton.class);
    view2131364632 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run past the first one, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_disable, "field 'btnDisable' and method 'clickDisable'");
    target.btnDisable = Utils.castView(view, R.id.switch_disable, "field 'btnDisable'", RadioButton.class);
    view2131364631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisable();
      }
    });
    // The date and weight rows have no bound field; only their click methods are wired.
    view = Utils.findRequiredView(source, R.id.plan_date_start, "method 'clickDateStart'");
    view2131364154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_date_end, "method 'clickDateEnd'");
    view2131364151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_weight_end, "method 'clickEndValue'");
    view2131364176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_weight_start, "method 'clickStartValue'");
    view2131364179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartValue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralGoalSettingFragment target = this.target;
    // A second call throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment = null;
    target.weightTitle = null;
    target.dateStartLabel = null;
    target.dateEndLabel = null;
    target.weightStartLabel = null;
    target.weightEndLabel = null;
    target.dateStartValue = null;
    target.dateEndValue = null;
    target.weightStartValue = null;
    target.weightEndValue = null;
    target.segmentLayout = null;
    target.btnEnable = null;
    target.btnDisable = null;

    // Removing the listeners before dropping the views stops a later click from reaching a
    // fragment whose fields are already null.
    view2131364632.setOnClickListener(null);
    view2131364632 = null;
    view2131364631.setOnClickListener(null);
    view2131364631 = null;
    view2131364154.setOnClickListener(null);
    view2131364154 = null;
    view2131364151.setOnClickListener(null);
    view2131364151 = null;
    view2131364176.setOnClickListener(null);
    view2131364176 = null;
    view2131364179.setOnClickListener(null);
    view2131364179 = null;
  }
}
