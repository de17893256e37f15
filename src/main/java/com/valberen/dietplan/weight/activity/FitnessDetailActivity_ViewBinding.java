/*
 * Binds FitnessDetailActivity's detail views to its fields and routes taps on the calendar and
 * favourite buttons to clickPlan and clickFavorite through debounced listeners. unbind nulls every
 * field, detaches both listeners, and throws if called twice.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FitnessDetailActivity_ViewBinding implements Unbinder {
  private FitnessDetailActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View calendarButton;

  private View favoriteButton;

  @UiThread
  public FitnessDetailActivity_ViewBinding(final FitnessDetailActivity target, View source) {
    this.target = target;

    View view;
    // containerView is a plain View, used as the snackbar anchor; the other lookups are checked
    // against their widget types.
    target.containerView = Utils.findRequiredView(source, R.id.fitness_layout, "field 'containerView'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
    target.burnText = Utils.findRequiredViewAsType(source, R.id.burn_text, "field 'burnText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.difficultyText = Utils.findRequiredViewAsType(source, R.id.difficulty_text, "field 'difficultyText'", TextView.class);
    target.needText = Utils.findRequiredViewAsType(source, R.id.need_text, "field 'needText'", TextView.class);
    target.workoutText = Utils.findRequiredViewAsType(source, R.id.workout_text, "field 'workoutText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", TextView.class);
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'favoriteImage'", ImageView.class);
    // The two buttons have no fields; each lookup still fails at bind time if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
    calendarButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "method 'clickFavorite'");
    favoriteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFavorite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.nameText = null;
    target.burnText = null;
    target.timeText = null;
    target.difficultyText = null;
    target.needText = null;
    target.workoutText = null;
    target.descText = null;
    target.favoriteImage = null;

    // The listeners are detached so these views no longer reach the activity through the click
    // handlers.
    calendarButton.setOnClickListener(null);
    calendarButton = null;
    favoriteButton.setOnClickListener(null);
    favoriteButton = null;
  }
}
