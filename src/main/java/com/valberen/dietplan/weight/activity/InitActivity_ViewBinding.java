/*
 * Binds InitActivity's view fields to the views with matching ids inside a source view, and clears
 * them again. The constructor looks up each id once and stores the view in the target's field.
 * unbind() then nulls every field the constructor set and drops the target, so the constructor
 * must come first and unbind may be called at most once.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.dietplan.pro.wwpoints.R;

public class InitActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. unbind() sets it to null, which is how a second
   * unbind is detected.
   */
  private InitActivity target;

  @UiThread
  public InitActivity_ViewBinding(InitActivity target, View source) {
    this.target = target;

    target.speedView = Utils.findRequiredViewAsType(source, R.id.speedView, "field 'speedView'", SpeedView.class);
    target.bmiResult = Utils.findRequiredViewAsType(source, R.id.bmi_result, "field 'bmiResult'", TextView.class);
    target.bmiIcon1 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_1, "field 'bmiIcon1'", ImageView.class);
    target.bmiIcon2 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_2, "field 'bmiIcon2'", ImageView.class);
    target.bmiIcon3 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_3, "field 'bmiIcon3'", ImageView.class);
    target.bmiIcon4 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_4, "field 'bmiIcon4'", ImageView.class);
    target.bmiLabel1 = Utils.findRequiredViewAsType(source, R.id.bmi_label_1, "field 'bmiLabel1'", TextView.class);
    target.bmiLabel2 = Utils.findRequiredViewAsType(source, R.id.bmi_label_2, "field 'bmiLabel2'", TextView.class);
    target.bmiLabel3 = Utils.findRequiredViewAsType(source, R.id.bmi_label_3, "field 'bmiLabel3'", TextView.class);
    target.bmiLabel4 = Utils.findRequiredViewAsType(source, R.id.bmi_label_4, "field 'bmiLabel4'", TextView.class);
    target.bmiValue1 = Utils.findRequiredViewAsType(source, R.id.bmi_value_1, "field 'bmiValue1'", TextView.class);
    target.bmiValue2 = Utils.findRequiredViewAsType(source, R.id.bmi_value_2, "field 'bmiValue2'", TextView.class);
    target.bmiValue3 = Utils.findRequiredViewAsType(source, R.id.bmi_value_3, "field 'bmiValue3'", TextView.class);
    target.bmiValue4 = Utils.findRequiredViewAsType(source, R.id.bmi_value_4, "field 'bmiValue4'", TextView.class);
    target.initHeightLabel = Utils.findRequiredViewAsType(source, R.id.init_height_label, "field 'initHeightLabel'", TextView.class);
    target.initWeightLabel = Utils.findRequiredViewAsType(source, R.id.init_weight_label, "field 'initWeightLabel'", TextView.class);
    target.initHeightUnit = Utils.findRequiredViewAsType(source, R.id.init_height_unit, "field 'initHeightUnit'", TextView.class);
    target.initWeightUnit = Utils.findRequiredViewAsType(source, R.id.init_weight_unit, "field 'initWeightUnit'", TextView.class);
    target.weightTargetView = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'weightTargetView'", TextView.class);
    target.unitTargetView = Utils.findRequiredViewAsType(source, R.id.target_weight_unit, "field 'unitTargetView'", TextView.class);
    target.dateTargetView = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'dateTargetView'", TextView.class);
    // These two are bound as plain View with no type check, so any view class under these ids is
    // accepted.
    target.targetWeightLayout = Utils.findRequiredView(source, R.id.target_weight, "field 'targetWeightLayout'");
    target.ibmLayout = Utils.findRequiredView(source, R.id.ibm_layout, "field 'ibmLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    InitActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, so after unbind the view tree is no
    // longer held through these fields.
    target.speedView = null;
    target.bmiResult = null;
    target.bmiIcon1 = null;
    target.bmiIcon2 = null;
    target.bmiIcon3 = null;
    target.bmiIcon4 = null;
    target.bmiLabel1 = null;
    target.bmiLabel2 = null;
    target.bmiLabel3 = null;
    target.bmiLabel4 = null;
    target.bmiValue1 = null;
    target.bmiValue2 = null;
    target.bmiValue3 = null;
    target.bmiValue4 = null;
    target.initHeightLabel = null;
    target.initWeightLabel = null;
    target.initHeightUnit = null;
    target.initWeightUnit = null;
    target.weightTargetView = null;
    target.unitTargetView = null;
    target.dateTargetView = null;
    target.targetWeightLayout = null;
    target.ibmLayout = null;
  }
}
