/*
 * Butter Knife binding for UnitSettingFragment. The constructor finds each radio button and title
 * by id, assigns them to the fragment's fields, and gives each of the five radio buttons a click
 * listener that calls the fragment's matching click method. unbind reverses this by nulling the
 * fragment's fields and detaching the listeners, and it throws if called a second time.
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

public class UnitSettingFragment_ViewBinding implements Unbinder {
  private UnitSettingFragment target;

  /**
   * The five clickable views are kept here so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View kilosView;
  private View poundsView;
  private View stonesView;
  private View metersView;
  private View feetView;

  /**
   * Requires every id to be present in the inflated layout. The lookup throws, with the field and
   * method names in its description, when one is missing.
   */
  @UiThread
  public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radio_kilos, "field 'radioKilos' and method 'clickWeightKilos'");
    // The view found above is reused for both the typed field and the listener, so each button is
    // looked up once.
    target.radioKilos = Utils.castView(view, R.id.radio_kilos, "field 'radioKilos'", RadioButton.class);
    kilosView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap calls clickWeightKilos once. Each button below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWeightKilos();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_pounds, "field 'radioPounds' and method 'clickWeightPounds'");
    target.radioPounds = Utils.castView(view, R.id.radio_pounds, "field 'radioPounds'", RadioButton.class);
    poundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWeightPounds();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_stones, "field 'radioStones' and method 'clickWeightStones'");
    target.radioStones = Utils.castView(view, R.id.radio_stones, "field 'radioStones'", RadioButton.class);
    stonesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWeightStones();
      }
    });
    // The titles get no listener, so no view reference is stored for them.
    target.titleWeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_weight, "field 'titleWeightUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radio_meters, "field 'radioMeters' and method 'clickHeightMeters'");
    target.radioMeters = Utils.castView(view, R.id.radio_meters, "field 'radioMeters'", RadioButton.class);
    metersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHeightMeters();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_feet, "field 'radioFeet' and method 'clickHeightFeet'");
    target.radioFeet = Utils.castView(view, R.id.radio_feet, "field 'radioFeet'", RadioButton.class);
    feetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHeightFeet();
      }
    });
    target.titleHeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_height, "field 'titleHeightUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitSettingFragment target = this.target;
    // A null target marks bindings already cleared; the check comes before any nulling, so a
    // second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioKilos = null;
    target.radioPounds = null;
    target.radioStones = null;
    target.titleWeightUnit = null;
    target.radioMeters = null;
    target.radioFeet = null;
    target.titleHeightUnit = null;

    // Detaching each listener stops clicks after unbind from calling into the fragment through the
    // captured target.
    kilosView.setOnClickListener(null);
    kilosView = null;
    poundsView.setOnClickListener(null);
    poundsView = null;
    stonesView.setOnClickListener(null);
    stonesView = null;
    metersView.setOnClickListener(null);
    metersView = null;
    feetView.setOnClickListener(null);
    feetView = null;
  }
}
