/*
 * Wires InitMainCurrentFragment to its inflated layout. The constructor looks up four value
 * TextViews and a container view by id and stores them in the fragment's fields. It then attaches
 * debounced click listeners to four row views, which forward to clickWeight, clickBirthday,
 * clickHeight and clickGender on the fragment. It keeps its own references to those rows so unbind
 * can detach the listeners later, and unbind may run only once.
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

public class InitMainCurrentFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private InitMainCurrentFragment target;

  private View initGenderView;

  private View initBirthdayView;

  private View initWeightView;

  private View initHeightView;

  /**
   * Each lookup throws if the id is missing from source, and the quoted text names the field or
   * method in that error, so the layout must contain every id used here.
   */
  @UiThread
  public InitMainCurrentFragment_ViewBinding(final InitMainCurrentFragment target, View source) {
    this.target = target;

    View view;
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday_value, "field 'birthdayView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.gender_value, "field 'genderView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.layout, "field 'containerView'");
    view = Utils.findRequiredView(source, R.id.init_weight, "method 'clickWeight'");
    initWeightView = view;
    // The anonymous listener captures target, which is why unbind must remove it; the debouncing
    // base class drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_birthday, "method 'clickBirthday'");
    initBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_height, "method 'clickHeight'");
    initHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_gender, "method 'clickGender'");
    initGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGender();
      }
    });
  }

  /**
   * Reads and clears target first so a second call throws instead of repeating the work. It then
   * nulls the fragment's view fields and removes every listener, so neither the fragment nor the
   * views keep the other reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitMainCurrentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayView = null;
    target.heightView = null;
    target.weightView = null;
    target.genderView = null;
    target.containerView = null;

    initWeightView.setOnClickListener(null);
    initWeightView = null;
    initBirthdayView.setOnClickListener(null);
    initBirthdayView = null;
    initHeightView.setOnClickListener(null);
    initHeightView = null;
    initGenderView.setOnClickListener(null);
    initGenderView = null;
  }
}
