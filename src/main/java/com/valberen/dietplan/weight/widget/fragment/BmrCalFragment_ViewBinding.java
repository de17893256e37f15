/*
 * Connects BmrCalFragment to its inflated layout. The constructor looks up each required view by
 * id, stores the display views in the fragment's fields and routes clicks on five layouts to the
 * matching click methods. unbind undoes all of this by clearing the fragment's fields and the
 * listeners, and may run only once per binding.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class BmrCalFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null here marks the binding as already released.
   */
  private BmrCalFragment target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are cleared.
   */
  private View doneLayoutView;

  private View weightLayoutView;

  private View heightLayoutView;

  private View genderLayoutView;

  private View birthdayLayoutView;

  @UiThread
  public BmrCalFragment_ViewBinding(final BmrCalFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent or the view is not a
    // TextView, so the layout ids and these fields must stay in step.
    target.bmrView = Utils.findRequiredViewAsType(source, R.id.bmr_value, "field 'bmrView'", TextView.class);
    target.weightValueView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValueView'", TextView.class);
    target.heightValueView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValueView'", TextView.class);
    target.birthValueView = Utils.findRequiredViewAsType(source, R.id.birthday_value, "field 'birthValueView'", TextView.class);
    target.genderValueView = Utils.findRequiredViewAsType(source, R.id.gender_value, "field 'genderValueView'", TextView.class);
    target.weightUnitView = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitView'", TextView.class);
    target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnitView'", TextView.class);
    // done_layout serves both as the btnDone field and as the Done click target, so one lookup
    // feeds both.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    doneLayoutView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not run clickDone
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_layout, "method 'clickWeight'");
    weightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.height_layout, "method 'clickHeight'");
    heightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout, "method 'clickGender'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'clickBirthday'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBirthday();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BmrCalFragment target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmrView = null;
    target.weightValueView = null;
    target.heightValueView = null;
    target.birthValueView = null;
    target.genderValueView = null;
    target.weightUnitView = null;
    target.heightUnitView = null;
    target.btnDone = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    doneLayoutView.setOnClickListener(null);
    doneLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
  }
}
