/*
 * Connects PointActivityCalFragment to its layout. The constructor fills eleven view fields by id
 * and type and installs debounced click listeners on the duration, weight and reset views. It
 * keeps those three views so unbind can detach their listeners, and unbind then nulls every field
 * it set.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PointActivityCalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind, which uses it as a once-only guard.
   */
  private PointActivityCalFragment target;

  private View viewDuration;

  private View viewWeight;

  private View viewBtnReset;

  @UiThread
  public PointActivityCalFragment_ViewBinding(final PointActivityCalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing from the
    // layout or the view has another type.
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.duration_value, "field 'durationView'", TextView.class);
    target.pointValueView = Utils.findRequiredViewAsType(source, R.id.point_value, "field 'pointValueView'", TextView.class);
    target.segmentedWeight = Utils.findRequiredViewAsType(source, R.id.segmented_weight, "field 'segmentedWeight'", SegmentedGroup.class);
    target.segmentedLevel = Utils.findRequiredViewAsType(source, R.id.segmented_level, "field 'segmentedLevel'", SegmentedGroup.class);
    target.segmentedPlan = Utils.findRequiredViewAsType(source, R.id.segmented_plan, "field 'segmentedPlan'", SegmentedGroup.class);
    // The radio buttons are bound apart from their groups because calculatePoints reads each one's
    // checked state.
    target.levelLow = Utils.findRequiredViewAsType(source, R.id.level_low, "field 'levelLow'", RadioButton.class);
    target.levelModerate = Utils.findRequiredViewAsType(source, R.id.level_moderate, "field 'levelModerate'", RadioButton.class);
    target.levelHigh = Utils.findRequiredViewAsType(source, R.id.level_high, "field 'levelHigh'", RadioButton.class);
    target.planPlus = Utils.findRequiredViewAsType(source, R.id.plan_plus, "field 'planPlus'", RadioButton.class);
    target.planOriginal = Utils.findRequiredViewAsType(source, R.id.plan_original, "field 'planOriginal'", RadioButton.class);
    // duration_l, weight_l and btn_reset have click methods but no fields, so their views are held
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.duration_l, "method 'clickDuration'");
    viewDuration = view;
    // DebouncingOnClickListener drops taps that follow too closely on a previous one, so a quick
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_l, "method 'clickWeight'");
    viewWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    // clickReset is package-private, which this class can reach because it shares the fragment's
    // package.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickReset'");
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointActivityCalFragment target = this.target;
    // Calling unbind twice throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so refreshViews must not run until the next
    // bind.
    target.weightView = null;
    target.durationView = null;
    target.pointValueView = null;
    target.segmentedWeight = null;
    target.segmentedLevel = null;
    target.segmentedPlan = null;
    target.levelLow = null;
    target.levelModerate = null;
    target.levelHigh = null;
    target.planPlus = null;
    target.planOriginal = null;

    // Removing the listeners keeps the old views from calling into the fragment.
    viewDuration.setOnClickListener(null);
    viewDuration = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
  }
}
