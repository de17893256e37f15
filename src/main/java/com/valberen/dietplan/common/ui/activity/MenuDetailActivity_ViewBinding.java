/*
 * Connects MenuDetailActivity's fields and click handlers to views found by id under a source
 * view. The constructor looks up each required view and casts it to the field's type. It attaches
 * a debounced listener to the four point chips, the action button and the unlock button, and each
 * listener calls the matching activity method. unbind reverses this by nulling every bound field
 * on the activity and removing the six listeners, and it can succeed only once.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class MenuDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MenuDetailActivity target;

  /**
   * Each clickable view is kept in its own field like this one so that unbind can remove its
   * listener.
   */
  private View chipBlueView;

  private View chipFreeView;

  private View chipPlusView;

  private View chipOriginalView;

  private View btnActionView;

  private View unlockView;

  @UiThread
  public MenuDetailActivity_ViewBinding(final MenuDetailActivity target, View source) {
    this.target = target;

    View view;
    // A lookup that finds no view with the id fails with a message built from the description
    // string, so a layout missing any of these ids stops binding at once.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
    // castView checks that the found view is a Chip and names the field in its error.
    target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
    chipBlueView = view;
    // The listener forwards to clickChipBlue. The callOnClick in showFood also reaches the
    // activity through these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipBlue();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_free, "field 'chipFree' and method 'clickChipFree'");
    target.chipFree = Utils.castView(view, R.id.chip_free, "field 'chipFree'", Chip.class);
    chipFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipFree();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_plus, "field 'chipPlus' and method 'clickChipPlus'");
    target.chipPlus = Utils.castView(view, R.id.chip_plus, "field 'chipPlus'", Chip.class);
    chipPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_original, "field 'chipOriginal' and method 'clickChipOriginal'");
    target.chipOriginal = Utils.castView(view, R.id.chip_original, "field 'chipOriginal'", Chip.class);
    chipOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipOriginal();
      }
    });
    target.pointValue = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValue'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nutr_list, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'titleView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
    target.servingChip = Utils.findRequiredViewAsType(source, R.id.chip_servings, "field 'servingChip'", Chip.class);
    target.cateChip = Utils.findRequiredViewAsType(source, R.id.chip_cate, "field 'cateChip'", Chip.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // These three are plain Views, so they need no cast.
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.lockView = Utils.findRequiredView(source, R.id.lock_layout, "field 'lockView'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
    target.btnAction = view;
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAdd();
      }
    });
    // The unlock button only gets a click handler; the activity has no field for it, so unlockView
    // is its only reference.
    view = Utils.findRequiredView(source, R.id.unlock, "method 'clickUnlock'");
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnlock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDetailActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released before the activity's fields are
    // nulled.
    this.target = null;

    target.chipGroup = null;
    target.chipBlue = null;
    target.chipFree = null;
    target.chipPlus = null;
    target.chipOriginal = null;
    target.pointValue = null;
    target.recyclerView = null;
    target.titleView = null;
    target.coverView = null;
    target.servingChip = null;
    target.cateChip = null;
    target.nestedScrollView = null;
    target.placeHolder = null;
    target.lockView = null;
    target.bottomSheet = null;
    target.btnAction = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    chipBlueView.setOnClickListener(null);
    chipBlueView = null;
    chipFreeView.setOnClickListener(null);
    chipFreeView = null;
    chipPlusView.setOnClickListener(null);
    chipPlusView = null;
    chipOriginalView.setOnClickListener(null);
    chipOriginalView = null;
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
