/*
 * Shows the workout totals and logged exercises for one day, and opens an exercise-selection
 * dialog. onCreateView looks up the views, fills them through updateStats and sets the typeface.
 * Between onStart and onStop the fragment listens on the EventBus: a RangeEvent can move the date,
 * ExerciseEvent index 7 reruns updateStats, and index 12 asks to confirm a delete. The date field
 * picks which day's logs updateStats queries and which date the dialog's exercise fragment
 * receives. showExerciseDialog reimports the default exercises when they are missing; otherwise it
 * builds the dialog once and reuses it.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WorkoutListActivity;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.activity.event.TitledLevelEvent;
import com.valberen.dietplan.weight.dao.CaloriePlanQuery;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ResourceFormatter;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.WorkoutSummary;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.WorkoutLogAdapter;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class WorkoutOverviewFragment extends Fragment {
    /**
     * Starts as the moment the fragment was created and is replaced by the start of an index 1
     * RangeEvent.
     */
    private Date date = new Date();

    private View exercisePlanLayout;

    private TextView exerciseText;
    private TextView setText;
    private TextView repText;
    private TextView liftText;
    private TextView calorieText;
    private ExpandableHeightListView listView;

    /**
     * Built by the first successful showExerciseDialog and kept after that; ExerciseEvent index 3
     * dismisses it.
     */
    private AlertDialog dialog;
    private String weightUnit;
    private WorkoutLogAdapter exerciseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.workout_overview, container, false);
        // Binding here only installs the click handlers; the views below are looked up by hand in
        // bindViews.
        ButterKnife.bind(this, root);

        weightUnit = UnitUtils.getWeightUnit();

        bindViews(root);

        // bindViews must run first, because updateStats writes into the fields it sets.
        updateStats();

        applyTypeface(root);

        return root;
    }

    private void bindViews(View root) {
        exercisePlanLayout = root.findViewById(R.id.exercise_plan_layout);

        exerciseText = root.findViewById(R.id.st_exercise);
        setText = (TextView) root.findViewById(R.id.st_set);
        repText = (TextView) root.findViewById(R.id.st_rep);
        liftText = (TextView) root.findViewById(R.id.st_lift);
        calorieText = (TextView) root.findViewById(R.id.st_calorie);
        listView = (ExpandableHeightListView) root.findViewById(R.id.listview);
    }

    public void updateStats() {
        ResourceFormatter res = new ResourceFormatter(getActivity());

        // A single log list feeds both the summary totals and the list adapter, so the numbers and
        // the rows always describe the same day.
        List<WorkoutLog> logs = WorkoutQueries.getLogsWithSets(AppUtils.toDateValue(date));
        WorkoutSummary summary = new WorkoutSummary(logs);

        int exercise = summary.getExerciseCount();
        exerciseText.setText(res.format(R.string.msg_exercise_completed, String.valueOf(exercise)));
        // Each stat line is hidden when its value is zero, so a day with no logs shows none of
        // them.
        exerciseText.setVisibility(exercise == 0 ? View.GONE : View.VISIBLE);

        int sets = summary.getSetCount();
        setText.setText(res.format(R.string.msg_set_completed, sets + " "));
        setText.setVisibility(sets == 0 ? View.GONE : View.VISIBLE);

        int reps = summary.getRepCount();
        repText.setText(res.format(R.string.msg_rep_completed, reps + " "));
        repText.setVisibility(reps == 0 ? View.GONE : View.VISIBLE);

        int lift = summary.getLiftTotal();
        // The unit is read once in onCreateView and appended without a space, e.g. 120 with unit
        // kg becomes "120kg ".
        liftText.setText(res.format(R.string.msg_lift_completed, lift + weightUnit + " "));
        liftText.setVisibility(lift == 0 ? View.GONE : View.VISIBLE);

        long burn = summary.getCalorieTotal();
        calorieText.setText(res.format(R.string.msg_calorie_completed, burn + " "));
        calorieText.setVisibility(burn == 0 ? View.GONE : View.VISIBLE);

        // Create an instance of the List Adapter Class
        exerciseAdapter = new WorkoutLogAdapter(getActivity(), logs);
        // Bind the Adapter with List View widget
        listView.setAdapter(exerciseAdapter);
        // Disabled, unclickable and not a scroll container, the list only displays rows and never
        // takes touches or scrolling.
        listView.setExpanded(true);
        listView.setEnabled(false);

        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setDivider(null);

        // A fresh adapter is created on each call and replaces the previous one.
        exerciseAdapter.notifyDataSetChanged();
    }

    private void applyTypeface(View root) {
        Typeface face = AppUtils.getTypeface(getActivity());

        TextView textView = (TextView) root.findViewById(R.id.st_exercise);
        textView.setTypeface(face);
        textView = (TextView) root.findViewById(R.id.st_rep);
        textView.setTypeface(face);
        textView = (TextView) root.findViewById(R.id.st_set);
        textView.setTypeface(face);
        textView = (TextView) root.findViewById(R.id.st_lift);
        textView.setTypeface(face);
        textView = (TextView) root.findViewById(R.id.st_calorie);
        textView.setTypeface(face);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The plan may have changed while the fragment was off screen, so visibility is checked
        // again on every resume.
        updatePlanVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * EventBus calls methods with this name on the main thread, so the handlers can touch views
     * directly.
     */
    public void onEventMainThread(ExerciseEvent event) {
        if (7 == event.getIndex()) {
            updateStats();
        } else if (3 == event.getIndex() && dialog != null) {
            dialog.dismiss();
        } else if (12 == event.getIndex() && event.getExercise() == null) {
            // The event's time is passed as the log id to delete; a 12 carrying an exercise is the
            // exercise list's own delete.
            confirmDelete(event.getTime());
        }
    }

    public void onEventMainThread(TitledLevelEvent event) {
        if (event.getLevel() == 11) {
            updatePlanVisibility();
        }
    }

    public void onEventMainThread(RangeEvent event) {
        // Only index 1 range events change the day; the start value is turned into a Date and the
        // stats are reloaded.
        if (event.getIndex() == 1) {
            date = AppUtils.toDate(event.getStart());
            updateStats();
        }
    }

    /**
     * The plan row is shown only when a plan exists and its tag is "wl_5m"; with no plan it is
     * hidden.
     */
    private void updatePlanVisibility() {
        CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
        String tag = plan != null ? plan.getTag() : null;
        exercisePlanLayout.setVisibility(plan != null && "wl_5m".equals(tag) ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_delete);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.delete_text_layout, null);
        builder.setView(view);

        builder.setPositiveButton(R.string.label_delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is the one captured from the event's time; Cancel only closes the
                        // dialog.
                        exerciseAdapter.deleteLog(id);
                    }
                });
        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.menu_history)
    public void showHistory() {
        startActivity(new Intent(getActivity(), WorkoutListActivity.class));
    }

    @OnClick(R.id.exercise_layout)
    public void showDialogExercise() {
        showExerciseDialog(null);
    }

    @OnClick(R.id.exercise_plan_layout)
    public void showDialogPlanExercise() {
        // Uses the same "wl_5m" value as the tag that makes this row visible.
        showExerciseDialog("wl_5m");
    }

    public void showExerciseDialog(String labelFilter) {
        // When default data is missing, the old defaults are deleted and reimported in the
        // background, and no dialog opens on this tap.
        if (WorkoutQueries.isDefaultDataMissing()) {
            WorkoutQueries.deleteDefaultExercises();
            new LoadDataTask().execute();
        } else {
            // The exercise fragment gets the date and filter only here, when the dialog is first
            // built; later opens reuse the dialog and send the label through the index 15 event.
            if (dialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");

                // Inflated with this fragment's inflater, so the exercise fragment is its child
                // and the lookup below finds it.
                View exerciseView = getLayoutInflater().inflate(R.layout.dialog_exercise_select, null);
                LogExerciseMainFragment exerciseFragment = (LogExerciseMainFragment) getChildFragmentManager().findFragmentById(R.id.exercise_fragment);

                // If the fragment is not found, the dialog still opens without its date and filter
                // set.
                if (exerciseFragment != null) {
                    exerciseFragment.setDate(AppUtils.toDateValue(date));
                    exerciseFragment.setSearchQuery(labelFilter);
                }

                builder.setView(exerciseView);
                dialog = builder.create();
                // The full-size layout is set before the dialog is first shown and applied again
                // to the window attributes after each show.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }

            // Index 15 is posted with the filter label before the dialog shows, and index 5 is
            // posted after it.
            ExerciseEvent e = new ExerciseEvent(15);
            e.setLabel(labelFilter);
            EventBus.getDefault().post(e);

            dialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            EventBus.getDefault().post(new ExerciseEvent(5));
        }
    }

    class LoadDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * The progress dialog is created with the activity when the task object is constructed.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.msg_loading_waite));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Import errors are only logged, so onPostExecute still shows the success toast.
                WorkoutQueries.importDefaultExercises(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the fragment is no longer attached, both the dismissal and the toast are skipped.
            if (!isAdded()) return;
            progressDialog.dismiss();
            Toast.makeText(getContext(), R.string.msg_load_success, Toast.LENGTH_SHORT).show();
        }
    }
}
