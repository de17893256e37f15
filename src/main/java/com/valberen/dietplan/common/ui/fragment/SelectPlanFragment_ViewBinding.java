/*
 * Binds the plan dialog's list view and sends debounced close-button clicks to its close method.
 * The fragment sets the list's item clicks itself. unbind clears the field and the close listener,
 * and may run once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SelectPlanFragment_ViewBinding implements Unbinder {
  private SelectPlanFragment target;

  private View closeButton;

  @UiThread
  public SelectPlanFragment_ViewBinding(final SelectPlanFragment target, View source) {
    this.target = target;

    View view;
    // Must be assigned before bind returns, because onCreateView sets the adapter on it right
    // after.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlanFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
