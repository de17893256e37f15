/*
 * Finds the list view by id in the inflated layout and assigns it to the fragment's recyclerView
 * field, failing when that view is missing or of another type. unbind clears the field and may be
 * called only once, because a second call throws IllegalStateException.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WorkoutMorningMeltdownFragment_ViewBinding implements Unbinder {
  private WorkoutMorningMeltdownFragment target;

  @UiThread
  public WorkoutMorningMeltdownFragment_ViewBinding(WorkoutMorningMeltdownFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutMorningMeltdownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
