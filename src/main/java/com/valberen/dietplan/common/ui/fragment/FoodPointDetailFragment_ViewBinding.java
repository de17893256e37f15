/*
 * Connects FoodPointDetailFragment's annotated fields to views in an inflated layout and forwards
 * clicks to its handler methods. The constructor looks up each id in source and casts the view
 * where a type is needed. It stores each view on the fragment, and for clickable ones also keeps
 * the view here with a debouncing listener that calls the matching method. unbind undoes all of
 * this: it clears the fragment's fields, removes the listeners it set and drops its own
 * references. It may run only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodPointDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private FoodPointDetailFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can remove their
   * listeners after those fields are nulled.
   */
  private View chipGreenView;

  private View chipBlueView;

  private View chipPurpleView;

  private View chipFreeView;

  private View chipPlusView;

  private View chipOriginalView;

  private View btnActionView;

  /**
   * The back button has no field on the fragment; this reference is the only one kept, for unbind.
   */
  private View btnBackView;

  @UiThread
  public FoodPointDetailFragment_ViewBinding(final FoodPointDetailFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, and the quoted
    // text names the field or method in the message.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.chip_green, "field 'chipGreen' and method 'clickChipGreen'");
    target.chipGreen = Utils.castView(view, R.id.chip_green, "field 'chipGreen'", Chip.class);
    chipGreenView = view;
    // The debouncing listener ignores a click that follows another debounced click before that one
    // is released on the main thread, then calls the fragment's handler. The chip click that
    // bindFood triggers with callOnClick also comes through here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipGreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
    target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
    chipBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipBlue();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_purple, "field 'chipPurple' and method 'clickChipPurple'");
    target.chipPurple = Utils.castView(view, R.id.chip_purple, "field 'chipPurple'", Chip.class);
    chipPurpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipPurple();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_free, "field 'chipFree' and method 'clickChipFree'");
    target.chipFree = Utils.castView(view, R.id.chip_free, "field 'chipFree'", Chip.class);
    chipFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipFree();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_plus, "field 'chipPlus' and method 'clickChipPlus'");
    target.chipPlus = Utils.castView(view, R.id.chip_plus, "field 'chipPlus'", Chip.class);
    chipPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_original, "field 'chipOriginal' and method 'clickChipOriginal'");
    target.chipOriginal = Utils.castView(view, R.id.chip_original, "field 'chipOriginal'", Chip.class);
    chipOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipOriginal();
      }
    });
    // Plain display views get only a field, with no listener.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'titleView'", TextView.class);
    target.servings = Utils.findRequiredViewAsType(source, R.id.servings, "field 'servings'", TextView.class);
    target.foodGroup = Utils.findRequiredViewAsType(source, R.id.food_group, "field 'foodGroup'", TextView.class);
    target.pointValue = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValue'", TextView.class);
    target.nutCalorie = Utils.findRequiredViewAsType(source, R.id.nut_calorie, "field 'nutCalorie'", TextView.class);
    target.nutProtein = Utils.findRequiredViewAsType(source, R.id.nut_protein, "field 'nutProtein'", TextView.class);
    target.nutCarbs = Utils.findRequiredViewAsType(source, R.id.nut_carbs, "field 'nutCarbs'", TextView.class);
    target.nutFat = Utils.findRequiredViewAsType(source, R.id.nut_fat, "field 'nutFat'", TextView.class);
    target.nutSatFat = Utils.findRequiredViewAsType(source, R.id.nut_sat_fat, "field 'nutSatFat'", TextView.class);
    target.nutFiber = Utils.findRequiredViewAsType(source, R.id.nut_fiber, "field 'nutFiber'", TextView.class);
    target.nutAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_alcohol, "field 'nutAlcohol'", TextView.class);
    target.nutSugarAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_sugar_alcohol, "field 'nutSugarAlcohol'", TextView.class);
    target.nutSugar = Utils.findRequiredViewAsType(source, R.id.nut_sugar, "field 'nutSugar'", TextView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The action button is stored as a plain View, matching the fragment field's type.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
    target.btnAction = view;
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAdd();
      }
    });
    // The back button is found only to attach clickBack.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodPointDetailFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first; the views still referenced here then have their
    // listeners removed.
    target.chipGroup = null;
    target.chipGreen = null;
    target.chipBlue = null;
    target.chipPurple = null;
    target.chipFree = null;
    target.chipPlus = null;
    target.chipOriginal = null;
    target.titleView = null;
    target.servings = null;
    target.foodGroup = null;
    target.pointValue = null;
    target.nutCalorie = null;
    target.nutProtein = null;
    target.nutCarbs = null;
    target.nutFat = null;
    target.nutSatFat = null;
    target.nutFiber = null;
    target.nutAlcohol = null;
    target.nutSugarAlcohol = null;
    target.nutSugar = null;
    target.placeHolder = null;
    target.adView = null;
    target.bottomSheet = null;
    target.btnAction = null;

    // Listeners are removed before the references are dropped, so no click reaches the fragment
    // after unbinding.
    chipGreenView.setOnClickListener(null);
    chipGreenView = null;
    chipBlueView.setOnClickListener(null);
    chipBlueView = null;
    chipPurpleView.setOnClickListener(null);
    chipPurpleView = null;
    chipFreeView.setOnClickListener(null);
    chipFreeView = null;
    chipPlusView.setOnClickListener(null);
    chipPlusView = null;
    chipOriginalView.setOnClickListener(null);
    chipOriginalView = null;
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
