/*
 * Connects ItemFoodListFragment's annotated fields and its search click handler to views found by
 * id, and clears them again in unbind. The constructor looks up each required view, failing with
 * the field name if an id is absent or of the wrong type. It also gives the search view a
 * debouncing listener that calls clickSearch. unbind works once: it nulls the fragment's fields,
 * detaches the click listener and drops its own references, and any later call throws.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class ItemFoodListFragment_ViewBinding implements Unbinder {
  private ItemFoodListFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View searchView;

  @UiThread
  public ItemFoodListFragment_ViewBinding(final ItemFoodListFragment target, View source) {
    this.target = target;

    // Fails with the quoted field name in its message if the view is missing or is not a
    // ChipGroup.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTextView'", EditText.class);
    target.allChip = Utils.findRequiredViewAsType(source, R.id.chip_all, "field 'allChip'", Chip.class);
    target.brandChip = Utils.findRequiredViewAsType(source, R.id.chip_branded, "field 'brandChip'", Chip.class);
    target.genericChip = Utils.findRequiredViewAsType(source, R.id.chip_generic, "field 'genericChip'", Chip.class);
    target.restaurantChip = Utils.findRequiredViewAsType(source, R.id.chip_restaurant, "field 'restaurantChip'", Chip.class);
    target.superGenericChip = Utils.findRequiredViewAsType(source, R.id.chip_super_generic, "field 'superGenericChip'", Chip.class);
    searchView = Utils.findRequiredView(source, R.id.search, "method 'clickSearch'");
    // The debouncing listener ignores rapid repeat clicks, so one tap triggers one reload.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemFoodListFragment target = this.target;
    // Clearing target first marks the binding as used, so a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipGroup = null;
    target.recyclerView = null;
    target.searchTextView = null;
    target.allChip = null;
    target.brandChip = null;
    target.genericChip = null;
    target.restaurantChip = null;
    target.superGenericChip = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
