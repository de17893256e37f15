/*
 * Connects a PointCalFragment to its inflated layout. The constructor finds each required view
 * under source, stores it in the fragment's field and attaches click listeners that forward to the
 * fragment's click methods. Views that carry a listener are also kept in this object's own fields
 * so that unbind can detach them. The constructor runs on the UI thread once the layout exists,
 * and unbind may be called at most once: it clears the fragment's fields and every listener this
 * object set.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.valberen.dietplan.pro.wwpoints.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PointCalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PointCalFragment target;

  /**
   * Views that hold a click listener from this object, kept so unbind can remove each listener.
   * The fragment may hold the same view in its own field.
   */
  private View calorieLayoutView;
  private View fatLayoutView;
  private View sugarLayoutView;
  private View satFatLayoutView;
  private View fiberLayoutView;
  private View proteinLayoutView;
  private View carbLayoutView;
  private View btnSaveView;
  private View servingsLayoutView;
  private View resetButtonView;

  @UiThread
  public PointCalFragment_ViewBinding(PointCalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description when the id is absent from
    // source, so a layout without calorie_l cannot bind silently.
    view = Utils.findRequiredView(source, R.id.calorie_l, "field 'calorieLayout' and method 'clickCalorie'");
    target.calorieLayout = view;
    calorieLayoutView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls clickCalorie only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.fat_l, "field 'fatLayout' and method 'clickFat'");
    target.fatLayout = view;
    fatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFat();
      }
    });
    view = Utils.findRequiredView(source, R.id.sugar_l, "field 'sugarLayout' and method 'clickSugar'");
    target.sugarLayout = view;
    sugarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSugar();
      }
    });
    view = Utils.findRequiredView(source, R.id.sat_fat_l, "field 'satFatLayout' and method 'clickSatFat'");
    target.satFatLayout = view;
    satFatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSatFat();
      }
    });
    view = Utils.findRequiredView(source, R.id.fiber_l, "field 'fiberLayout' and method 'clickFiber'");
    target.fiberLayout = view;
    fiberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFiber();
      }
    });
    view = Utils.findRequiredView(source, R.id.protein_l, "field 'proteinLayout' and method 'clickProtein'");
    target.proteinLayout = view;
    proteinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProtein();
      }
    });
    view = Utils.findRequiredView(source, R.id.carb_l, "field 'carbLayout' and method 'clickCarb'");
    target.carbLayout = view;
    carbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCarb();
      }
    });
    // The divider lines are bound as plain views with no listener, so unbind only has to clear the
    // fragment's fields for them.
    target.calorieLine = Utils.findRequiredView(source, R.id.calorie_line, "field 'calorieLine'");
    target.fatLine = Utils.findRequiredView(source, R.id.fat_line, "field 'fatLine'");
    target.satFatLine = Utils.findRequiredView(source, R.id.sat_fat_line, "field 'satFatLine'");
    target.fiberLine = Utils.findRequiredView(source, R.id.fiber_line, "field 'fiberLine'");
    target.sugarLine = Utils.findRequiredView(source, R.id.sugar_line, "field 'sugarLine'");
    target.proteinLine = Utils.findRequiredView(source, R.id.protein_line, "field 'proteinLine'");
    target.carbLine = Utils.findRequiredView(source, R.id.carb_line, "field 'carbLine'");
    // findRequiredViewAsType also checks that the view is a SegmentedGroup and fails, naming the
    // field, if the layout uses another type.
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented_group, "field 'segmentedGroup'", SegmentedGroup.class);
    // The view is found untyped because btnSave needs a MaterialButton field, so the cast is done
    // separately. The untyped reference is the one kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'showSaveFoodDialog'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", MaterialButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSaveFoodDialog();
      }
    });
    target.vCalorie = Utils.findRequiredViewAsType(source, R.id.calorie_v, "field 'vCalorie'", TextView.class);
    target.vProtein = Utils.findRequiredViewAsType(source, R.id.protein_v, "field 'vProtein'", TextView.class);
    target.vFat = Utils.findRequiredViewAsType(source, R.id.fat_v, "field 'vFat'", TextView.class);
    target.vSatFat = Utils.findRequiredViewAsType(source, R.id.sat_fat_v, "field 'vSatFat'", TextView.class);
    target.vCarb = Utils.findRequiredViewAsType(source, R.id.carb_v, "field 'vCarb'", TextView.class);
    target.vFiber = Utils.findRequiredViewAsType(source, R.id.fiber_v, "field 'vFiber'", TextView.class);
    target.vSugar = Utils.findRequiredViewAsType(source, R.id.sugar_v, "field 'vSugar'", TextView.class);
    target.vPoints = Utils.findRequiredViewAsType(source, R.id.pointsValue, "field 'vPoints'", TextView.class);
    target.vServings = Utils.findRequiredViewAsType(source, R.id.servings_v, "field 'vServings'", TextView.class);
    // The servings row and the reset button are bound only for their click methods. The fragment
    // has no field for them, so only this object holds them.
    view = Utils.findRequiredView(source, R.id.servings_l, "method 'clickServings'");
    servingsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickServings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickReset'");
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so the instance already counts
    // as cleared while the rest of unbind runs. A second call throws here instead of touching
    // stale views.
    PointCalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to the destroyed view hierarchy.
    target.calorieLayout = null;
    target.fatLayout = null;
    target.sugarLayout = null;
    target.satFatLayout = null;
    target.fiberLayout = null;
    target.proteinLayout = null;
    target.carbLayout = null;
    target.calorieLine = null;
    target.fatLine = null;
    target.satFatLine = null;
    target.fiberLine = null;
    target.sugarLine = null;
    target.proteinLine = null;
    target.carbLine = null;
    target.segmentedGroup = null;
    target.btnSave = null;
    target.vCalorie = null;
    target.vProtein = null;
    target.vFat = null;
    target.vSatFat = null;
    target.vCarb = null;
    target.vFiber = null;
    target.vSugar = null;
    target.vPoints = null;
    target.vServings = null;

    // Each listener is removed before its reference is dropped, so a view that outlives this
    // binding no longer calls back into the fragment.
    calorieLayoutView.setOnClickListener(null);
    calorieLayoutView = null;
    fatLayoutView.setOnClickListener(null);
    fatLayoutView = null;
    sugarLayoutView.setOnClickListener(null);
    sugarLayoutView = null;
    satFatLayoutView.setOnClickListener(null);
    satFatLayoutView = null;
    fiberLayoutView.setOnClickListener(null);
    fiberLayoutView = null;
    proteinLayoutView.setOnClickListener(null);
    proteinLayoutView = null;
    carbLayoutView.setOnClickListener(null);
    carbLayoutView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    servingsLayoutView.setOnClickListener(null);
    servingsLayoutView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
  }
}
