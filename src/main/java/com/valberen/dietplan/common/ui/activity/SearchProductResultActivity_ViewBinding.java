/*
 * Binds the four view fields of SearchProductResultActivity to views found under a source view,
 * and clears them again on unbind.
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

public class SearchProductResultActivity_ViewBinding implements Unbinder {
  private SearchProductResultActivity target;

  @UiThread
  public SearchProductResultActivity_ViewBinding(SearchProductResultActivity target, View source) {
    this.target = target;

    // The required-view helpers fail with an error naming the field when the id is not in the
    // layout; the typed variant also casts the view to the given class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductResultActivity target = this.target;
    // unbind may succeed only once, because the target reference is set to null right after this
    // check and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.placeHolder = null;
    target.titleView = null;
    target.maskView = null;
  }
}
