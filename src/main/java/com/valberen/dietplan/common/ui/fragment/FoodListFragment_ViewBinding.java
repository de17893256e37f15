/*
 * Binds FoodListFragment's searchText, placeHolderView and bottom_sheet fields and wires the add,
 * placeholder and download buttons to clickNewFood, clickPlaceHolder and showMenuZeroList. The
 * constructor looks up each view in the given root, and unbind clears the same fields and
 * listeners, after which this binding cannot be used again.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FoodListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private FoodListFragment target;

  /**
   * Click targets are kept so unbind can detach their listeners.
   */
  private View viewPlaceHolder;

  private View viewBtnActionDownload;

  private View viewBtnAdd;

  @UiThread
  public FoodListFragment_ViewBinding(final FoodListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field or method when the layout lacks
    // that id.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolderView' and method 'clickPlaceHolder'");
    target.placeHolderView = view;
    viewPlaceHolder = view;
    // The debouncing listener drops rapid repeated taps, so a single tap calls the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPlaceHolder();
      }
    });
    target.bottom_sheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'");
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickNewFood'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickNewFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action_download, "method 'showMenuZeroList'");
    viewBtnActionDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMenuZeroList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodListFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.placeHolderView = null;
    target.bottom_sheet = null;

    // Listeners are removed before the view references are dropped.
    viewPlaceHolder.setOnClickListener(null);
    viewPlaceHolder = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnActionDownload.setOnClickListener(null);
    viewBtnActionDownload = null;
  }
}
