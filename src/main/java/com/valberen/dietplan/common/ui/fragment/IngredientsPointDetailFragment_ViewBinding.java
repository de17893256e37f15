/*
 * Butter Knife view binding for the fragment. The constructor looks up each required view by id,
 * casts it to the field's type, assigns it to the fragment, and attaches debouncing click
 * listeners that forward to the fragment's handlers. The clickable views are also kept here so
 * unbind can detach their listeners. unbind nulls every fragment view field and listener and can
 * run only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class IngredientsPointDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private IngredientsPointDetailFragment target;

  private View chipBlueView;

  private View chipFreeView;

  private View chipPlusView;

  private View chipOriginalView;

  private View btnActionView;

  private View btnBackView;

  private View unlockView;

  @UiThread
  public IngredientsPointDetailFragment_ViewBinding(final IngredientsPointDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing from the inflated
    // layout or the view has the wrong type.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
    target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
    chipBlueView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap triggers the handler once.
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
    target.ingredientList = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'ingredientList'", RecyclerView.class);
    target.nutritionList = Utils.findRequiredViewAsType(source, R.id.nutrition_list, "field 'nutritionList'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    // The fragment passes this view to BottomSheetBehavior.from, so the layout must provide it.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.lockView = Utils.findRequiredView(source, R.id.lock_layout, "field 'lockView'");
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
    target.btnAction = view;
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAdd();
      }
    });
    // Back and unlock have no fragment field, only a click method, so their views are kept only so
    // unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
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
    IngredientsPointDetailFragment target = this.target;
    // A second unbind fails here instead of hitting null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding on to the destroyed view hierarchy.
    target.chipGroup = null;
    target.chipBlue = null;
    target.chipFree = null;
    target.chipPlus = null;
    target.chipOriginal = null;
    target.pointValue = null;
    target.ingredientList = null;
    target.nutritionList = null;
    target.placeHolder = null;
    target.bottomSheet = null;
    target.lockView = null;
    target.btnAction = null;

    // Each listener references the fragment through target, so detaching them breaks that link
    // from the views back to the fragment.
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
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
