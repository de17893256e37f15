/*
 * Connects PointAllowanceFragment's @BindView fields and @OnClick methods to the inflated layout;
 * ButterKnife.bind finds this class by its _ViewBinding name suffix. The constructor looks up each
 * id in source and casts it where the field needs a type. It stores the result on the fragment
 * and, for click targets, attaches a DebouncingOnClickListener that calls the matching fragment
 * method. Each click view is also kept in a field here, so unbind can detach its listener and then
 * drop every reference, leaving the fragment's bound fields null.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Holds the target and one reference per click view; all of them are non-null from construction
 * until unbind.
 */
public class PointAllowanceFragment_ViewBinding implements Unbinder {
  private PointAllowanceFragment target;

  private View viewCalculateSmartValue;

  private View viewCalculatePlusValue;

  private View viewCalculateOriginalValue;

  private View viewRolloverMax;

  private View viewAllowancePlan;

  private View viewCalculateSmart;

  private View viewCalculatePlus;

  private View viewCalculateOriginal;

  private View viewGoOverActivity;

  private View viewAllowanceDaily;

  private View viewAllowanceWeekly;

  private View viewFirstWeek;

  private View viewBtnSave;

  private View viewBtnClose;

  /**
   * Must run on the UI thread. Each findRequired call throws when the id is missing from source,
   * and the quoted text names the field or method in that error message.
   */
  @UiThread
  public PointAllowanceFragment_ViewBinding(PointAllowanceFragment target, View source) {
    this.target = target;

    target.planTitleView = Utils.findRequiredViewAsType(source, R.id.allowance_plan_title, "field 'planTitleView'", TextView.class);
    target.allowanceDailyView = Utils.findRequiredViewAsType(source, R.id.allowance_daily_value, "field 'allowanceDailyView'", TextView.class);
    target.allowanceWeeklyView = Utils.findRequiredViewAsType(source, R.id.allowance_weekly_value, "field 'allowanceWeeklyView'", TextView.class);
    target.firstDayWeekView = Utils.findRequiredViewAsType(source, R.id.first_week_value, "field 'firstDayWeekView'", TextView.class);
    // Reused for each view that needs a click listener, whether or not it is also stored as a
    // field.
    View view;
    // The radio buttons are stored as fields and also wired to the *_Value click methods; castView
    // fails if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.calculate_smart_value, "field 'radioSmart' and method 'clickSmartValue'");
    target.radioSmart = Utils.castView(view, R.id.calculate_smart_value, "field 'radioSmart'", RadioButton.class);
    viewCalculateSmartValue = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // one double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSmartValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_plus_value, "field 'radioPlus' and method 'clickPlusValue'");
    target.radioPlus = Utils.castView(view, R.id.calculate_plus_value, "field 'radioPlus'", RadioButton.class);
    viewCalculatePlusValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlusValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_original_value, "field 'radioOriginal' and method 'clickOriginalValue'");
    target.radioOriginal = Utils.castView(view, R.id.calculate_original_value, "field 'radioOriginal'", RadioButton.class);
    viewCalculateOriginalValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOriginalValue();
      }
    });
    target.rollerSwitch = Utils.findRequiredViewAsType(source, R.id.rollover_switch, "field 'rollerSwitch'", SwitchCompat.class);
    target.activitySwitch = Utils.findRequiredViewAsType(source, R.id.activity_switch, "field 'activitySwitch'", SwitchCompat.class);
    // rollover_max is stored as a plain View, so it needs no cast, and it also opens the maximum
    // picker.
    view = Utils.findRequiredView(source, R.id.rollover_max, "field 'rollerMaxView' and method 'clickRolloverMax'");
    target.rollerMaxView = view;
    viewRolloverMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRolloverMax();
      }
    });
    target.rollerMaxText = Utils.findRequiredViewAsType(source, R.id.rollover_max_value, "field 'rollerMaxText'", TextView.class);
    // These two fields take plain Views, so no type check is done.
    target.containView = Utils.findRequiredView(source, R.id.container, "field 'containView'");
    target.containerLayout = Utils.findRequiredView(source, R.id.container_layout, "field 'containerLayout'");
    // From here on the views have only click methods, so they are kept only in this class, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.allowance_plan, "method 'planClick'");
    viewAllowancePlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.planClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_smart, "method 'clickSmart'");
    viewCalculateSmart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_plus, "method 'clickPlus'");
    viewCalculatePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_original, "method 'clickOriginal'");
    viewCalculateOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOriginal();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_over_activity, "method 'clickActivity'");
    viewGoOverActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.allowance_daily, "method 'clickAllowanceDaily'");
    viewAllowanceDaily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllowanceDaily();
      }
    });
    view = Utils.findRequiredView(source, R.id.allowance_weekly, "method 'clickAllowanceWeekly'");
    viewAllowanceWeekly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllowanceWeekly();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_week, "method 'clickFirstWeek'");
    viewFirstWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFirstWeek();
      }
    });
    // Save and close are wired the same way; their handlers choose between sending a listener
    // result, dismissing, starting an activity and finishing.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  /**
   * Works only once: a second call finds target already cleared and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PointAllowanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the old view hierarchy for collection, and any later
    // use of these fields fails with a NullPointerException.
    target.planTitleView = null;
    target.allowanceDailyView = null;
    target.allowanceWeeklyView = null;
    target.firstDayWeekView = null;
    target.radioSmart = null;
    target.radioPlus = null;
    target.radioOriginal = null;
    target.rollerSwitch = null;
    target.activitySwitch = null;
    target.rollerMaxView = null;
    target.rollerMaxText = null;
    target.containView = null;
    target.containerLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    viewCalculateSmartValue.setOnClickListener(null);
    viewCalculateSmartValue = null;
    viewCalculatePlusValue.setOnClickListener(null);
    viewCalculatePlusValue = null;
    viewCalculateOriginalValue.setOnClickListener(null);
    viewCalculateOriginalValue = null;
    viewRolloverMax.setOnClickListener(null);
    viewRolloverMax = null;
    viewAllowancePlan.setOnClickListener(null);
    viewAllowancePlan = null;
    viewCalculateSmart.setOnClickListener(null);
    viewCalculateSmart = null;
    viewCalculatePlus.setOnClickListener(null);
    viewCalculatePlus = null;
    viewCalculateOriginal.setOnClickListener(null);
    viewCalculateOriginal = null;
    viewGoOverActivity.setOnClickListener(null);
    viewGoOverActivity = null;
    viewAllowanceDaily.setOnClickListener(null);
    viewAllowanceDaily = null;
    viewAllowanceWeekly.setOnClickListener(null);
    viewAllowanceWeekly = null;
    viewFirstWeek.setOnClickListener(null);
    viewFirstWeek = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
