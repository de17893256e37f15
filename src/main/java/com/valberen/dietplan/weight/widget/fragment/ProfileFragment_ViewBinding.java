/*
 * Links the three clickable rows of ProfileFragment to their views in the inflated layout, and
 * clears those fields again on unbind.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredView throws if a view with this id is missing from the layout, naming the field
    // in the message.
    target.genderView = Utils.findRequiredView(source, R.id.pf_gender, "field 'genderView'");
    target.ageView = Utils.findRequiredView(source, R.id.pf_age, "field 'ageView'");
    target.heightView = Utils.findRequiredView(source, R.id.pf_height, "field 'heightView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderView = null;
    target.ageView = null;
    target.heightView = null;
  }
}
