/*
 * Connects a BmiFragment to its inflated view tree. The constructor looks up twenty-one views by
 * id and stores each in the matching fragment field, and unbind sets every one of those fields
 * back to null. No listeners are attached, so unbind only drops references. Each lookup is
 * required, so the layout must contain every listed id or construction fails, with the quoted
 * field name identifying the missing view.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.dietplan.pro.wwpoints.R;

public class BmiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to detect a repeated
   * call.
   */
  private BmiFragment target;

  @UiThread
  public BmiFragment_ViewBinding(BmiFragment target, View source) {
    this.target = target;

    // The next twenty lookups are checked against their expected class, so an id whose view has
    // another type fails here rather than on first use in the fragment.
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
    target.bmiTitle = Utils.findRequiredViewAsType(source, R.id.bmi_title, "field 'bmiTitle'", TextView.class);
    target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnit'", TextView.class);
    target.weightStart = Utils.findRequiredViewAsType(source, R.id.weight_start, "field 'weightStart'", TextView.class);
    target.weightEnd = Utils.findRequiredViewAsType(source, R.id.weight_end, "field 'weightEnd'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_seekbar, "field 'seekBar'", SeekBar.class);
    // The fragment only sets a background colour on themeLayout, so it is looked up as a plain
    // View with no type check.
    target.themeLayout = Utils.findRequiredView(source, R.id.theme_layout, "field 'themeLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a second call
    // throws instead of repeating the work.
    BmiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the view tree be released while the fragment object lives on; the
    // fragment's drawing methods read these fields, so they must not run after unbind.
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
    target.bmiTitle = null;
    target.weightValue = null;
    target.weightUnit = null;
    target.weightStart = null;
    target.weightEnd = null;
    target.seekBar = null;
    target.themeLayout = null;
  }
}
