/*
 * Wires WorkoutOverviewFragment's three @OnClick methods to its layout. The constructor finds the
 * history menu, exercise and plan-exercise views and attaches debouncing listeners that call
 * showHistory, showDialogExercise and showDialogPlanExercise. unbind removes those listeners. No
 * fragment fields are set here, since the fragment looks up its own views.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WorkoutOverviewFragment_ViewBinding implements Unbinder {
  private WorkoutOverviewFragment target;

  private View viewHistory;

  private View viewExercise;

  private View viewPlanExercise;

  @UiThread
  public WorkoutOverviewFragment_ViewBinding(final WorkoutOverviewFragment target, View source) {
    this.target = target;

    View view;
    // Each view is required; a missing id makes binding fail with an error that names the quoted
    // method.
    view = Utils.findRequiredView(source, R.id.menu_history, "method 'showHistory'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.exercise_layout, "method 'showDialogExercise'");
    viewExercise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogExercise();
      }
    });
    // The fragment also holds this view as exercisePlanLayout and toggles its visibility, while
    // the listener stays attached.
    view = Utils.findRequiredView(source, R.id.exercise_plan_layout, "method 'showDialogPlanExercise'");
    viewPlanExercise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogPlanExercise();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; target is cleared before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewExercise.setOnClickListener(null);
    viewExercise = null;
    viewPlanExercise.setOnClickListener(null);
    viewPlanExercise = null;
  }
}
