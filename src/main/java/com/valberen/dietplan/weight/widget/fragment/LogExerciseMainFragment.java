/*
 * Hosts the add-exercise flow inside one child container, switching between an exercise list and
 * cardio or strength log screens. The list is shown first, filtered by any search query set before
 * view creation. While the fragment is started, ExerciseEvent posts on the EventBus drive the
 * switches. Selecting an exercise opens the matching log screen for the stored date and hands it
 * the exercise a second later. The toolbar back arrow returns to the list or, from the list, posts
 * a close event.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.activity.event.NamedIndexEvent;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.util.AppUtils;

public class LogExerciseMainFragment extends Fragment {

    /**
     * The cardio and strength screens are created on first use and reused afterwards, so each is
     * reconfigured through setDate and bindExercise on every selection.
     */
    private WorkoutCardioFragment cardioFragment;
    private WorkoutStrengthFragment strengthFragment;
    private ExerciseListFragment exerciseListFragment;
    /**
     * Tracks which child occupies the container, so the back arrow and switchFragment can tell
     * whether the list is already showing.
     */
    private Fragment currentFragment;

    private Toolbar toolbar;
    private long dateMillis;
    /**
     * Read once when the view is created and replaced by the label of each search event (index
     * 15).
     */
    private String searchQuery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.exercise_log_main, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);

        //show initial
        exerciseListFragment = new ExerciseListFragment();
        // An empty or null query leaves the list unfiltered.
        if (!TextUtils.isEmpty(searchQuery)) {
            exerciseListFragment.applyTag(searchQuery);
        }
        currentFragment = exerciseListFragment;
        // The first child is added without a back stack entry, so popping the stack later cannot
        // remove the list itself.
        getChildFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow first leaves a log screen for the list. On the list it asks the list
                // to close its slide panel and only closes the screen if closeSlidePanel() reports
                // it did nothing.
                if (currentFragment != exerciseListFragment) {
                    switchFragment(exerciseListFragment);
                } else {
                    //If the list does not handle the navigation click, close this screen
                    if (!exerciseListFragment.closeSlidePanel()) {
                        // Posted for whoever closes this screen. This fragment's own handler does
                        // nothing for index 3.
                        EventBus.getDefault().post(new ExerciseEvent(3));
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_exercise_add);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Indexes: 4 opens the log screen for the exercise type (2 cardio, 1 strength, others
     * ignored). 5 and 6 return to the list. 2 is forwarded as NamedIndexEvent 2. 15 reruns the
     * search with the event label.
     */
    public void onEventMainThread(final ExerciseEvent event) {
        // With a null exercise nothing switches. Type 2 opens the cardio screen and type 1 the
        // strength screen. Any other type is ignored.
        if (4 == event.getIndex()) {
            //Switch exercise type
            final Exercise exercise = event.getExercise();
            if (exercise == null) {
                return;
            }

            if (exercise.getType() == 2L) {
                if (cardioFragment == null) {
                    cardioFragment = new WorkoutCardioFragment();
                }
                // dateMillis comes from setDate(). If it was never called it is 0, and that value
                // is converted as is.
                cardioFragment.setDate(AppUtils.toDate(dateMillis));
                switchFragment(cardioFragment);
                // FragmentTransaction.commit() is asynchronous, so the exercise is bound one
                // second later, after the replace has been scheduled, rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardioFragment.bindExercise(exercise);
                    }
                },1000);
            } else if (exercise.getType() == 1L) {
                if (strengthFragment == null) {
                    strengthFragment = new WorkoutStrengthFragment();
                }
                strengthFragment.setDate(AppUtils.toDate(dateMillis));
                switchFragment(strengthFragment);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        strengthFragment.bindExercise(exercise);
                    }
                },1000);
            }
        } else if (3 == event.getIndex()) {
            //Nothing to do on close
        } else if (2 == event.getIndex()) {
            // Index 2 is re-posted as NamedIndexEvent 2 and not handled here.
            EventBus.getDefault().post(new NamedIndexEvent(2));

        } else if (5 == event.getIndex()) {
            // Indexes 5 and 6 both return to the list. If the list is already current,
            // switchFragment does nothing.
            switchFragment(exerciseListFragment);
        } else if (6 == event.getIndex()) {
            switchFragment(exerciseListFragment);
        } else if (15 == event.getIndex()) {
            //bind event search
            this.searchQuery = event.getLabel();
            // The query is stored as well as applied, and onSearch() reruns the list's search with
            // it.
            exerciseListFragment.applyTag(searchQuery);
            exerciseListFragment.onSearch();
        }
    }

    private void switchFragment(Fragment fragment) {
        // Re-selecting the visible child would otherwise stack a duplicate back entry.
        if (fragment == currentFragment) return;
        // Each switch is added to the back stack with enter, exit and pop animations, so a system
        // back press pops it.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, fragment)
                .addToBackStack(null).commit();
        currentFragment = fragment;
    }

    /**
     * Must be called before an exercise is selected, because the value is copied into the log
     * screen only when it opens.
     */
    public void setDate(long logDate) {
        dateMillis = logDate;
    }

    /**
     * Takes effect on the initial list only if called before onCreateView. Later queries arrive
     * through search events.
     */
    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }

}
