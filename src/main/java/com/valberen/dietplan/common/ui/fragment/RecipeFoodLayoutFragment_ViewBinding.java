/*
 * Wires the five buttons of RecipeFoodLayoutFragment's layout to its click methods. Each button
 * view is kept so unbind can detach its listener again. Construction throws if any of the five ids
 * is missing from the layout.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class RecipeFoodLayoutFragment_ViewBinding implements Unbinder {
  private RecipeFoodLayoutFragment target;

  private View foodBtn;

  private View recipeBtn;

  private View menuBtn;

  private View groceryBtn;

  private View ingredientBtn;

  @UiThread
  public RecipeFoodLayoutFragment_ViewBinding(final RecipeFoodLayoutFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.food, "method 'clickFood'");
    foodBtn = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs on the next
    // main-thread cycle, so a quick double tap launches one activity, not two. The same holds for
    // the four listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.recipe, "method 'clickRecipe'");
    recipeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "method 'clickMenu'");
    menuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.grocery, "method 'clickGrocery'");
    groceryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGrocery();
      }
    });
    view = Utils.findRequiredView(source, R.id.ingredient, "method 'clickIngredient'");
    ingredientBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIngredient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any repeated unbind throw at the check above.
    target = null;

    // The anonymous listeners capture the constructor's final target parameter, not this field, so
    // nulling the field alone would leave each button holding the fragment. Removing the listeners
    // drops that reference.
    foodBtn.setOnClickListener(null);
    foodBtn = null;
    recipeBtn.setOnClickListener(null);
    recipeBtn = null;
    menuBtn.setOnClickListener(null);
    menuBtn = null;
    groceryBtn.setOnClickListener(null);
    groceryBtn = null;
    ingredientBtn.setOnClickListener(null);
    ingredientBtn = null;
  }
}
