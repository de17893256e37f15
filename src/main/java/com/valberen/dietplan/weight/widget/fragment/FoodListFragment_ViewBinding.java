/*
 * Connects a FoodListFragment to its layout. It fills searchText, storeView and actionButton, and
 * routes debounced clicks on the store view, the floating add button and btn_search to
 * showStoreMenu, onFoodCreate and onSearch. unbind clears those fields, detaches the three
 * listeners, and throws if it is called a second time.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what the double-unbind check tests.
   */
  private FoodListFragment target;

  private View storeClickView;

  private View addClickView;

  private View searchClickView;

  @UiThread
  public FoodListFragment_ViewBinding(final FoodListFragment target, View source) {
    this.target = target;

    View view;
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    // store is both a field and a click target, so one lookup serves both; storeView stays a plain
    // View, which is all PopupMenu needs as an anchor.
    view = Utils.findRequiredView(source, R.id.store, "field 'storeView' and method 'showStoreMenu'");
    target.storeView = view;
    storeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStoreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_float_add, "field 'actionButton' and method 'onFoodCreate'");
    target.actionButton = Utils.castView(view, R.id.btn_float_add, "field 'actionButton'", FloatingActionButton.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFoodCreate();
      }
    });
    // btn_search has no field, only the onSearch handler, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.storeView = null;
    target.actionButton = null;

    // The listeners capture target, so detaching them frees the fragment from its old views.
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
