/*
 * Wires InitWaterProfileFragment to its layout. It finds each required view by id, casts the typed
 * ones into the fragment's fields, and routes clicks to the fragment's handler methods. The
 * constructor does all the binding in one pass. unbind undoes it by clearing the fragment's fields
 * and detaching every click listener it attached.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class InitWaterProfileFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment, set to null by unbind. A null value here marks the binding as already cleared.
   */
  private InitWaterProfileFragment target;

  /**
   * Click-bearing views are kept so unbind can remove their listeners after the fragment's own
   * fields have been cleared.
   */
  private View viewUnitOz;

  private View viewUnitMl;

  private View viewCup;

  private View viewGetUp;

  private View viewGoBed;

  private View viewIntake;

  private View viewBtnSave;

  @UiThread
  public InitWaterProfileFragment_ViewBinding(final InitWaterProfileFragment target,
      View source) {
    this.target = target;

    View view;
    // The radio buttons serve as both a bound field and a click source, so one lookup feeds the
    // cast, the stored view and the listener.
    view = Utils.findRequiredView(source, R.id.unit_oz, "field 'radioOz' and method 'clickWaterOz'");
    target.radioOz = Utils.castView(view, R.id.unit_oz, "field 'radioOz'", RadioButton.class);
    viewUnitOz = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWaterOz();
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_ml, "field 'radioMl' and method 'clickWaterMl'");
    target.radioMl = Utils.castView(view, R.id.unit_ml, "field 'radioMl'", RadioButton.class);
    viewUnitMl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWaterMl();
      }
    });
    // These value labels are only displayed, so they are looked up and cast without any listener.
    target.cupView = Utils.findRequiredViewAsType(source, R.id.cup_value, "field 'cupView'", TextView.class);
    target.getupView = Utils.findRequiredViewAsType(source, R.id.get_up_value, "field 'getupView'", TextView.class);
    target.gobedView = Utils.findRequiredViewAsType(source, R.id.go_bed_value, "field 'gobedView'", TextView.class);
    target.intakeView = Utils.findRequiredViewAsType(source, R.id.intake_value, "field 'intakeView'", TextView.class);
    target.intakeSuggestView = Utils.findRequiredViewAsType(source, R.id.suggest_intake_value, "field 'intakeSuggestView'", TextView.class);
    // The row containers get click listeners only. Their value labels are bound separately above.
    view = Utils.findRequiredView(source, R.id.cup, "method 'showCupDialog'");
    viewCup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCupDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_up, "method 'showGetupDialog'");
    viewGetUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGetupDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_bed, "method 'showBedDialog'");
    viewGoBed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBedDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.intake, "method 'showIntakeDialog'");
    viewIntake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showIntakeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSave();
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitWaterProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding counts as released even while the rest
    // of the cleanup is still running.
    this.target = null;

    target.radioOz = null;
    target.radioMl = null;
    target.cupView = null;
    target.getupView = null;
    target.gobedView = null;
    target.intakeView = null;
    target.intakeSuggestView = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the fragment.
    viewUnitOz.setOnClickListener(null);
    viewUnitOz = null;
    viewUnitMl.setOnClickListener(null);
    viewUnitMl = null;
    viewCup.setOnClickListener(null);
    viewCup = null;
    viewGetUp.setOnClickListener(null);
    viewGetUp = null;
    viewGoBed.setOnClickListener(null);
    viewGoBed = null;
    viewIntake.setOnClickListener(null);
    viewIntake = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
