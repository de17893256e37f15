/*
 * Binds the ingredient fragment's text field and wires two click targets: the root view, which
 * calls onStart, and the search button, which calls clickSearch. Both views are kept so unbind can
 * detach their listeners. unbind may run only once.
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

public class SearchIngredientFragment_ViewBinding implements Unbinder {
  private SearchIngredientFragment target;

  private View rootView;

  private View searchButton;

  @UiThread
  public SearchIngredientFragment_ViewBinding(final SearchIngredientFragment target,
      View source) {
    this.target = target;

    View view;
    target.searchText = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'searchText'", EditText.class);
    // The root view gets a listener because the fragment's onStart carries a click annotation with
    // no id.
    rootView = source;
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'clickSearch'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchIngredientFragment target = this.target;
    // A second call throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;

    rootView.setOnClickListener(null);
    rootView = null;
    // Both listeners are removed so neither view calls into the fragment after unbind.
    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
