/*
 * Binds WaterDashboardFragment to its inflated layout in the way ButterKnife does. The constructor
 * finds each required view in source by id, assigns it to the fragment's field, and attaches
 * debounced click listeners that call the fragment's handlers. The four clickable views are kept
 * so unbind can detach their listeners. unbind nulls every field and listener, and calling it a
 * second time throws.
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

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.circleprogress.ArcProgress;

public class WaterDashboardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WaterDashboardFragment target;

  /**
   * This field and the three that follow exist only so unbind can remove the click listeners.
   */
  private View viewActionAdd;

  private View viewGoalCreate;

  private View viewCupSetting;

  private View viewActionSetting;

  @UiThread
  public WaterDashboardFragment_ViewBinding(final WaterDashboardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type. The quoted text names the field in that error.
    target.cupIconView = Utils.findRequiredViewAsType(source, R.id.cup_size_icon, "field 'cupIconView'", ImageView.class);
    target.cupSizeView = Utils.findRequiredViewAsType(source, R.id.cup_size_value, "field 'cupSizeView'", TextView.class);
    target.textPrgView = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'textPrgView'", TextView.class);
    target.actualPrg = Utils.findRequiredViewAsType(source, R.id.actual_progress, "field 'actualPrg'", ArcProgress.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ExpandableHeightListView.class);
    target.summaryNoProgress = Utils.findRequiredView(source, R.id.summary_no_progress, "field 'summaryNoProgress'");
    target.summaryProgress = Utils.findRequiredView(source, R.id.summary_progress, "field 'summaryProgress'");
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
    target.totalIntakeView = Utils.findRequiredViewAsType(source, R.id.total_intake_view, "field 'totalIntakeView'", TextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unit_view, "field 'unitView'", TextView.class);
    target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
    // action_add is both a field and a click target, so the view is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.action_add, "field 'addDrinkAction' and method 'clickDrink'");
    target.addDrinkAction = Utils.castView(view, R.id.action_add, "field 'addDrinkAction'", FloatingActionButton.class);
    viewActionAdd = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDrink();
      }
    });
    // This view backs only a click handler, so it is stored here but not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.btn_goal_create, "method 'clickGoalSetting'");
    viewGoalCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickGoalSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.cup_setting, "method 'clickCupSetting'");
    viewCupSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCupSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_setting, "method 'showDialogCupSetting'");
    viewActionSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDialogCupSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views are released, so a repeated call fails the null check.
    WaterDashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cupIconView = null;
    target.cupSizeView = null;
    target.textPrgView = null;
    target.actualPrg = null;
    target.listView = null;
    target.summaryNoProgress = null;
    target.summaryProgress = null;
    target.dateView = null;
    target.totalIntakeView = null;
    target.unitView = null;
    target.actionsMenu = null;
    target.addDrinkAction = null;

    // Removing the listeners stops the views from keeping references to the fragment after
    // unbinding.
    viewActionAdd.setOnClickListener(null);
    viewActionAdd = null;
    viewGoalCreate.setOnClickListener(null);
    viewGoalCreate = null;
    viewCupSetting.setOnClickListener(null);
    viewCupSetting = null;
    viewActionSetting.setOnClickListener(null);
    viewActionSetting = null;
  }
}
