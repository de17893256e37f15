/*
 * Connects RecipeEditFragment's eight text view fields to the views with matching ids in an
 * inflated layout, and clears those fields again on unbind. An instance stays tied to one fragment
 * until unbind runs, and unbind can succeed only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class RecipeEditFragment_ViewBinding implements Unbinder {
  private RecipeEditFragment target;

  @UiThread
  public RecipeEditFragment_ViewBinding(RecipeEditFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a TextView. The
    // quoted field name appears in that error message.
    target.nameTitleView = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitleView'", TextView.class);
    target.ingredientTitleView = Utils.findRequiredViewAsType(source, R.id.ingredient_title, "field 'ingredientTitleView'", TextView.class);
    target.directionTitleView = Utils.findRequiredViewAsType(source, R.id.direction_title, "field 'directionTitleView'", TextView.class);
    target.nutritionTitleView = Utils.findRequiredViewAsType(source, R.id.nutrition_title, "field 'nutritionTitleView'", TextView.class);
    target.nameValueView = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameValueView'", TextView.class);
    target.ingredientValueView = Utils.findRequiredViewAsType(source, R.id.ingredient_label, "field 'ingredientValueView'", TextView.class);
    target.directionValueView = Utils.findRequiredViewAsType(source, R.id.direction_label, "field 'directionValueView'", TextView.class);
    target.nutritionValueView = Utils.findRequiredViewAsType(source, R.id.nutrition_label, "field 'nutritionValueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind hits the null check and throws instead of clearing twice.
    RecipeEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTitleView = null;
    target.ingredientTitleView = null;
    target.directionTitleView = null;
    target.nutritionTitleView = null;
    target.nameValueView = null;
    target.ingredientValueView = null;
    target.directionValueView = null;
    target.nutritionValueView = null;
  }
}
