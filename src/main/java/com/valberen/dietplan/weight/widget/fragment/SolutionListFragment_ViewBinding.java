/*
 * Binds SolutionListFragment to its inflated view. The constructor looks up seven icons into the
 * fragment's fields and attaches debounced click listeners on eleven rows, each forwarding to one
 * handler method. Each row view is kept so unbind can detach its listener and null the fragment's
 * fields. Binding happens once in the constructor and unbind may run once; a second call throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valberen.dietplan.pro.wwpoints.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SolutionListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SolutionListFragment target;

  /**
   * Row views are held only so unbind can remove their listeners.
   */
  private View viewWorkoutPlan;

  private View viewFitnessChallenge;

  private View viewRecipeEn;

  private View viewRecipes;

  private View viewChallenge21;

  private View viewFitnessVideo;

  private View viewExerciseVideo;

  private View viewArticle;

  private View viewChallenge30Abs;

  private View viewExerciseVideo1;

  private View viewWeightLoss5M;

  /**
   * Each lookup fails with an exception carrying its description string, such as "field
   * 'iconView'", when the id is absent from the source view.
   */
  @UiThread
  public SolutionListFragment_ViewBinding(final SolutionListFragment target, View source) {
    this.target = target;

    // One local is reused for each row before it is copied into that row's own field.
    View view;
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.icon1View = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'icon1View'", ImageView.class);
    target.iconFitnessView = Utils.findRequiredViewAsType(source, R.id.icon_fitness_video, "field 'iconFitnessView'", ImageView.class);
    target.icon30AbsView = Utils.findRequiredViewAsType(source, R.id.icon_challenge_30_abs, "field 'icon30AbsView'", ImageView.class);
    target.iconExerciseVideo1 = Utils.findRequiredViewAsType(source, R.id.icon_exercise_video_1, "field 'iconExerciseVideo1'", ImageView.class);
    target.iconExerciseVideo = Utils.findRequiredViewAsType(source, R.id.icon_exercise_video, "field 'iconExerciseVideo'", ImageView.class);
    // Binds the same id the fragment also looks up and tints through findViewById.
    target.icon2View = Utils.findRequiredViewAsType(source, R.id.sl_wl_5m_icon, "field 'icon2View'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sl_workout_plan_list, "method 'clickWorkoutPlan'");
    viewWorkoutPlan = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWorkoutPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_fitness, "method 'clickFitnessChallenge'");
    viewFitnessChallenge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitnessChallenge();
      }
    });
    // Bound even when the fragment later hides this row, since a view set to GONE is still found
    // by id.
    view = Utils.findRequiredView(source, R.id.sl_recipes_en, "method 'clickRecipeEn'");
    viewRecipeEn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecipeEn();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_recipes_weight_loss, "method 'clickRecipes'");
    viewRecipes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecipes();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_21, "method 'clickChallenge21'");
    viewChallenge21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChallenge21();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_fitness_video, "method 'clickFitnessVideo'");
    viewFitnessVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitnessVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_darebee_exercise_video, "method 'clickExerciseVideo'");
    viewExerciseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExerciseVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_knowledge_article, "method 'clickArticle'");
    viewArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_30_abs, "method 'click30Abs'");
    viewChallenge30Abs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click30Abs();
      }
    });
    // The id differs from the handler name (sl_exe_exercise_video_1 drives clickExerciseVideo1),
    // so a rename in the layout must be matched here.
    view = Utils.findRequiredView(source, R.id.sl_exe_exercise_video_1, "method 'clickExerciseVideo1'");
    viewExerciseVideo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExerciseVideo1();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_wl_5m, "method 'clickWeightLoss5M'");
    viewWeightLoss5M = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeightLoss5M();
      }
    });
  }

  /**
   * A subclass overriding unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    SolutionListFragment target = this.target;
    // Guards against a second unbind, because every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the guard above trips on any later call.
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a hierarchy that is being torn
    // down.
    target.iconView = null;
    target.icon1View = null;
    target.iconFitnessView = null;
    target.icon30AbsView = null;
    target.iconExerciseVideo1 = null;
    target.iconExerciseVideo = null;
    target.icon2View = null;

    // Removing each listener drops the view's reference to an anonymous class that holds the
    // fragment.
    viewWorkoutPlan.setOnClickListener(null);
    viewWorkoutPlan = null;
    viewFitnessChallenge.setOnClickListener(null);
    viewFitnessChallenge = null;
    viewRecipeEn.setOnClickListener(null);
    viewRecipeEn = null;
    viewRecipes.setOnClickListener(null);
    viewRecipes = null;
    viewChallenge21.setOnClickListener(null);
    viewChallenge21 = null;
    viewFitnessVideo.setOnClickListener(null);
    viewFitnessVideo = null;
    viewExerciseVideo.setOnClickListener(null);
    viewExerciseVideo = null;
    viewArticle.setOnClickListener(null);
    viewArticle = null;
    viewChallenge30Abs.setOnClickListener(null);
    viewChallenge30Abs = null;
    viewExerciseVideo1.setOnClickListener(null);
    viewExerciseVideo1 = null;
    viewWeightLoss5M.setOnClickListener(null);
    viewWeightLoss5M = null;
  }
}
