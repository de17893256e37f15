/*
 * Wires a MoreFragment's views when the constructor runs. It looks up four views in the inflated
 * source, stores the weight label into the fragment, and routes each debounced click to a fragment
 * method. unbind reverses this once: it clears the fragment field and the listeners so the views
 * no longer call into the fragment.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Binds weightLabel and the four menu rows' clicks (setting, weight app, more apps, rate).
 */
public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there rejects a second call.
   */
  private MoreFragment target;

  /**
   * This and the other three view fields are kept only so unbind can detach their listeners.
   */
  private View settingView;

  private View weightView;

  private View recipeView;

  private View rateView;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    // If the id is missing or the view is not a TextView, the lookup fails and the description
    // string names the field and method in the error.
    target.weightLabel = Utils.findRequiredViewAsType(source, R.id.label_weight, "field 'weightLabel' and method 'clickWeightLabel'", TextView.class);
    weightView = target.weightLabel;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // double tap runs clickWeightLabel once.
    weightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeightLabel();
      }
    });
    settingView = Utils.findRequiredView(source, R.id.label_setting, "method 'clickSetting'");
    settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    recipeView = Utils.findRequiredView(source, R.id.label_recipe, "method 'clickRecipeLabel'");
    recipeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecipeLabel();
      }
    });
    rateView = Utils.findRequiredView(source, R.id.label_rate, "method 'clickRate'");
    rateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's reference to the label so the fragment does not keep the unbound view.
    target.weightLabel = null;

    weightView.setOnClickListener(null);
    weightView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    recipeView.setOnClickListener(null);
    recipeView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
