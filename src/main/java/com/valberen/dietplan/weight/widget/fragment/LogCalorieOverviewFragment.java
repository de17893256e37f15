/*
 * Shows one day's calorie balance: the budget from the saved calorie plan, food eaten, calories
 * burned by exercise, the net of the two, and what remains under budget. All of this is recomputed
 * from storage in updateSummary whenever the selected day changes, the fragment resumes, or a
 * matching event arrives while it is started. selectedDate is the one piece of state, moved a day
 * at a time, set from a date picker, or set from a RangeEvent. The progress arc and the
 * create-plan button toggle depending on whether a plan is active today.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.activity.event.TitledIndexEvent;
import com.valberen.dietplan.weight.dao.CaloriePlanQuery;
import com.valberen.dietplan.weight.dao.CountItemQuery;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.circleprogress.ArcProgress;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class LogCalorieOverviewFragment extends Fragment {
    @BindView(R.id.date_text)
    TextView dateView;
    @BindView(R.id.btn_create)
    Button btnCreate;

    @BindView(R.id.progress_layout)
    View progressLayout;
    @BindView(R.id.progress)
    ArcProgress actualPrg;
    @BindView(R.id.txt_progress)
    TextView textProgress;

    @BindView(R.id.ls_budget_value)
    TextView budgetText;
    @BindView(R.id.ls_food_value)
    TextView foodText;
    @BindView(R.id.ls_exercise_value)
    TextView exerciseText;
    @BindView(R.id.ls_net_value)
    TextView netText;
    @BindView(R.id.ls_under_value)
    TextView underText;

    /**
     * Day being shown. It starts at the current moment and keeps a time of day, while only its
     * date part matters for the queries.
     */
    private Date selectedDate = new Date();
    /**
     * Reloaded on every updateSummary, so changes made to the plan elsewhere show up on the next
     * refresh.
     */
    CaloriePlan plan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_calorie_overview, container, false);
        ButterKnife.bind(this, view);
        styleLabels(view);

        // Stroke width and bottom label are set once here, while max and progress change per day
        // in updateSummary.
        actualPrg.setStrokeWidth(50);
        actualPrg.setBottomText(getString(R.string.label_calorie));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up food or exercise logged on another screen while this one
        // was hidden.
        updateSummary(AppUtils.toDateValue(selectedDate));
    }

    @OnClick(2131362667)
    public void preDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate.getTime());
        // Calendar.add carries across month and year boundaries, so 1 January minus one day
        // becomes 31 December of the year before.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectedDate = new Date(calendar.getTimeInMillis());
        updateSummary(AppUtils.toDateValue(selectedDate));
    }

    @OnClick(2131362675)
    public void nextDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        selectedDate = new Date(calendar.getTimeInMillis());
        updateSummary(AppUtils.toDateValue(selectedDate));
    }

    @OnClick(2131362180)
    public void createPlan() {
        // Opens the detail activity and passes the estimate fragment's canonical class name under
        // PARAM_FRAGMENT.
        startActivity(new android.content.Intent(getActivity(), com.valberen.dietplan.weight.activity.CalculatorDetailActivity.class)
                .putExtra("PARAM_FRAGMENT", CaloriePlanEstimateFragment.class.getCanonicalName()));
    }

    @OnClick(2131362658)
    public void showDateDialog() {
        // The picker opens on today's date, not on selectedDate.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starting from the current time and overwriting only year, month and day keeps
                // today's time of day in the new date. monthOfYear is zero-based, the same as
                // Calendar.MONTH.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedDate = new Date(c.getTimeInMillis());
                updateSummary(AppUtils.toDateValue(selectedDate));
            }
        }, year, month, day);

        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, so the view fields that
        // updateSummary touches are in place when a handler runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(RangeEvent event) {
        // A RangeEvent with index 1 moves the view to its start day. The raw start value is passed
        // to the queries instead of being converted back from selectedDate.
        if (event.getIndex() == 1) {
            selectedDate = AppUtils.toDate(event.getStart());
            updateSummary(event.getStart());
        }
    }

    /**
     * TitledIndexEvent 10, ExerciseEvent 7 and TimingEvent 6 each only trigger a recompute for the
     * current day.
     */
    public void onEventMainThread(TitledIndexEvent event) {
        if (event.getIndex() == 10) {
            updateSummary(AppUtils.toDateValue(selectedDate));
        }
    }

    public void onEventMainThread(ExerciseEvent event) {
        if (event.getIndex() == 7) {
            updateSummary(AppUtils.toDateValue(selectedDate));
        }
    }

    public void onEventMainThread(TimingEvent event) {
        if (event.getIndex() == 6) {
            updateSummary(AppUtils.toDateValue(selectedDate));
        }
    }

    private void updateSummary(long date) {
        plan = CaloriePlanQuery.getCaloriePlan();
        long budgetCalorie = 0L;
        // The budget counts only when the plan is active on the selected day, so days outside the
        // plan show "--" and no "under" figure.
        if (plan != null && plan.isActiveOn(selectedDate)) {
            budgetCalorie = plan.getCalories();
        }
        long foodCalorie = CountItemQuery.getCountSum(date);
        long exeCalorie = WorkoutQueries.getTotalCalories(date);
        // Net can go negative: 200 eaten and 500 burned gives -300.
        long netCalorie = foodCalorie - exeCalorie;
        long under = 0L;
        if (budgetCalorie > 0) {
            // For example, a budget of 2000, 1500 eaten and 300 burned give a net of 1200 and 800
            // under, and the arc shows "1200 / 2000 kCal".
            under = budgetCalorie - netCalorie;
        }

        dateView.setText(AppUtils.formatDate(selectedDate));
        budgetText.setText(budgetCalorie > 0 ? String.valueOf(budgetCalorie) : "--");
        foodText.setText(foodCalorie > 0 ? String.valueOf(foodCalorie) : "--");
        exerciseText.setText(exeCalorie > 0 ? String.valueOf(exeCalorie) : "--");
        // A value of exactly zero shows "--" in the same way as a missing value, while negative
        // values are printed.
        netText.setText(netCalorie != 0 ? String.valueOf(netCalorie) : "--");
        underText.setText(under != 0 ? String.valueOf(under) : "--");

        textProgress.setText(budgetCalorie > 0 ? netCalorie + " / " + budgetCalorie + " kCal" : "");
        if (budgetCalorie > 0) {
            // Budget and net are narrowed to int for the arc. Without a budget, only the progress
            // is reset and the previous max stays.
            actualPrg.setMax((int) budgetCalorie);
            actualPrg.setProgress((int) netCalorie);
        } else {
            actualPrg.setProgress(0);
        }

        // Visibility depends on the plan being active today, not on selectedDate, so browsing to a
        // day outside the plan keeps the arc visible.
        boolean hasPlan = plan != null && plan.isActiveOn(new Date());
        progressLayout.setVisibility(hasPlan ? View.VISIBLE : View.GONE);
        btnCreate.setVisibility(hasPlan ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies the shared label style to the five labels and their values, and the value style to
     * the date text and the create button.
     */
    private void styleLabels(View view) {
        ViewUtils.styleText(view.findViewById(R.id.ls_budget_label));
        ViewUtils.styleText(view.findViewById(R.id.ls_food_label));
        ViewUtils.styleText(view.findViewById(R.id.ls_exercise_label));
        ViewUtils.styleText(view.findViewById(R.id.ls_net_label));
        ViewUtils.styleText(view.findViewById(R.id.ls_under_label));
        ViewUtils.styleText(budgetText);
        ViewUtils.styleText(foodText);
        ViewUtils.styleText(exerciseText);
        ViewUtils.styleText(netText);
        ViewUtils.styleText(underText);
        ViewUtils.applyValueStyle(dateView);
        ViewUtils.applyValueStyle(btnCreate);
    }
}
