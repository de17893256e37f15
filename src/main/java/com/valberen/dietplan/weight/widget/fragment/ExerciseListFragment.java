/*
 * Shows a list of exercises that is either searchable or filtered by a tag, with dialogs to add,
 * rename and delete exercises. It also holds a RecentFoodFragment child in contentLayout and a
 * sliding panel. onCreateView binds the views, attaches the child, and calls setupList, which
 * builds the adapter from the current tag and loads it. A tapped row and an ExerciseEvent with
 * index 13 both post ExerciseEvent 4 carrying the chosen exercise; indexes 10 and 12 open the
 * rename and delete dialogs. When the tag is empty the search box shows; otherwise the tag title
 * shows.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.PagerCallback;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.WeightSpinnerAdapter;
import com.valberen.dietplan.weight.widget.adapter.ExerciseAdapter;
import com.valberen.dietplan.weight.widget.uppanel.SlidingUpPanelLayout;

public class ExerciseListFragment extends Fragment {
    private ExerciseAdapter adapter;
    private RecentFoodFragment contentFragment;
    /**
     * A null or empty tag means an unfiltered list with the search box shown; any other value
     * shows its title instead of the search box.
     */
    private String tag;

    @BindView(R.id.tag_title)
    TextView tagTitleView;
    @BindView(R.id.search_layout)
    View searchLayout;
    @BindView(R.id.listview)
    AmazingListView listView;
    @BindView(R.id.searchText)
    EditText searchText;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidePanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_exercise_main, container, false);
        ButterKnife.bind(this, rootView);

        // The child is added only while none is held or restored, so a recreated view or fragment
        // does not add a second one.
        if (null == contentFragment) {
            contentFragment = (RecentFoodFragment) getChildFragmentManager().findFragmentById(R.id.contentLayout);
        }
        if (null == contentFragment) {
            contentFragment = new RecentFoodFragment();
            getChildFragmentManager().beginTransaction().add(R.id.contentLayout, contentFragment).commit();
        }

        System.out.println("ExerciseListFragment: " + tag);
        setupList();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Events with no exercise, or with an index other than 13, 10 or 12, are ignored.
     */
    public void onEventMainThread(ExerciseEvent event) {

        Exercise exercise = event.getExercise();
        if (null == exercise) {
            return;
        }

        if (13 == event.getIndex()) {
            postExerciseEvent(exercise);
        } else if (10 == event.getIndex()) {
            showRenameDialog(exercise);
        } else if (12 == event.getIndex()) {
            showDeleteDialog(exercise);
        }
    }

    /**
     * Filters the current adapter by the search text, then sets the search box and title
     * visibility again from the tag.
     */
    @OnClick(R.id.btn_search)
    public void onSearch() {
        String search = searchText.getText().toString();
        adapter.search(search);
        adapter.notifyDataSetChanged();

        // The two views swap: with an empty tag the search layout shows and the title is hidden;
        // with a tag such as "legs" the search layout is hidden and the title shows.
        searchLayout.setVisibility(TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
        tagTitleView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        tagTitleView.setText(Exercise.getTagTitle(getContext(), tag));
    }

    private void setupList() {
        // Each call builds a new adapter from the current tag and replaces the old one, so the
        // list is rebuilt from reloadExercises and not from the adapter's previous state.
        adapter = new ExerciseAdapter(getActivity(), tag);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ExerciseEvent exerciseEvent = new ExerciseEvent(4);
                // The click position goes straight to adapter.getExercise, so list rows and
                // adapter positions must match one to one.
                exerciseEvent.setExercise(adapter.getExercise(position));

                EventBus.getDefault().post(exerciseEvent);
            }
        });
        adapter.reloadExercises();

        searchLayout.setVisibility(TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
        tagTitleView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        tagTitleView.setText(Exercise.getTagTitle(getContext(), tag));
    }


    @OnClick(R.id.btn_create)
    public void showAddDialog() {
        // The order of the labels fixes the type codes: spinner position 0 (strength) saves type
        // 1, and any other position (cardio) saves type 2.
        final String[] types = {getString(R.string.label_strength), getString(R.string.label_cardio)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.title_exercise));

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_exercise_add, null);

        final EditText nameEdit = (EditText) dialogView.findViewById(R.id.exercise_name);
        // Text already in the search box becomes the suggested name, so a search that finds
        // nothing can be turned into a new exercise.
        if (!TextUtils.isEmpty(searchText.getText())) {
            nameEdit.setText(searchText.getText());
        }

        final Spinner typeSpinner = (Spinner) dialogView.findViewById(R.id.type_value);

        typeSpinner.setAdapter(new WeightSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, types));

        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String exerciseName = nameEdit.getText().toString();

                // A name that is only spaces is rejected, but a valid name is saved untrimmed, so
                // "  Run " keeps its spaces.
                if (exerciseName.trim().length() > 0) {
                    Exercise exercise = new Exercise();
                    exercise.setName(exerciseName);
                    exercise.setType(typeSpinner.getSelectedItemPosition() == 0 ? 1L : 2L);
                    exercise.setDateAdded(AppUtils.getToday());
                    exercise.save();

                    // setupList rebuilds the adapter, so the new exercise appears in the list.
                    setupList();
                    Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    private void showRenameDialog(final Exercise exercise) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.label_rename));

        View dialogView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_rename, null);

        final EditText nameEdit = (EditText) dialogView
                .findViewById(R.id.name);
        nameEdit.setText(exercise.getName());

        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String name = nameEdit.getText().toString();

                        // Uses the same rule as the add dialog: blank names are refused, and other
                        // names are stored exactly as typed.
                        if (name.trim().length() > 0) {
                            exercise.setName(name);
                            exercise.save();
                            adapter.notifyDataSetChanged();
                            adapter.reloadExercises();
                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.msg_data_empty,
                                    Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    private void showDeleteDialog(final Exercise exercise) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_delete);
        builder.setMessage(R.string.msg_delete_workout_history);

        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletes by id, reloads the list, and then asks the host activity to
                        // refresh only if it implements PagerCallback.
                        WorkoutQueries.deleteExercise(exercise.getId());
                        adapter.reloadExercises();

                        if (getActivity() instanceof PagerCallback) {
                            ((PagerCallback) getActivity()).onRefresh();
                        }

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Sends the same ExerciseEvent 4 as a row tap, so index 13 works the same way as picking that
     * row.
     */
    private void postExerciseEvent(Exercise exercise) {
        ExerciseEvent exerciseEvent = new ExerciseEvent(4);
        exerciseEvent.setExercise(exercise);
        EventBus.getDefault().post(exerciseEvent);
    }

    /**
     * Returns true only when a bound panel was expanded or anchored and has now been asked to
     * collapse. It returns false when no panel is bound, or when the panel is neither expanded nor
     * anchored.
     */
    public boolean closeSlidePanel(){
        if(null!=slidePanel && (slidePanel.isPanelExpanded()||slidePanel.isPanelAnchored())){
            slidePanel.collapsePanel();
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * adapter must already exist, so this can only be called after onCreateView. It updates the
     * query without reloading the list or switching the search and title views; setupList or
     * onSearch apply the new tag later.
     */
    public void applyTag(String tag) {
        this.tag = tag;
        adapter.setQuery(tag);
    }

}
