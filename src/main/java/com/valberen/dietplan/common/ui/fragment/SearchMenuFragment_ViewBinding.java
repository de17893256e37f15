/*
 * Binds the menu search fragment's progress bar, action button and search field, and sends
 * debounced button clicks to searchAction. The constructor keeps the button view so unbind can
 * detach its listener. unbind nulls the fragment's three fields and may run only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.pro.wwpoints.R;

public class SearchMenuFragment_ViewBinding implements Unbinder {
  private SearchMenuFragment target;

  private View btnActionView;

  @UiThread
  public SearchMenuFragment_ViewBinding(final SearchMenuFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'searchAction'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", FloatingActionButton.class);
    // Kept only so unbind can remove the listener.
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
    // The fragment sets its editor listener on this field right after bind returns, so this lookup
    // must succeed here.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMenuFragment target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.btnAction = null;
    target.searchText = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;
  }
}
