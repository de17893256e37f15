/*
 * Finds the container, error and progressBar views in the source view and assigns them to
 * WebActivity's fields; unbind nulls those fields again. A second unbind throws, because the first
 * call clears target.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects any later call.
    this.target = null;

    target.contentView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
