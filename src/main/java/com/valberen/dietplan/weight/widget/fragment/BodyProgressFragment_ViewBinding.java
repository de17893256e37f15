/*
 * Connects BodyProgressFragment to its layout by filling 33 view fields. There are twelve value
 * TextViews and twelve label TextViews, covering neck, chest, waist, hip and the left and right
 * forearm, wrist, thigh and calf. Eight more di TextViews cover the paired limbs only, and one
 * field holds the measure_layout container. No click handlers are attached, so unbind only has to
 * clear these fields.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class BodyProgressFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the binding was already released.
   */
  private BodyProgressFragment target;

  @UiThread
  public BodyProgressFragment_ViewBinding(BodyProgressFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type. Renaming an id in the layout therefore needs a matching change here.
    target.tvNeck = Utils.findRequiredViewAsType(source, R.id.neck_value, "field 'tvNeck'", TextView.class);
    target.tvChest = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'tvChest'", TextView.class);
    target.tvForearmLeft = Utils.findRequiredViewAsType(source, R.id.forearm_left_value, "field 'tvForearmLeft'", TextView.class);
    target.tvForearmRight = Utils.findRequiredViewAsType(source, R.id.forearm_right_value, "field 'tvForearmRight'", TextView.class);
    target.tvWristLeft = Utils.findRequiredViewAsType(source, R.id.wrist_left_value, "field 'tvWristLeft'", TextView.class);
    target.tvWristRight = Utils.findRequiredViewAsType(source, R.id.wrist_right_value, "field 'tvWristRight'", TextView.class);
    target.tvThighLeft = Utils.findRequiredViewAsType(source, R.id.thigh_left_value, "field 'tvThighLeft'", TextView.class);
    target.tvThighRight = Utils.findRequiredViewAsType(source, R.id.thigh_right_value, "field 'tvThighRight'", TextView.class);
    target.tvCalfLeft = Utils.findRequiredViewAsType(source, R.id.calf_left_value, "field 'tvCalfLeft'", TextView.class);
    target.tvCalfRight = Utils.findRequiredViewAsType(source, R.id.calf_right_value, "field 'tvCalfRight'", TextView.class);
    target.tvWaist = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'tvWaist'", TextView.class);
    target.tvHip = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'tvHip'", TextView.class);
    // The label views cover the same body parts in the same order as the value views above.
    target.lvNeck = Utils.findRequiredViewAsType(source, R.id.neck_label, "field 'lvNeck'", TextView.class);
    target.lvChest = Utils.findRequiredViewAsType(source, R.id.chest_label, "field 'lvChest'", TextView.class);
    target.lvForearmLeft = Utils.findRequiredViewAsType(source, R.id.forearm_left_label, "field 'lvForearmLeft'", TextView.class);
    target.lvForearmRight = Utils.findRequiredViewAsType(source, R.id.forearm_right_label, "field 'lvForearmRight'", TextView.class);
    target.lvWristLeft = Utils.findRequiredViewAsType(source, R.id.wrist_left_label, "field 'lvWristLeft'", TextView.class);
    target.lvWristRight = Utils.findRequiredViewAsType(source, R.id.wrist_right_label, "field 'lvWristRight'", TextView.class);
    target.lvThighLeft = Utils.findRequiredViewAsType(source, R.id.thigh_left_label, "field 'lvThighLeft'", TextView.class);
    target.lvThighRight = Utils.findRequiredViewAsType(source, R.id.thigh_right_label, "field 'lvThighRight'", TextView.class);
    target.lvCalfLeft = Utils.findRequiredViewAsType(source, R.id.calf_left_label, "field 'lvCalfLeft'", TextView.class);
    target.lvCalfRight = Utils.findRequiredViewAsType(source, R.id.calf_right_label, "field 'lvCalfRight'", TextView.class);
    target.lvWaist = Utils.findRequiredViewAsType(source, R.id.waist_label, "field 'lvWaist'", TextView.class);
    target.lvHip = Utils.findRequiredViewAsType(source, R.id.hip_label, "field 'lvHip'", TextView.class);
    // Only the eight left and right limb entries get a di view; neck, chest, waist and hip have
    // none.
    target.diForearmLeft = Utils.findRequiredViewAsType(source, R.id.forearm_left_di, "field 'diForearmLeft'", TextView.class);
    target.diForearmRight = Utils.findRequiredViewAsType(source, R.id.forearm_right_di, "field 'diForearmRight'", TextView.class);
    target.diWristLeft = Utils.findRequiredViewAsType(source, R.id.wrist_left_di, "field 'diWristLeft'", TextView.class);
    target.diWristRight = Utils.findRequiredViewAsType(source, R.id.wrist_right_di, "field 'diWristRight'", TextView.class);
    target.diThighLeft = Utils.findRequiredViewAsType(source, R.id.thigh_left_di, "field 'diThighLeft'", TextView.class);
    target.diThighRight = Utils.findRequiredViewAsType(source, R.id.thigh_right_di, "field 'diThighRight'", TextView.class);
    target.diCalfLeft = Utils.findRequiredViewAsType(source, R.id.calf_left_di, "field 'diCalfLeft'", TextView.class);
    target.diCalfRight = Utils.findRequiredViewAsType(source, R.id.calf_right_di, "field 'diCalfRight'", TextView.class);
    // Looked up without a TextView cast, so the container may be any view type in the layout.
    target.measureLayout = Utils.findRequiredView(source, R.id.measure_layout, "field 'measureLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyProgressFragment target = this.target;
    // Calling unbind a second time throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first so that any later call hits the check above.
    this.target = null;

    // Every field set in the constructor is reset here, so a new field needs a line in both
    // places.
    target.tvNeck = null;
    target.tvChest = null;
    target.tvForearmLeft = null;
    target.tvForearmRight = null;
    target.tvWristLeft = null;
    target.tvWristRight = null;
    target.tvThighLeft = null;
    target.tvThighRight = null;
    target.tvCalfLeft = null;
    target.tvCalfRight = null;
    target.tvWaist = null;
    target.tvHip = null;
    target.lvNeck = null;
    target.lvChest = null;
    target.lvForearmLeft = null;
    target.lvForearmRight = null;
    target.lvWristLeft = null;
    target.lvWristRight = null;
    target.lvThighLeft = null;
    target.lvThighRight = null;
    target.lvCalfLeft = null;
    target.lvCalfRight = null;
    target.lvWaist = null;
    target.lvHip = null;
    target.diForearmLeft = null;
    target.diForearmRight = null;
    target.diWristLeft = null;
    target.diWristRight = null;
    target.diThighLeft = null;
    target.diThighRight = null;
    target.diCalfLeft = null;
    target.diCalfRight = null;
    target.measureLayout = null;
  }
}
