/*
 * Binds PointHistoryFragment's list view, failing if list_view is missing or is not an
 * AmazingListView, and nulls that field on unbind. A second unbind throws because target is
 * already null.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointHistoryFragment_ViewBinding implements Unbinder {
  private PointHistoryFragment target;

  @UiThread
  public PointHistoryFragment_ViewBinding(PointHistoryFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", AmazingListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
