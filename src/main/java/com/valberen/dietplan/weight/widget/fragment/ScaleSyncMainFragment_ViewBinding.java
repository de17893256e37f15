/*
 * Butter Knife binding for ScaleSyncMainFragment. It has no view fields, only click handlers: each
 * of the three buttons gets a debouncing listener that calls the matching fragment method. unbind
 * removes the listeners and clears the stored views.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ScaleSyncMainFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ScaleSyncMainFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View fitView;

  private View withingsView;

  private View fitbitView;

  @UiThread
  public ScaleSyncMainFragment_ViewBinding(final ScaleSyncMainFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description string names the handler
    // method in that error.
    view = Utils.findRequiredView(source, R.id.fit, "method 'clickGoogle'");
    fitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.withings, "method 'clickWithings'");
    withingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWithings();
      }
    });
    view = Utils.findRequiredView(source, R.id.fitbit, "method 'clickFitbit'");
    fitbitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitbit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The views may outlive the fragment, so their listeners are removed to drop the references to
    // it.
    fitView.setOnClickListener(null);
    fitView = null;
    withingsView.setOnClickListener(null);
    withingsView = null;
    fitbitView.setOnClickListener(null);
    fitbitView = null;
  }
}
