/*
 * Connects three buttons in the cup settings view to the fragment's setDefaultCup, addCupSetting
 * and editCupSetting methods, and removes those connections on unbind. The constructor finds each
 * button by id in the source view, keeps a reference to it, and gives it a
 * DebouncingOnClickListener that calls the matching fragment method. The null check on target lets
 * unbind run only once per instance.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CupSettingFragment_ViewBinding implements Unbinder {
  private CupSettingFragment target;

  private View viewBtnDefault;

  private View viewAdd;

  private View viewEdit;

  @UiThread
  public CupSettingFragment_ViewBinding(final CupSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_default, "method 'setDefaultCup'");
    viewBtnDefault = view;
    // Each listener holds the final constructor parameter target, so the fragment stays reachable
    // from its views until unbind removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultCup();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'addCupSetting'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCupSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'editCupSetting'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCupSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners lets go of the fragment reference they hold, so the views no longer
    // point back to the fragment.
    viewBtnDefault.setOnClickListener(null);
    viewBtnDefault = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
