/*
 * Lets the user log strength sets one at a time against a single WorkoutLog for the exercise given
 * to bindExercise, which must follow onCreateView. currentSet holds the set being entered. The
 * pickers wired in bindViews write reps, weight and calories into it and then call refreshViews.
 * saveSet saves the log once, then saves each valid set under the log's id, adds it to the log's
 * set list shown by adapter, and starts a new empty currentSet. date and time are shared by the
 * pickers, the labels and every saved set.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.model.WorkSet;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.WorkSetAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Takes no arguments; the exercise arrives through bindExercise. setDate, if used, should run
 * before bindExercise.
 */
public class WorkoutStrengthFragment extends Fragment{

    private View rootView;

    //Form View
    private TextView setsTitle;
    private TextView dateLabel;
    private TextView timeLabel;
    private TextView repsValue;
    private TextView weightValue;
    private TextView calorieValue;
    private EditText comments;
    private ExpandableHeightListView setsList;

    //Variants
    private Date date;
    private Date time;
    private Exercise exercise;
    private WorkoutLog log;
    private WorkSetAdapter adapter;
    private WorkSet currentSet;
    /**
     * Suffix shown after the weight number; it is read once in onCreateView.
     */
    private String weightUnit;

    public WorkoutStrengthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workout_strength_add, container, false);
        weightUnit = UnitUtils.getWeightUnit();
        return rootView;
    }

    /**
     * bindViews needs log for the adapter and refreshViews needs currentSet, so initLog and
     * initSet must both run before them. The dateAdded set in initLog is replaced in saveSet
     * before the log is first saved.
     */
    public void bindExercise(Exercise exercise){
        this.exercise = exercise;
        initLog();
        initSet();
        bindViews(rootView);
        applyTypeface(rootView);
        refreshViews();
    }

    private void initLog(){
        log = new WorkoutLog();
        log.setTitle(exercise.getName());
        log.setExercise(exercise.getId());
        // The type is fixed at 1 here rather than taken from the exercise.
        log.setType(1L);
        log.setDateAdded(AppUtils.toDateValue(date));
        // Sets saved in this session are kept in this list, which the adapter displays and
        // refreshViews counts.
        ArrayList<WorkSet> workSets = new ArrayList<>();
        log.setWorkSets(workSets);
    }

    /**
     * Called on bind and after every saved set. It gives date a default of now, resets time to the
     * present clock on the selected day, and starts an empty set with reps and weight of 0.
     * Calories are not set here.
     */
    private void initSet(){
        if(date == null) //Make sure date is always an object, and the default one is current date.
            date = new Date();
        //Take the selected date with the current hour, minute and second
        Calendar start = Calendar.getInstance(); //Current Time
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(date.getTime());
        end.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.SECOND, start.get(Calendar.SECOND));
        end.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        time = end.getTime();
        currentSet = new WorkSet();
        currentSet.setReps(0);
        currentSet.setWeight(0);
    }

    private void saveSet(){
        // Reps and weight must both be non-zero; otherwise a message is shown and nothing is
        // saved. Calories are optional.
        if(currentSet.getReps() == 0 || currentSet.getWeight() == 0){
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The log is saved only once, on the first set, and takes that first set's date and time.
            // Saving it first gives it the id that each set then references.
            if(log.getId() == null) {
                log.setDateAdded(AppUtils.toDateValue(date));
                log.setTimeAdded(time.getTime());
                log.save();
            }
            // Each set is tied to the log by its id. It takes the date and time selected at the
            // moment it is saved, which can differ from the log's own date and time.
            currentSet.setActivity(log.getId());
            currentSet.setDateAdded(AppUtils.toDateValue(date));
            currentSet.setTimeAdded(time.getTime());
            currentSet.save();
            log.getWorkSets().add(currentSet);
            // initSet runs before refreshViews so the labels show the new empty set and the next
            // set number. It also resets time to the current clock on the selected day, so the
            // next set does not reuse a hand-picked time.
            initSet();
            refreshViews();
            // The adapter is handed the log's set list and told to redraw, so the saved set
            // appears at once.
            adapter.setSets(log.getWorkSets());
            adapter.notifyDataSetChanged();
            // Only event 7 is posted, once for each saved set.
            EventBus.getDefault().post(new ExerciseEvent(7));
            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews(View rootView){
        setsTitle = (TextView) rootView.findViewById(R.id.title_set);//<!-- Title -->
        dateLabel = (TextView) rootView.findViewById(R.id.pl_date_label);//<!-- Date -->
        timeLabel = (TextView) rootView.findViewById(R.id.pl_time_label);//<!-- Time -->
        repsValue = (TextView) rootView.findViewById(R.id.rep_value);//<!-- Reps -->
        weightValue = (TextView) rootView.findViewById(R.id.weight_value);//<!-- Weight -->
        calorieValue = (TextView) rootView.findViewById(R.id.pl_calorie_value);//<!-- Calorie -->
        comments = (EditText) rootView.findViewById(R.id.comments);//<!-- Comments -->
        setsList = (ExpandableHeightListView) rootView.findViewById(R.id.listview);//<!-- Sets List -->

        adapter = new WorkSetAdapter(getActivity(), log.getWorkSets(), true);
        setsList.setAdapter(adapter);
        setsList.setDivider(null);
        // The list takes its full height inside the form and is disabled and not clickable, so it
        // only displays sets.
        setsList.setExpanded(true);
        setsList.setEnabled(false);
        setsList.setClickable(false);
        setsList.setScrollContainer(false);

        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTime(date);
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateSetListener, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        timeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTime(time);
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), timeSetListener, hour, minute, true);//Yes 24 hour time
                mTimePicker.show();
            }
        });

        repsValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts values from 1 upward with no sign toggle. The handler keeps only number,
                // the integer part, and ignores decimal.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        currentSet.setReps(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        weightValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        currentSet.setWeight(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.pl_calorie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // Calories belong to the set being entered, not to the log.
                        currentSet.setCalories(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSet();
            }
        });
    }

    /**
     * setsTitle shows the number of the set being entered: with 2 sets saved, it shows the sets
     * label followed by 3. Reps or weight of zero show as 0. Calories that are not above 0 show as
     * "--".
     */
    private void refreshViews(){
        dateLabel.setText(AppUtils.formatDate(date));
        timeLabel.setText(AppUtils.formatTime(time));
        repsValue.setText((currentSet.getReps() > 0 ? (currentSet.getReps() + " ") : "0 ") + (getString(R.string.label_reps)));
        weightValue.setText((currentSet.getWeight() > 0 ? (currentSet.getWeight() + " ") : "0 ") + weightUnit);
        calorieValue.setText((currentSet.getCalories() > 0 ? (currentSet.getCalories() + " kCal") : "-- kCal"));
        setsTitle.setText(getString(R.string.label_sets) + " " + (log.getWorkSets().size() + 1));
    }

    private void applyTypeface(View rootView){
        Typeface tf = AppUtils.getTypeface(getActivity());
        dateLabel.setTypeface(tf);
        timeLabel.setTypeface(tf);
        repsValue.setTypeface(tf);
        weightValue.setTypeface(tf);
        setsTitle.setTypeface(tf);
        comments.setTypeface(tf);

        ((TextView)rootView.findViewById(R.id.rep_label)).setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.title_completed)).setTypeface(tf);
        // The calorie label and value get ViewUtils.applyLabelStyle instead of the typeface.
        ViewUtils.applyLabelStyle(rootView.findViewById(R.id.pl_calorie_label));
        ViewUtils.applyLabelStyle(rootView.findViewById(R.id.pl_calorie_value));
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day come from the picker. The time of day inside date and time
            // is the one already in time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            date = cal.getTime();
            time = cal.getTime();
            refreshViews();
        }
    };

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);//Set the date part from seperate date object. Don't mess it up with time.
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds come from date, not from the old time.
            time = cal.getTime();
            refreshViews();
        }
    };

    /**
     * Read by initLog and initSet, so it sets the starting day only if called before bindExercise.
     * A later call changes date without redrawing the labels.
     */
    public void setDate(Date date){
        this.date = date;
    }

}
