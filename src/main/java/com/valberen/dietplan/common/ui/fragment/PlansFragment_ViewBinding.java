/*
 * Wires PlansFragment to its inflated layout: the constructor looks up each required view, stores
 * it in the fragment's package-private fields and attaches debounced click handlers for the
 * placeholder and the add button. unbind undoes this and can run only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class PlansFragment_ViewBinding implements Unbinder {
  private PlansFragment target;

  private View viewPlaceholder;

  private View viewBtnAdd;

  @UiThread
  public PlansFragment_ViewBinding(final PlansFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // The placeholder is both a field and clickable, so it is also kept in viewPlaceholder for
    // unbind.
    view = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder' and method 'clickPlaceHolder'");
    target.placeHolder = view;
    viewPlaceholder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaceHolder();
      }
    });
    target.emptyMessage = Utils.findRequiredView(source, R.id.empty_msg, "field 'emptyMessage'");
    // btn_add has no field in the fragment; only its click listener is installed.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickAdd'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlansFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.placeHolder = null;
    target.emptyMessage = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    viewPlaceholder.setOnClickListener(null);
    viewPlaceholder = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
