package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class BodyProgressFragment_ViewBinding implements Unbinder {
  private BodyProgressFragment target;

  @UiThread
  public BodyProgressFragment_ViewBinding(BodyProgressFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view that is not a TextView, throws at bind
    // time with the quoted field name in the message.
    target.neckValue = Utils.findRequiredViewAsType(source, R.id.neck_value, "field 'neckValue'", TextView.class);
    target.chestValue = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestValue'", TextView.class);
    target.forearmLeftValue = Utils.findRequiredViewAsType(source, R.id.forearm_left_value, "field 'forearmLeftValue'", TextView.class);
    target.forearmRightValue = Utils.findRequiredViewAsType(source, R.id.forearm_right_value, "field 'forearmRightValue'", TextView.class);
    target.wristLeftValue = Utils.findRequiredViewAsType(source, R.id.wrist_left_value, "field 'wristLeftValue'", TextView.class);
    target.wristRightValue = Utils.findRequiredViewAsType(source, R.id.wrist_right_value, "field 'wristRightValue'", TextView.class);
    target.thighLeftValue = Utils.findRequiredViewAsType(source, R.id.thigh_left_value, "field 'thighLeftValue'", TextView.class);
    target.thighRightValue = Utils.findRequiredViewAsType(source, R.id.thigh_right_value, "field 'thighRightValue'", TextView.class);
    target.calfLeftValue = Utils.findRequiredViewAsType(source, R.id.calf_left_value, "field 'calfLeftValue'", TextView.class);
    target.calfRightValue = Utils.findRequiredViewAsType(source, R.id.calf_right_value, "field 'calfRightValue'", TextView.class);
    target.waistValue = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValue'", TextView.class);
    target.hipValue = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'hipValue'", TextView.class);
    target.neckLabel = Utils.findRequiredViewAsType(source, R.id.neck_label, "field 'neckLabel'", TextView.class);
    target.chestLabel = Utils.findRequiredViewAsType(source, R.id.chest_label, "field 'chestLabel'", TextView.class);
    target.forearmLeftLabel = Utils.findRequiredViewAsType(source, R.id.forearm_left_label, "field 'forearmLeftLabel'", TextView.class);
    target.forearmRightLabel = Utils.findRequiredViewAsType(source, R.id.forearm_right_label, "field 'forearmRightLabel'", TextView.class);
    target.wristLeftLabel = Utils.findRequiredViewAsType(source, R.id.wrist_left_label, "field 'wristLeftLabel'", TextView.class);
    target.wristRightLabel = Utils.findRequiredViewAsType(source, R.id.wrist_right_label, "field 'wristRightLabel'", TextView.class);
    target.thighLeftLabel = Utils.findRequiredViewAsType(source, R.id.thigh_left_label, "field 'thighLeftLabel'", TextView.class);
    target.thighRightLabel = Utils.findRequiredViewAsType(source, R.id.thigh_right_label, "field 'thighRightLabel'", TextView.class);
    target.calfLeftLabel = Utils.findRequiredViewAsType(source, R.id.calf_left_label, "field 'calfLeftLabel'", TextView.class);
    target.calfRightLabel = Utils.findRequiredViewAsType(source, R.id.calf_right_label, "field 'calfRightLabel'", TextView.class);
    target.waistLabel = Utils.findRequiredViewAsType(source, R.id.waist_label, "field 'waistLabel'", TextView.class);
    target.hipLabel = Utils.findRequiredViewAsType(source, R.id.hip_label, "field 'hipLabel'", TextView.class);
    target.forearmLeftDi = Utils.findRequiredViewAsType(source, R.id.forearm_left_di, "field 'forearmLeftDi'", TextView.class);
    target.forearmRightDi = Utils.findRequiredViewAsType(source, R.id.forearm_right_di, "field 'forearmRightDi'", TextView.class);
    target.wristLeftDi = Utils.findRequiredViewAsType(source, R.id.wrist_left_di, "field 'wristLeftDi'", TextView.class);
    target.wristRightDi = Utils.findRequiredViewAsType(source, R.id.wrist_right_di, "field 'wristRightDi'", TextView.class);
    target.thighLeftDi = Utils.findRequiredViewAsType(source, R.id.thigh_left_di, "field 'thighLeftDi'", TextView.class);
    target.thighRightDi = Utils.findRequiredViewAsType(source, R.id.thigh_right_di, "field 'thighRightDi'", TextView.class);
    target.calfLeftDi = Utils.findRequiredViewAsType(source, R.id.calf_left_di, "field 'calfLeftDi'", TextView.class);
    target.calfRightDi = Utils.findRequiredViewAsType(source, R.id.calf_right_di, "field 'calfRightDi'", TextView.class);
    // measureView is bound as a plain View, so no type check is done for it.
    target.measureView = Utils.findRequiredView(source, R.id.measure_layout, "field 'measureView'");
  }

  /**
   * May run only once. target is cleared first, so a second call throws instead of nulling fields
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BodyProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment stops holding views after its view is destroyed. The order
    // does not matter.
    target.neckValue = null;
    target.chestValue = null;
    target.forearmLeftValue = null;
    target.forearmRightValue = null;
    target.wristLeftValue = null;
    target.wristRightValue = null;
    target.thighLeftValue = null;
    target.thighRightValue = null;
    target.calfLeftValue = null;
    target.calfRightValue = null;
    target.waistValue = null;
    target.hipValue = null;
    target.neckLabel = null;
    target.chestLabel = null;
    target.forearmLeftLabel = null;
    target.forearmRightLabel = null;
    target.wristLeftLabel = null;
    target.wristRightLabel = null;
    target.thighLeftLabel = null;
    target.thighRightLabel = null;
    target.calfLeftLabel = null;
    target.calfRightLabel = null;
    target.waistLabel = null;
    target.hipLabel = null;
    target.forearmLeftDi = null;
    target.forearmRightDi = null;
    target.wristLeftDi = null;
    target.wristRightDi = null;
    target.thighLeftDi = null;
    target.thighRightDi = null;
    target.calfLeftDi = null;
    target.calfRightDi = null;
    target.measureView = null;
  }
}
