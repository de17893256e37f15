/*
 * Binds SearchFragment's annotated view fields and its two click handlers to views inside the
 * fragment's inflated layout, and undoes both on unbind. The constructor fills twenty fields on
 * the target with findRequiredViewAsType, which throws if an id is missing or the view is not of
 * the requested class. It then attaches debouncing listeners to the search and favorite buttons
 * that call clickSearch and clickFavorite. Unbind nulls those fields on the fragment and removes
 * the two listeners; it may be called only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Only the two views with click handlers are kept here, because unbind needs them again to
   * remove their listeners; the other views are reached through the target's own fields.
   */
  private View searchButton;

  private View favoriteButton;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    View view;
    // If any of these lookups fails, the binding stops before either listener is attached.
    this.target.keywordLabel = Utils.findRequiredViewAsType(source, R.id.label_keyword, "field 'keywordLabel'", TextView.class);
    this.target.pointsBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_p_all, "field 'pointsBtnAll'", Button.class);
    this.target.pointsBtn0 = Utils.findRequiredViewAsType(source, R.id.btn_p_0, "field 'pointsBtn0'", Button.class);
    this.target.pointsBtn1 = Utils.findRequiredViewAsType(source, R.id.btn_p_1, "field 'pointsBtn1'", Button.class);
    this.target.pointsBtn2 = Utils.findRequiredViewAsType(source, R.id.btn_p_2, "field 'pointsBtn2'", Button.class);
    this.target.pointsBtn3 = Utils.findRequiredViewAsType(source, R.id.btn_p_3, "field 'pointsBtn3'", Button.class);
    this.target.pointsBtn4 = Utils.findRequiredViewAsType(source, R.id.btn_p_4, "field 'pointsBtn4'", Button.class);
    this.target.pointsBtn5 = Utils.findRequiredViewAsType(source, R.id.btn_p_5, "field 'pointsBtn5'", Button.class);
    this.target.pointsBtn6 = Utils.findRequiredViewAsType(source, R.id.btn_p_6, "field 'pointsBtn6'", Button.class);
    this.target.pointsBtn7 = Utils.findRequiredViewAsType(source, R.id.btn_p_7, "field 'pointsBtn7'", Button.class);
    this.target.pointsBtn8 = Utils.findRequiredViewAsType(source, R.id.btn_p_8, "field 'pointsBtn8'", Button.class);
    this.target.pgmPlus = Utils.findRequiredViewAsType(source, R.id.btn_pgm_plus, "field 'pgmPlus'", Button.class);
    this.target.pgmFree = Utils.findRequiredViewAsType(source, R.id.btn_pgm_free, "field 'pgmFree'", Button.class);
    this.target.pgmGreen = Utils.findRequiredViewAsType(source, R.id.btn_pgm_green, "field 'pgmGreen'", Button.class);
    this.target.pgmBlue = Utils.findRequiredViewAsType(source, R.id.btn_pgm_blue, "field 'pgmBlue'", Button.class);
    this.target.pgmPurple = Utils.findRequiredViewAsType(source, R.id.btn_pgm_purple, "field 'pgmPurple'", Button.class);
    this.target.groupAll = Utils.findRequiredViewAsType(source, R.id.btn_cate_all, "field 'groupAll'", Button.class);
    this.target.groupRecipe = Utils.findRequiredViewAsType(source, R.id.btn_cate_recipe, "field 'groupRecipe'", Button.class);
    this.target.groupFood = Utils.findRequiredViewAsType(source, R.id.btn_cate_food, "field 'groupFood'", Button.class);
    this.target.groupMeal = Utils.findRequiredViewAsType(source, R.id.btn_cate_meal, "field 'groupMeal'", Button.class);
    // The listener captures the constructor's target argument rather than reading the field, so it
    // keeps calling the fragment until setOnClickListener(null) in unbind removes it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'clickSearch'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "method 'clickFavorite'");
    favoriteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is held in a local so its fields can still be cleared after the binder's own
    // reference is set to null; that null reference is what makes a repeated call fail at the
    // check below.
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's update methods would meet null buttons, so unbinding has to come
    // after the fragment is done using its views.
    target.keywordLabel = null;
    target.pointsBtnAll = null;
    target.pointsBtn0 = null;
    target.pointsBtn1 = null;
    target.pointsBtn2 = null;
    target.pointsBtn3 = null;
    target.pointsBtn4 = null;
    target.pointsBtn5 = null;
    target.pointsBtn6 = null;
    target.pointsBtn7 = null;
    target.pointsBtn8 = null;
    target.pgmPlus = null;
    target.pgmFree = null;
    target.pgmGreen = null;
    target.pgmBlue = null;
    target.pgmPurple = null;
    target.groupAll = null;
    target.groupRecipe = null;
    target.groupFood = null;
    target.groupMeal = null;

    searchButton.setOnClickListener(null);
    searchButton = null;
    favoriteButton.setOnClickListener(null);
    favoriteButton = null;
  }
}
