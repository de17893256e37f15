/*
 * Connects DiscoverFragment's title fields and click handlers to the views of its inflated layout
 * in the constructor, and undoes every link in unbind; each tile's listener forwards to the
 * matching clickInstantPot, clickAllRecipes, clickAmyRecipes or clickTasteRecipes method.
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
 * Binds four titles and four clickable tiles.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * The four tile views are held only so unbind can remove their listeners; the fragment has no
   * fields for them.
   */
  private View instantPotView;

  private View allRecipesView;

  private View amyRecipesView;

  private View tasteRecipesView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView, naming the field in
    // the message.
    target.titlePot = Utils.findRequiredViewAsType(source, R.id.title_instant_pot, "field 'titlePot'", TextView.class);
    target.titleAllRecipe = Utils.findRequiredViewAsType(source, R.id.title_all_recipes, "field 'titleAllRecipe'", TextView.class);
    target.titleAmyRecipe = Utils.findRequiredViewAsType(source, R.id.title_amy, "field 'titleAmyRecipe'", TextView.class);
    target.titleTasteRecipe = Utils.findRequiredViewAsType(source, R.id.title_taste, "field 'titleTasteRecipe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.instant_pot, "method 'clickInstantPot'");
    instantPotView = view;
    // A second tap before the listener re-enables on the next main-thread pass is dropped, so one
    // tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInstantPot();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_recipes, "method 'clickAllRecipes'");
    allRecipesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllRecipes();
      }
    });
    view = Utils.findRequiredView(source, R.id.amy_recipes, "method 'clickAmyRecipes'");
    amyRecipesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAmyRecipes();
      }
    });
    view = Utils.findRequiredView(source, R.id.taste_recipes, "method 'clickTasteRecipes'");
    tasteRecipesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTasteRecipes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlePot = null;
    target.titleAllRecipe = null;
    target.titleAmyRecipe = null;
    target.titleTasteRecipe = null;

    // Listeners are removed before the references are dropped, so the tiles no longer reach the
    // fragment through the anonymous classes that capture target.
    instantPotView.setOnClickListener(null);
    instantPotView = null;
    allRecipesView.setOnClickListener(null);
    allRecipesView = null;
    amyRecipesView.setOnClickListener(null);
    amyRecipesView = null;
    tasteRecipesView.setOnClickListener(null);
    tasteRecipesView = null;
  }
}
