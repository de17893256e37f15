/*
 * Wires a FoodDetailLogFragment to its inflated layout. The constructor looks up fourteen text
 * views and the save button, stores them in the fragment's fields, and attaches debounced click
 * listeners that forward taps on btn_save and fa_num to doSave and numClick. It keeps its own
 * references to those two clickable views so that unbind can detach their listeners later. unbind
 * must run once, after the constructor: it clears every field the constructor set, and a second
 * call throws IllegalStateException because target is already null.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FoodDetailLogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FoodDetailLogFragment target;

  /**
   * Kept so unbind can remove the listener from btn_save without looking the view up again.
   */
  private View saveClickView;

  private View numClickView;

  @UiThread
  public FoodDetailLogFragment_ViewBinding(final FoodDetailLogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source or the view has the wrong
    // type, so a layout change fails here and not later as a null field.
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
    target.numLabelView = Utils.findRequiredViewAsType(source, R.id.fa_num_label, "field 'numLabelView'", TextView.class);
    target.numValueView = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'numValueView'", TextView.class);
    target.servingLabelView = Utils.findRequiredViewAsType(source, R.id.fa_serving_label, "field 'servingLabelView'", TextView.class);
    target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_serving_value, "field 'servingValueView'", TextView.class);
    target.calLabelView = Utils.findRequiredViewAsType(source, R.id.fa_cal_label, "field 'calLabelView'", TextView.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
    target.proteinLabelView = Utils.findRequiredViewAsType(source, R.id.fa_protein_label, "field 'proteinLabelView'", TextView.class);
    target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
    target.carbLabelView = Utils.findRequiredViewAsType(source, R.id.fa_carb_label, "field 'carbLabelView'", TextView.class);
    target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
    target.fatLabelView = Utils.findRequiredViewAsType(source, R.id.fa_fat_label, "field 'fatLabelView'", TextView.class);
    target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
    // btn_save serves both as the btnSave field and as the doSave trigger, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'doSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveClickView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a rapid double tap
    // reaches doSave once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSave(v);
      }
    });
    // fa_num has no field in the fragment, only the numClick handler, so only the listener
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
    numClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field before anything else makes the check on
    // the next line reject a second unbind.
    FoodDetailLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment, which can outlive its view, stop holding views
    // from the destroyed layout.
    target.foodTitleView = null;
    target.nurTitleView = null;
    target.numLabelView = null;
    target.numValueView = null;
    target.servingLabelView = null;
    target.servingValueView = null;
    target.calLabelView = null;
    target.calValueView = null;
    target.proteinLabelView = null;
    target.proteinValueView = null;
    target.carbLabelView = null;
    target.carbValueView = null;
    target.fatLabelView = null;
    target.fatValueView = null;
    target.btnSave = null;

    // The anonymous listeners capture target, so they are removed here to break the path from the
    // views back to the fragment.
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    numClickView.setOnClickListener(null);
    numClickView = null;
  }
}
