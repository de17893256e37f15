/*
 * Binds the four view fields of SearchMenuResultActivity from a root view, failing when a required
 * id is absent, and clears them again on unbind.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SearchMenuResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind call, which marks the bindings as
   * released.
   */
  private SearchMenuResultActivity target;

  @UiThread
  public SearchMenuResultActivity_ViewBinding(SearchMenuResultActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMenuResultActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object is still
    // referenced.
    target.recyclerView = null;
    target.placeHolder = null;
    target.titleView = null;
    target.maskView = null;
  }
}
