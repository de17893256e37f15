/*
 * Connects a GoalSettingFragment to the views of its inflated layout. The constructor looks up
 * each view by id in source and stores it in a field of the fragment. Where a view is clickable,
 * it also attaches a listener that forwards to the matching fragment method. Clickable views are
 * kept in this object's own fields as well, because unbind needs them after the fragment's fields
 * are cleared. The constructor runs once per inflated view tree, and unbind may then be called
 * once; a second call throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Implements Unbinder so the fragment can keep this object and call unbind when its views are torn
 * down.
 */
public class GoalSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It is set in the constructor and nulled first in unbind, so a null
   * value also marks the bindings as already cleared.
   */
  private GoalSettingFragment target;

  /**
   * Each view* field keeps a clickable view only so that unbind can detach its listener; the
   * fragment never reads these fields.
   */
  private View viewFatEnable;

  private View viewMuscleEnable;

  private View viewSwitchEnable;

  private View viewSwitchDisable;

  private View viewPlanDateStart;

  private View viewPlanDateEnd;

  private View viewPlanFatEnd;

  private View viewPlanFatStart;

  private View viewPlanWeightEnd;

  private View viewPlanMuscleStart;

  private View viewPlanMuscleEnd;

  /**
   * Must run on the main thread, since it reads views and sets listeners on them.
   */
  @UiThread
  public GoalSettingFragment_ViewBinding(final GoalSettingFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the view is found, cast and given its
    // listener through it before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has another type, and the quoted text names the field in that message. A layout missing
    // any of these ids therefore fails here rather than later through a null field.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
    target.dateStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_start_label, "field 'dateStartLabel'", TextView.class);
    target.dateEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_end_label, "field 'dateEndLabel'", TextView.class);
    target.weightStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_label, "field 'weightStartLabel'", TextView.class);
    target.weightEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_label, "field 'weightEndLabel'", TextView.class);
    target.fatStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_fat_start_label, "field 'fatStartLabel'", TextView.class);
    target.fatEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_fat_end_label, "field 'fatEndLabel'", TextView.class);
    target.muscleStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_muscle_start_label, "field 'muscleStartLabel'", TextView.class);
    target.muscleEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_muscle_end_label, "field 'muscleEndLabel'", TextView.class);
    target.dateStartValue = Utils.findRequiredViewAsType(source, R.id.plan_date_start_value, "field 'dateStartValue'", TextView.class);
    target.dateEndValue = Utils.findRequiredViewAsType(source, R.id.plan_date_end_value, "field 'dateEndValue'", TextView.class);
    target.weightStartValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_value, "field 'weightStartValue'", TextView.class);
    target.weightEndValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_value, "field 'weightEndValue'", TextView.class);
    target.fatStartValue = Utils.findRequiredViewAsType(source, R.id.plan_fat_start_value, "field 'fatStartValue'", TextView.class);
    target.fatEndValue = Utils.findRequiredViewAsType(source, R.id.plan_fat_end_value, "field 'fatEndValue'", TextView.class);
    target.muscleStartValue = Utils.findRequiredViewAsType(source, R.id.plan_muscle_start_value, "field 'muscleStartValue'", TextView.class);
    target.muscleEndValue = Utils.findRequiredViewAsType(source, R.id.plan_muscle_end_value, "field 'muscleEndValue'", TextView.class);
    target.weightTitle = Utils.findRequiredViewAsType(source, R.id.plan_weight_title, "field 'weightTitle'", TextView.class);
    target.fatTitle = Utils.findRequiredViewAsType(source, R.id.plan_fat_title, "field 'fatTitle'", TextView.class);
    target.muscleTitle = Utils.findRequiredViewAsType(source, R.id.plan_muscle_title, "field 'muscleTitle'", TextView.class);
    // A view that is both a field and a click target is first fetched untyped and then cast. One
    // lookup serves both uses, and the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.fat_enable, "field 'fatSwitch' and method 'clickFatEnable'");
    target.fatSwitch = Utils.castView(view, R.id.fat_enable, "field 'fatSwitch'", Switch.class);
    viewFatEnable = view;
    // DebouncingOnClickListener uses a flag shared by all such listeners to ignore clicks that
    // arrive before the main thread has processed the previous debounced click, so two
    // near-simultaneous taps do not both fire. The anonymous class captures target, which is why
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.muscle_enable, "field 'muscleSwitch' and method 'clickMuscleEnable'");
    target.muscleSwitch = Utils.castView(view, R.id.muscle_enable, "field 'muscleSwitch'", Switch.class);
    viewMuscleEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleEnable();
      }
    });
    target.icDateStart = Utils.findRequiredViewAsType(source, R.id.ic_date_start, "field 'icDateStart'", ImageView.class);
    target.icDateEnd = Utils.findRequiredViewAsType(source, R.id.ic_date_end, "field 'icDateEnd'", ImageView.class);
    target.icWeightStart = Utils.findRequiredViewAsType(source, R.id.ic_weight_start, "field 'icWeightStart'", ImageView.class);
    target.icWeightEnd = Utils.findRequiredViewAsType(source, R.id.ic_weight_end, "field 'icWeightEnd'", ImageView.class);
    target.icFatStart = Utils.findRequiredViewAsType(source, R.id.ic_fat_start, "field 'icFatStart'", ImageView.class);
    target.icFatEnd = Utils.findRequiredViewAsType(source, R.id.ic_fat_end, "field 'icFatEnd'", ImageView.class);
    target.icMuscleStart = Utils.findRequiredViewAsType(source, R.id.ic_muscle_start, "field 'icMuscleStart'", ImageView.class);
    target.icMuscleEnd = Utils.findRequiredViewAsType(source, R.id.ic_muscle_end, "field 'icMuscleEnd'", ImageView.class);
    // The two radio buttons are bound the same way as the switches: a typed field plus a click
    // handler, with enable and disable each calling its own method.
    view = Utils.findRequiredView(source, R.id.switch_enable, "field 'btnEnable' and method 'clickEnable'");
    target.btnEnable = Utils.castView(view, R.id.switch_enable, "field 'btnEnable'", RadioButton.class);
    viewSwitchEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_disable, "field 'btnDisable' and method 'clickDisable'");
    target.btnDisable = Utils.castView(view, R.id.switch_disable, "field 'btnDisable'", RadioButton.class);
    viewSwitchDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisable();
      }
    });
    // segmentLayout is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    target.segmentLayout = Utils.findRequiredView(source, R.id.segment_layout, "field 'segmentLayout'");
    // The remaining views get click handlers only. The fragment has no field for them, so the
    // view* fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.plan_date_start, "method 'clickDateStart'");
    viewPlanDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_date_end, "method 'clickDateEnd'");
    viewPlanDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateEnd();
      }
    });
    // The weight row is bound only at plan_weight_end, to clickWeight; plan_weight_start gets no
    // listener.
    view = Utils.findRequiredView(source, R.id.plan_weight_end, "method 'clickWeight'");
    viewPlanWeightEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_fat_start, "method 'clickFatStart'");
    viewPlanFatStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_fat_end, "method 'clickFatEnd'");
    viewPlanFatEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_muscle_start, "method 'clickMuscleStart'");
    viewPlanMuscleStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_muscle_end, "method 'clickMuscleEnd'");
    viewPlanMuscleEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleEnd();
      }
    });
  }

  /**
   * CallSuper: a subclass that overrides unbind must call this version so that the fragment's
   * fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls this.target before touching anything else, so a second call reaches the null
    // check and throws instead of clearing twice.
    GoalSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views once its view tree is
    // gone. Fragment code that runs after unbind must expect null in these fields.
    target.segment = null;
    target.dateStartLabel = null;
    target.dateEndLabel = null;
    target.weightStartLabel = null;
    target.weightEndLabel = null;
    target.fatStartLabel = null;
    target.fatEndLabel = null;
    target.muscleStartLabel = null;
    target.muscleEndLabel = null;
    target.dateStartValue = null;
    target.dateEndValue = null;
    target.weightStartValue = null;
    target.weightEndValue = null;
    target.fatStartValue = null;
    target.fatEndValue = null;
    target.muscleStartValue = null;
    target.muscleEndValue = null;
    target.weightTitle = null;
    target.fatTitle = null;
    target.muscleTitle = null;
    target.fatSwitch = null;
    target.muscleSwitch = null;
    target.icDateStart = null;
    target.icDateEnd = null;
    target.icWeightStart = null;
    target.icWeightEnd = null;
    target.icFatStart = null;
    target.icFatEnd = null;
    target.icMuscleStart = null;
    target.icMuscleEnd = null;
    target.btnEnable = null;
    target.btnDisable = null;
    target.segmentLayout = null;

    // Each listener is removed before its view reference is dropped. The listener captures the
    // fragment and would otherwise keep it reachable from the view.
    viewFatEnable.setOnClickListener(null);
    viewFatEnable = null;
    viewMuscleEnable.setOnClickListener(null);
    viewMuscleEnable = null;
    viewSwitchEnable.setOnClickListener(null);
    viewSwitchEnable = null;
    viewSwitchDisable.setOnClickListener(null);
    viewSwitchDisable = null;
    viewPlanDateStart.setOnClickListener(null);
    viewPlanDateStart = null;
    viewPlanDateEnd.setOnClickListener(null);
    viewPlanDateEnd = null;
    viewPlanWeightEnd.setOnClickListener(null);
    viewPlanWeightEnd = null;
    viewPlanFatStart.setOnClickListener(null);
    viewPlanFatStart = null;
    viewPlanFatEnd.setOnClickListener(null);
    viewPlanFatEnd = null;
    viewPlanMuscleStart.setOnClickListener(null);
    viewPlanMuscleStart = null;
    viewPlanMuscleEnd.setOnClickListener(null);
    viewPlanMuscleEnd = null;
  }
}
