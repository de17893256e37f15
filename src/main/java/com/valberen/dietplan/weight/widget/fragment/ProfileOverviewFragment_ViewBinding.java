/*
 * Connects ProfileOverviewFragment's eight view fields to views in its layout, checking the type
 * of the image and text views, and nulls them on unbind.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ProfileOverviewFragment_ViewBinding implements Unbinder {
  private ProfileOverviewFragment target;

  @UiThread
  public ProfileOverviewFragment_ViewBinding(ProfileOverviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class, so
    // a layout change that swaps a view type is caught at bind time.
    target.icGender = Utils.findRequiredViewAsType(source, R.id.ic_gender, "field 'icGender'", ImageView.class);
    target.heightValue = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValue'", TextView.class);
    target.ageValue = Utils.findRequiredViewAsType(source, R.id.age_value, "field 'ageValue'", TextView.class);
    target.recordsValue = Utils.findRequiredViewAsType(source, R.id.records_value, "field 'recordsValue'", TextView.class);
    target.genderLayout = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout'");
    target.heightLayout = Utils.findRequiredView(source, R.id.height_layout, "field 'heightLayout'");
    target.ageLayout = Utils.findRequiredView(source, R.id.age_layout, "field 'ageLayout'");
    target.upBanner = Utils.findRequiredView(source, R.id.up_banner, "field 'upBanner'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileOverviewFragment target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later call hits the check above.
    this.target = null;

    target.icGender = null;
    target.heightValue = null;
    target.ageValue = null;
    target.recordsValue = null;
    target.genderLayout = null;
    target.heightLayout = null;
    target.ageLayout = null;
    // After unbind the fragment's view fields are null, so code that runs later must not use them.
    target.upBanner = null;
  }
}
