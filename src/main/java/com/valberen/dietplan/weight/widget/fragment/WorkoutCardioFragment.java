/*
 * Lets the user record one cardio workout for the exercise passed to bindExercise. bindExercise
 * must come after onCreateView because it reads the inflated rootView. The fields date, time,
 * hour, minute, second, calorieEstimated and log form the shared form state. The click listeners
 * set up in bindViews open pickers and dialogs that write into this state, and each then calls
 * refreshViews to redraw the labels from it. The add button runs saveWorkout, which writes the
 * duration and date values into log, saves it and asks a PagerCallback host to clear the form and
 * switch page.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.YouTubePlayerActivity;
import com.valberen.dietplan.weight.activity.callback.PagerCallback;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Takes no arguments; the exercise arrives later through bindExercise. setDate, if used, must be
 * called before bindExercise so that initLog picks the date up.
 */
public class WorkoutCardioFragment extends Fragment {

    private View rootView;

    //Form View
    private ImageView icon;
    private TextView titleView;
    private TextView dateLabel;
    private TextView timeLabel;
    private TextView durationValue;
    private EditText comments;
    private TextView distanceValue;
    private TextView heartValue;
    private TextView calorieValue;
    private TextView calorieHint;
    private View videoLayout;

    //Variants
    private Date date;
    private Date time;
    private Exercise exercise;
    private WorkoutLog log;
    /**
     * Holds either defaultFlag or enabledFlag. enabledFlag means the calorie value was computed by
     * the duration dialog rather than typed, and it makes refreshViews show calorieHint.
     */
    private int calorieEstimated = 0;
    /**
     * Duration chosen in the duration dialog. When all three are zero there is no duration, and
     * saveWorkout refuses to save.
     */
    private int hour, minute, second;
    /**
     * Latest recorded weight after AppUtils.normalize. It is read once per bindExercise and used
     * only in the calorie estimate, so weight changes after binding have no effect until the next
     * bind.
     */
    private double bodyWeight;
    private String distanceUnit;

    public WorkoutCardioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the suffix shown after the distance in refreshViews; the number stored in log is
        // displayed as it was entered, with no conversion.
        distanceUnit = UnitUtils.getDistanceUnit() == 0l ? "km" : "mile";
        rootView = inflater.inflate(R.layout.workout_cardio_add, container, false);
        return rootView;
    }

    /**
     * initLog must run first so that log, date and time exist before bindViews and refreshViews
     * read them. The views must be bound before applyTypeface and refreshViews touch them. Calling
     * this again starts a fresh log and resets the duration and calorie flag, but keeps date.
     */
    public void bindExercise(Exercise exercise){
        this.exercise = exercise;
        bodyWeight = AppUtils.normalize(WeightRepository.getLatestWeight().getWeightOrigin());
        initLog();
        bindViews(rootView);
        applyTypeface(rootView);
        refreshViews();
    }

    private final int defaultFlag = 0;
    private final int enabledFlag = 1;

    private void bindViews(final View rootView){
        videoLayout = rootView.findViewById(R.id.video_layout);
        icon = (ImageView) rootView.findViewById(R.id.ic_sp);

        titleView = (TextView) rootView.findViewById(R.id.title_cardio);//<!-- Title -->
        dateLabel = (TextView) rootView.findViewById(R.id.pl_date_label);//<!-- Date -->
        timeLabel = (TextView) rootView.findViewById(R.id.pl_time_label);//<!-- Time -->
        durationValue = (TextView) rootView.findViewById(R.id.pl_duration_value);//<!-- Duration -->
        comments = (EditText) rootView.findViewById(R.id.comments);//<!-- Comments -->
        distanceValue = (TextView) rootView.findViewById(R.id.pl_distance_value);//<!-- Distance -->
        heartValue = (TextView) rootView.findViewById(R.id.pl_heart_value);//<!-- Heart -->
        calorieValue = (TextView) rootView.findViewById(R.id.pl_calorie_value);//<!-- Calorie -->
        calorieHint = (TextView) rootView.findViewById(R.id.pl_calorie_hint);

        videoLayout.setVisibility(TextUtils.isEmpty(exercise.getField1()) ? View.GONE : View.VISIBLE);//only shown when field1 is set

        // The field1 check only decides whether a video exists; both the click target and the
        // thumbnail use activityNo as the video id.
        if(!TextUtils.isEmpty(exercise.getField1())) {

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                    intent.putExtra("PARAM_ID", exercise.getActivityNo());
                    startActivity(intent);
                }
            });


            String exerciseId = exercise.getActivityNo();
            // The thumbnail address is built from activityNo, and Picasso shows the placeholder
            // drawable until the image loads.
            String thumbnailUrl = "https://img.youtube.com/vi/" + exerciseId + "/default.jpg";

            //Now get the thumbnail from youTube.
            Picasso.with(getContext()).load(thumbnailUrl).placeholder(R.drawable.placeholder).into(icon);
        }


        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the currently selected day, and its result goes to
                // dateSetListener.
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
                // Seeded from time, not date. The result goes to timeSetListener, which keeps the
                // day held in date.
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTime(time);
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), timeSetListener, hour, minute, true);//Yes 24 hour time
                mTimePicker.show();
            }
        });

        rootView.findViewById(R.id.pl_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });

        rootView.findViewById(R.id.pl_distance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts values from 1 upward with no sign toggle. The handler stores only
                // number, the integer part, and ignores decimal.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // Stored as a whole number in whatever unit distanceUnit names.
                        log.setDistance(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.pl_heart).setOnClickListener(new View.OnClickListener() {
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
                        log.setHeartRate(number.longValue());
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
                        log.setCalories(number.longValue());
                        // A typed calorie value replaces any estimate, so the estimate hint is
                        // hidden again.
                        calorieEstimated = defaultFlag;
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The events are posted after saveWorkout returns, 7 before 6. saveWorkout itself
                // shows the success or empty-data message.
                saveWorkout();
                EventBus.getDefault().post(new ExerciseEvent(7));
                EventBus.getDefault().post(new ExerciseEvent(6));
            }
        });
    }

    /**
     * Builds a three-wheel hh:mm:ss picker inside an AlertDialog. Each wheel starts at the stored
     * value, and its current item index is read back as the value itself. Hours range from 0 to
     * 12, and minutes and seconds from 0 to 59; all three wrap round because the wheels are
     * cyclic. The dialog closes only through its buttons, and Cancel leaves hour, minute, second
     * and log unchanged.
     */
    private void showDurationDialog(){
        View promptsView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_duration, null);
        final AbstractWheel hourWheel = (AbstractWheel) promptsView.findViewById(R.id.hour);
        hourWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 12));
        hourWheel.setCyclic(true);
        hourWheel.setCurrentItem(hour);
        final AbstractWheel minuteWheel = (AbstractWheel) promptsView.findViewById(R.id.minute);
        minuteWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(minute);
        final AbstractWheel secondWheel = (AbstractWheel) promptsView.findViewById(R.id.second);
        secondWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59));
        secondWheel.setCyclic(true);
        secondWheel.setCurrentItem(second);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(getString(R.string.label_duration) +" hh:mm:ss")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hour = hourWheel.getCurrentItem();
                        minute = minuteWheel.getCurrentItem();
                        second = secondWheel.getCurrentItem();
                        if(exercise.getCalorieUnit() > 0){//Estimate only if factor is not zero
                            // The AppUtils.multiply result is cast to int before it is multiplied
                            // by whole minutes, and seconds are ignored. Example: if multiply
                            // returns 4.6, the cast gives 4, and 1 h 15 m gives 4 * 75 = 300 kCal.
                            // The estimate overwrites any calorie value typed earlier.
                            log.setCalories((int) AppUtils.multiply(bodyWeight, exercise.getCalorieUnit()) * (hour * 60 + minute));
                            calorieEstimated = enabledFlag;
                        }
                        refreshViews();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sets the app typeface on every text view of the form, including labels that bindViews does
     * not keep in fields.
     */
    private void applyTypeface(View rootView){
        Typeface tf = AppUtils.getTypeface(getActivity());
        dateLabel.setTypeface(tf);
        timeLabel.setTypeface(tf);
        titleView.setTypeface(tf);
        comments.setTypeface(tf);
        durationValue.setTypeface(tf);
        distanceValue.setTypeface(tf);
        heartValue.setTypeface(tf);
        calorieValue.setTypeface(tf);
        calorieHint.setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.pl_duration_label)).setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.pl_distance_label)).setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.pl_heart_label)).setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.pl_calorie_label)).setTypeface(tf);
        ((Button)rootView.findViewById(R.id.btn_add)).setTypeface(tf);
    }

    /**
     * Starts a new unsaved WorkoutLog filled from the exercise and resets the duration and
     * estimate state. An existing date is kept. time becomes that date with the present hour,
     * minute and second, so for a past day the default time is today's clock on that day.
     */
    private void initLog(){
        int unitSystem = AppUtils.getUnitSystem(getActivity());
        if(date == null) //Make sure date is always an object, and the default one is current date.
            date = new Date();
        //Take the selected date with the current hour, minute and second
        Calendar start = Calendar.getInstance(); //Current Time
        Calendar end = Calendar.getInstance();
        // Milliseconds stay as they were in date; only hour, minute and second are taken from now.
        end.setTimeInMillis(date.getTime());
        end.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.SECOND, start.get(Calendar.SECOND));
        end.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        time = end.getTime();
        calorieEstimated = defaultFlag;
        hour = 0; minute = 0; second = 0;
        log = new WorkoutLog();
        log.setUnitSystem(unitSystem);
        log.setTag(exercise.getField1());
        log.setTitle(exercise.getName());
        log.setExercise(exercise.getId());
        log.setType(exercise.getType());
        // saveWorkout overwrites this with toDateValue(date) before saving, so a picked date takes
        // effect.
        log.setDateAdded(AppUtils.getToday());
    }

    /**
     * Redraws every label from the shared state. It is called after each change, so a new field
     * must be shown here to stay current. The duration reads like "1 h : 5 m : 0 s".
     */
    private void refreshViews(){
        titleView.setText(exercise.getName());
        dateLabel.setText(AppUtils.formatDate(date));
        timeLabel.setText(AppUtils.formatTime(time));
        durationValue.setText(hour + " h : " + minute + " m : " + second + " s");
        distanceValue.setText(log.getDistance() + " " + distanceUnit);
        distanceValue.setText(log.getDistance() + " " + distanceUnit);
        heartValue.setText(log.getHeartRate() + " bpm");
        calorieValue.setText(log.getCalories() + " kCal");
        calorieHint.setVisibility(calorieEstimated == enabledFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * Public so a host can trigger the save, but bindExercise must have run first. If all three
     * duration parts are zero, it shows the empty-data message and saves nothing. Otherwise the
     * duration is stored in seconds: for example, 1 h 2 m 3 s gives 3600 + 120 + 3 = 3723.
     */
    public void saveWorkout(){
        if(hour == 0 && minute == 0 && second == 0){
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
        }else {
            // Date and time are stored separately. The date goes through toDateValue and the time
            // as epoch milliseconds.
            log.setDateAdded(AppUtils.toDateValue(date));
            log.setTimeAdded(time.getTime());
            log.setDuration(hour * 60 * 60 + minute * 60 + second);
            log.save();
            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            // Only a host that implements PagerCallback is told to clear the form and switch to
            // page 1; any other host keeps the form as it is.
            if(getActivity() instanceof PagerCallback) {
                ((PagerCallback) getActivity()).onClear();
                ((PagerCallback) getActivity()).onPageSelected(1);
            }
        }
    }

    /**
     * Only initLog reads date at bind time, so this must be called before bindExercise. A later
     * call changes date without updating time or the labels.
     */
    public void setDate(Date date){
        this.date = date;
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
            // Built on the selected date, so the day inside time matches date.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds are not set here, so they come from date. After a date
            // pick, date holds the time of day of the earlier time value.
            time = cal.getTime();
            refreshViews();
        }
    };
}
