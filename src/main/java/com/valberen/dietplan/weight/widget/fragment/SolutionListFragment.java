/*
 * Shows a list of plan, recipe, challenge and video rows with ButterKnife-bound icons tinted
 * white. The English recipe row appears only when the default language is English. Each row
 * handler starts an activity; several start CommentFragmentActivity with a fragment class name
 * under PARAM_FRAGMENT. While started, the fragment also listens on EventBus, and a
 * MappedLabelEvent with index 43 opens CommentFragmentActivity.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.Challenge21DayActivity;
import com.valberen.dietplan.weight.activity.Challenge30AbsActivity;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.RecipeListOnlineActivity;
import com.valberen.dietplan.weight.activity.WeightLoss50Activity;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.discover.ui.DarebeeVideoFragment;
import com.valberen.dietplan.weight.discover.ui.DarebeeVideoFragment2;
import com.valberen.dietplan.weight.discover.ui.FitnessFragment;
import com.valberen.dietplan.weight.social.ui.SocialMainFragment;

import de.greenrobot.event.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.Locale;

public class SolutionListFragment extends Fragment {

    /**
     * Bound fields are package-private so the generated SolutionListFragment_ViewBinding can
     * assign them directly.
     */
    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.icon_1)
    ImageView icon1View;

    @BindView(R.id.sl_wl_5m_icon)
    ImageView icon2View;

    @BindView(R.id.icon_fitness_video)
    ImageView iconFitnessView;

    @BindView(R.id.icon_challenge_30_abs)
    ImageView icon30AbsView;

    @BindView(R.id.icon_exercise_video_1)
    ImageView iconExerciseVideo1;

    @BindView(R.id.icon_exercise_video)
    ImageView iconExerciseVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_solution, container, false);
        // Must run before the tint calls below, because the bound icon fields are null until
        // binding assigns them.
        ButterKnife.bind(this, rootView);

        // SRC_ATOP with opaque white keeps each icon's alpha shape but paints every visible pixel
        // white.
        iconView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        icon1View.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconFitnessView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        icon30AbsView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconExerciseVideo.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconExerciseVideo1.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.sl_workout_plan_list_icon)).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.sl_challenge_fitness_icon)).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.sl_recipes_en_icon)).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.sl_wl_5m_icon)).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // Compares only the language code, so en_US and en_GB both count as English; the country
        // is ignored.
        boolean isEnglish = Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage());

        rootView.findViewById(R.id.sl_recipes_en).setVisibility(isEnglish ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @OnClick(R.id.sl_recipes_en)
    public void clickRecipeEn() {
        // Delegates so the storage permission check decides whether anything opens.
        openWithStoragePermission();
    }

    @OnClick(R.id.sl_workout_plan_list)
    public void clickWorkoutPlan() {
    }

    @OnClick(R.id.sl_recipes_weight_loss)
    public void clickRecipes() {
        // Starts the activity directly, with no extras.
        startActivity(new Intent(getActivity(), RecipeListOnlineActivity.class));
    }


    @OnClick(R.id.sl_challenge_fitness)
    public void clickFitnessChallenge() {
    }

    @OnClick(R.id.sl_challenge_21)
    public void clickChallenge21() {
        startActivity(new Intent(getActivity(), Challenge21DayActivity.class));
    }

    @OnClick(R.id.sl_fitness_video)
    public void clickFitnessVideo() {
        Intent fitnessIntent = new Intent(getActivity(), CommentFragmentActivity.class);
        // The fragment is named by its canonical class name string under PARAM_FRAGMENT instead of
        // being passed as an instance.
        fitnessIntent.putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName());
        startActivity(fitnessIntent);
    }

    @OnClick(R.id.sl_darebee_exercise_video)
    public void clickExerciseVideo() {
        Intent gifIntent = new Intent(getActivity(), CommentFragmentActivity.class);
        // Same host activity as the fitness row, differing only in the fragment class name passed.
        gifIntent.putExtra("PARAM_FRAGMENT", DarebeeVideoFragment.class.getCanonicalName());
        startActivity(gifIntent);
    }


    @OnClick(R.id.sl_knowledge_article)
    public void clickArticle() {
        Intent gifIntent = new Intent(getActivity(), CommentFragmentActivity.class);
        gifIntent.putExtra("PARAM_FRAGMENT", SocialMainFragment.class.getCanonicalName());
        startActivity(gifIntent);
    }

    @OnClick(R.id.sl_challenge_30_abs)
    public void click30Abs() {
        // Opens the 30-day abs challenge with no extras.
        startActivity(new Intent(getActivity(), Challenge30AbsActivity.class));
    }

    @OnClick(R.id.sl_exe_exercise_video_1)
    public void clickExerciseVideo1() {
        Intent gifIntent = new Intent(getActivity(), CommentFragmentActivity.class);
        gifIntent.putExtra("PARAM_FRAGMENT", DarebeeVideoFragment2.class.getCanonicalName());
        startActivity(gifIntent);
    }

    @OnClick(R.id.sl_wl_5m)
    public void clickWeightLoss5M() {
        // Opens WeightLoss50Activity with no extras.
        startActivity(new Intent(getActivity(), WeightLoss50Activity.class));
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is not granted it returns silently, since nothing here requests
     * the permission. When granted it starts CommentFragmentActivity with no PARAM_FRAGMENT extra.
     */
    public void openWithStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            return;
        }
        startActivity(new Intent(getActivity(), CommentFragmentActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so MappedLabelEvent is handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Greenrobot EventBus delivers each MappedLabelEvent here on the main thread.
     */
    public void onEventMainThread(MappedLabelEvent mappedLabelEvent) {
        // Only index 43 acts; every other index is ignored.
        if (mappedLabelEvent.getIndex() == 43) {
            startActivity(new Intent(getActivity(), CommentFragmentActivity.class));
        }
    }
}
