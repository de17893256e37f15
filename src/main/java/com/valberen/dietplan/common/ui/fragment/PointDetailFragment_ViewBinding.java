/*
 * Fills PointDetailFragment's eleven TextView fields from its layout and clears them again on
 * unbind. Each lookup requires the id to be present and the view to be a TextView, and fails with
 * an error naming the field otherwise. No listeners are attached, so unbinding only nulls fields.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class PointDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private PointDetailFragment target;

  @UiThread
  public PointDetailFragment_ViewBinding(PointDetailFragment target, View source) {
    this.target = target;

    // All lookups run inside the constructor, so the fields are ready as soon as ButterKnife.bind
    // returns. onCreateView relies on this when it styles and fills the views right afterwards.
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PointDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the fragment's hold on the view hierarchy. styleViews or showFood called
    // after this point would find null fields.
    target.foodTitleView = null;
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
  }
}
