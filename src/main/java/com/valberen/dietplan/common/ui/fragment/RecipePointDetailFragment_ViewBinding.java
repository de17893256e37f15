/*
 * Wires a RecipePointDetailFragment to its inflated layout. The constructor looks up each required
 * view by resource ID, casts it where a typed field needs it, and stores it in the fragment's
 * fields. It also attaches debounced click listeners that forward to the fragment's handler
 * methods. Every view that gets a listener is also kept in a private field, so that unbind can
 * detach its listener later. unbind is meant to run once after construction: it clears the
 * fragment's fields and those references, and a second call throws IllegalStateException.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valberen.dietplan.pro.wwpoints.R;

public class RecipePointDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private RecipePointDetailFragment target;

  /**
   * Held only so unbind can remove the click listener on the green chip; the blue, purple, free,
   * plus and original chip fields below do the same for their chips.
   */
  private View greenChipView;

  private View blueChipView;

  private View purpleChipView;

  private View freeChipView;

  private View plusChipView;

  private View originalChipView;

  /**
   * Kept so unbind can detach the listener that forwards to showMenuAdd.
   */
  private View actionBtnView;

  /**
   * The back button has no matching fragment field, so this is the only reference to it, and it
   * exists just to clear its listener in unbind.
   */
  private View backBtnView;

  /**
   * Runs on the UI thread and fails with an exception naming the field or method if any listed ID
   * is missing from source. The local view is reused, so each clickable view is found, cast,
   * remembered and given its listener before view is reassigned.
   */
  @UiThread
  public RecipePointDetailFragment_ViewBinding(final RecipePointDetailFragment target, View source) {
    this.target = target;

    View view;
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    // findRequiredView returns an untyped View, so the same object can take the listener and,
    // through castView, fill the typed Chip field; castView fails if the view is not a Chip.
    view = Utils.findRequiredView(source, R.id.chip_green, "field 'chipGreen' and method 'clickChipGreen'");
    target.chipGreen = Utils.castView(view, R.id.chip_green, "field 'chipGreen'", Chip.class);
    greenChipView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs on the main
    // thread, so a quick double tap calls clickChipGreen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipGreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_blue, "field 'chipBlue' and method 'clickChipBlue'");
    target.chipBlue = Utils.castView(view, R.id.chip_blue, "field 'chipBlue'", Chip.class);
    blueChipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipBlue();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_purple, "field 'chipPurple' and method 'clickChipPurple'");
    target.chipPurple = Utils.castView(view, R.id.chip_purple, "field 'chipPurple'", Chip.class);
    purpleChipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipPurple();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_free, "field 'chipFree' and method 'clickChipFree'");
    target.chipFree = Utils.castView(view, R.id.chip_free, "field 'chipFree'", Chip.class);
    freeChipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipFree();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_plus, "field 'chipPlus' and method 'clickChipPlus'");
    target.chipPlus = Utils.castView(view, R.id.chip_plus, "field 'chipPlus'", Chip.class);
    plusChipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.chip_original, "field 'chipOriginal' and method 'clickChipOriginal'");
    target.chipOriginal = Utils.castView(view, R.id.chip_original, "field 'chipOriginal'", Chip.class);
    originalChipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChipOriginal();
      }
    });
    // The remaining views have no click handlers, so each is found and typed in one
    // findRequiredViewAsType call and is not remembered here.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.food_desc, "field 'descView'", TextView.class);
    // servingSizeView, totalTimeView and levelView must be Chips in the layout, or the typed
    // lookup fails.
    target.servingSizeView = Utils.findRequiredViewAsType(source, R.id.chip_servings, "field 'servingSizeView'", Chip.class);
    target.totalTimeView = Utils.findRequiredViewAsType(source, R.id.chip_time_cook, "field 'totalTimeView'", Chip.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.chip_level, "field 'levelView'", Chip.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
    target.pointValue = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValue'", TextView.class);
    target.ingredientList = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'ingredientList'", RecyclerView.class);
    target.instructionList = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructionList'", RecyclerView.class);
    target.nutCalorie = Utils.findRequiredViewAsType(source, R.id.nut_calorie, "field 'nutCalorie'", TextView.class);
    target.nutProtein = Utils.findRequiredViewAsType(source, R.id.nut_protein, "field 'nutProtein'", TextView.class);
    target.nutCarbs = Utils.findRequiredViewAsType(source, R.id.nut_carbs, "field 'nutCarbs'", TextView.class);
    target.nutFat = Utils.findRequiredViewAsType(source, R.id.nut_fat, "field 'nutFat'", TextView.class);
    target.nutSatFat = Utils.findRequiredViewAsType(source, R.id.nut_sat_fat, "field 'nutSatFat'", TextView.class);
    target.nutFiber = Utils.findRequiredViewAsType(source, R.id.nut_fiber, "field 'nutFiber'", TextView.class);
    target.nutAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_alcohol, "field 'nutAlcohol'", TextView.class);
    target.nutSugarAlcohol = Utils.findRequiredViewAsType(source, R.id.nut_sugar_alcohol, "field 'nutSugarAlcohol'", TextView.class);
    target.nutSugar = Utils.findRequiredViewAsType(source, R.id.nut_sugar, "field 'nutSugar'", TextView.class);
    // imgLayout, placeHolder and bottomSheet are stored as plain View, so any widget type is
    // accepted for these IDs.
    target.imgLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imgLayout'");
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // btnAction is kept as a plain View; it needs no cast because only setOnClickListener is
    // called on it.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'showMenuAdd'");
    target.btnAction = view;
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuAdd();
      }
    });
    // Only a method is bound for btn_back, so no fragment field is assigned for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    backBtnView = view;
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
    RecipePointDetailFragment target = this.target;
    // A null target means unbind already ran; failing here stops a second pass from calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipGroup = null;
    target.chipGreen = null;
    target.chipBlue = null;
    target.chipPurple = null;
    target.chipFree = null;
    target.chipPlus = null;
    target.chipOriginal = null;
    target.titleView = null;
    target.descView = null;
    target.servingSizeView = null;
    target.totalTimeView = null;
    target.levelView = null;
    target.coverView = null;
    target.pointValue = null;
    target.ingredientList = null;
    target.instructionList = null;
    target.nutCalorie = null;
    target.nutProtein = null;
    target.nutCarbs = null;
    target.nutFat = null;
    target.nutSatFat = null;
    target.nutFiber = null;
    target.nutAlcohol = null;
    target.nutSugarAlcohol = null;
    target.nutSugar = null;
    target.imgLayout = null;
    target.placeHolder = null;
    target.bottomSheet = null;
    target.btnAction = null;

    // Removing the listeners drops the anonymous listeners' captured reference to target, so these
    // views no longer keep the fragment reachable.
    greenChipView.setOnClickListener(null);
    greenChipView = null;
    blueChipView.setOnClickListener(null);
    blueChipView = null;
    purpleChipView.setOnClickListener(null);
    purpleChipView = null;
    freeChipView.setOnClickListener(null);
    freeChipView = null;
    plusChipView.setOnClickListener(null);
    plusChipView = null;
    originalChipView.setOnClickListener(null);
    originalChipView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
