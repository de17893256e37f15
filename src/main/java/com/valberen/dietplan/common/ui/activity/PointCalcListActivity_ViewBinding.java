/*
 * Wires PointCalcListActivity's views, replacing reflection. The constructor finds the toolbar and
 * five clickable views in the given root. It attaches click listeners that call the matching click
 * method on the activity. unbind undoes this once: it clears the target, the toolbar field and
 * every listener. A second call throws.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class PointCalcListActivity_ViewBinding implements Unbinder {
  private PointCalcListActivity target;

  private View viewSmart;

  private View viewPlus;

  private View viewOriginal;

  private View viewActivity;

  private View viewBody;

  @UiThread
  public PointCalcListActivity_ViewBinding(final PointCalcListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout. The text names the field
    // or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.smart, "method 'clickSmart'");
    viewSmart = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap does
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "method 'clickPlus'");
    viewPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.original, "method 'clickOriginal'");
    viewOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOriginal();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity, "method 'clickActivity'");
    viewActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.body, "method 'clickBody'");
    viewBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBody();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointCalcListActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // alive.
    viewSmart.setOnClickListener(null);
    viewSmart = null;
    viewPlus.setOnClickListener(null);
    viewPlus = null;
    viewOriginal.setOnClickListener(null);
    viewOriginal = null;
    viewActivity.setOnClickListener(null);
    viewActivity = null;
    viewBody.setOnClickListener(null);
    viewBody = null;
  }
}
