/*
 * Binds the four view fields of SearchIngredientResultActivity and wires the calculate view to
 * target.calculate() through a debouncing click listener. It keeps a reference to that view so
 * unbind can detach the listener again.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SearchIngredientResultActivity_ViewBinding implements Unbinder {
  private SearchIngredientResultActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View calculateView;

  @UiThread
  public SearchIngredientResultActivity_ViewBinding(final SearchIngredientResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
    // The description string names the method 'calculate', so a failure to find the id points at
    // that binding.
    view = Utils.findRequiredView(source, R.id.calculate, "method 'calculate'");
    calculateView = view;
    // Butter Knife's debouncing listener ignores a second click that comes before its reset runs,
    // so a fast double tap does not call calculate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.calculate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchIngredientResultActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.placeHolder = null;
    target.titleView = null;
    target.maskView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    calculateView.setOnClickListener(null);
    calculateView = null;
  }
}
