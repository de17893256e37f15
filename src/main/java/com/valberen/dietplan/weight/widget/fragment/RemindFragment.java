/*
 * Shows and edits the reminder settings: a daily reminder (on/off, time, weekdays, vibration, LED,
 * sound) and a one-time reminder (date and time). Every value lives in preferences through
 * AppUtils keys. loadSettings copies them into the views, and each edit writes its key, schedules
 * or cancels alarms through WeightAlarmManagerBroadcastReceiver and then calls loadSettings again.
 * onCreateView must run initListeners before loadSettings, because initListeners fills dayNames,
 * which updateDaysText indexes. When loadSettings changes a switch's state, that switch's
 * checked-change listener fires and writes the same value back.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.dietplan.weight.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class RemindFragment extends Fragment {

    private View rootView;

    //widgets
    @BindView(R.id.remind_day_desc)
    TextView daysView;
    @BindView(R.id.remind_time_value)
    TextView timeView;
    @BindView(R.id.remind_switch)
    Switch remindSwitch;
    @BindView(R.id.remind_vibration)
    Switch vibSwitch;
    @BindView(R.id.remind_led)
    Switch ledSwitch;
    @BindView(R.id.remind_sound)
    Switch soundSwitch;

    @BindView(R.id.remind_one_switch)
    Switch remindOneSwitch;
    @BindView(R.id.remind_onetime_time_value)
    TextView oneTimeView;
    @BindView(R.id.remind_onetime_date_value)
    TextView oneDateView;

    /**
     * Seven short weekday names, Sunday first, filled by initListeners. Index i matches the
     * preference key REMIND_CUSTOM_DAY_(i+1) in showDays and updateDaysText.
     */
    private List<String> dayNames = new ArrayList<>();

    /**
     * Shared formatter whose pattern loadSettings replaces before each use, so the pattern given
     * here is never used for shown output.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
    /**
     * Moment of the one-time reminder. It starts at fragment creation time, is replaced by the
     * stored value only when that value is in the future, and is edited in place by the date and
     * time pickers.
     */
    private DateTime oneTimeDateTime = new DateTime();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields must be bound before initListeners touches the switches, and rootView must be
        // set before applyTypefaces looks up views through it.
        View view = inflater.inflate(R.layout.reminder, container, false);
        ButterKnife.bind(this, view);

        rootView = view;
        initListeners();
        loadSettings();

        return view;
    }

    private void initListeners() {
        // A click listener fires only on user taps, not on setChecked, so loading settings never
        // schedules or cancels the daily alarm. isChecked already holds the state after the
        // toggle.
        remindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindSwitch.isChecked()) {
                    WeightAlarmManagerBroadcastReceiver.scheduleDailyAlarm(getActivity());
                } else {
                    WeightAlarmManagerBroadcastReceiver.cancelDailyAlarm(getActivity());
                }
            }
        });
        // Unlike the click listener, this also fires when loadSettings changes the checked state,
        // so the preference is rewritten and the sub-switches follow the master switch.
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putBoolean(getActivity(), "NOTIF_ENABLE", isChecked);
                updateSwitchesEnabled();
            }
        });
        remindOneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindOneSwitch.isChecked()) {
                    // Turning the switch on sets the reminder one day from now at the same time of
                    // day. Tapping at 14:30 gives 14:30 tomorrow, with the current seconds kept.
                    oneTimeDateTime = new DateTime(new Date()).plusDays(1);

                    AppUtils.setLong(getActivity(), "NOTIFY_ONE_TIME_DATE", oneTimeDateTime.toDate().getTime());
                    WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                    // The stored time is in the future, so loadSettings keeps the switch on and
                    // shows the new date and time.
                    loadSettings();
                } else {
                    // Storing 0 makes loadSettings see a past time, so the switch stays off on the
                    // next load.
                    AppUtils.setLong(getActivity(), "NOTIFY_ONE_TIME_DATE", 0l);
                    WeightAlarmManagerBroadcastReceiver.cancelOneTimeAlarm(getActivity());
                }
            }
        });

        vibSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putBoolean(getActivity(), "REMIND_VIBRATION_ENABLE", isChecked);
            }
        });
        ledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putBoolean(getActivity(), "REMIND_LED_ENABLE", isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putBoolean(getActivity(), "REMIND_SOUND_ENABLE", isChecked);
            }
        });

        //days text
        Calendar c = Calendar.getInstance();
        // Sets the day of week within the current week to Sunday, then steps one day at a time.
        // This gives the names Sun to Sat in the default locale, independent of today's date.
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE");
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        dayNames.add(dayNameFormat.format(c.getTime()));

        applyTypefaces();
    }


    private void loadSettings() {
        //load one-time reminder
        long dateInLong = AppUtils.getPrefLong(getActivity(), "NOTIFY_ONE_TIME_DATE", System.currentTimeMillis());
        // The default is read before this second clock call, so a missing key can never count as
        // future. The switch then stays off and oneTimeDateTime keeps its earlier value.
        if(dateInLong>System.currentTimeMillis()) {
            oneTimeDateTime = new DateTime(new Date(dateInLong));
        }
        remindOneSwitch.setChecked(dateInLong>System.currentTimeMillis());

        // Formats the same moment twice: first as a full date with year, then as 12-hour time with
        // an AM/PM marker.
        dateFormat.applyLocalizedPattern("EEE, MMM d, yyyy");
        oneDateView.setText(dateFormat.format(oneTimeDateTime.toDate()));
        dateFormat.applyLocalizedPattern("hh:mm aaa");
        oneTimeView.setText(dateFormat.format(oneTimeDateTime.toDate()));

        // Time string
        int hour = AppUtils.getInt(getActivity(), "PARAM_NOTIF_HOURS", 8);
        int minute = AppUtils.getInt(getActivity(), "PARAM_NOTIF_MINUTES", 0);

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);

        SimpleDateFormat fmt = new SimpleDateFormat("h:mm a");
        String sTime = fmt.format(time.getTime());
        timeView.setText(sTime);

        //update days desc
        updateDaysText();


        boolean isEnable = AppUtils.getBoolean(getActivity(), "NOTIF_ENABLE", false);
        // Checking this after the labels are filled means the checked-change listener, if it
        // fires, sees the sub-switches already loaded.
        remindSwitch.setChecked(isEnable);

        // The vibration, LED and sound switches default to on when never set.
        vibSwitch.setChecked(AppUtils.getBoolean(getActivity(), "REMIND_VIBRATION_ENABLE", true));
        ledSwitch.setChecked(AppUtils.getBoolean(getActivity(), "REMIND_LED_ENABLE", true));
        soundSwitch.setChecked(AppUtils.getBoolean(getActivity(), "REMIND_SOUND_ENABLE", true));
    }

    private void updateSwitchesEnabled() {
        // The three sub-switches can be changed only while the daily reminder is on.
        boolean isEnable = remindSwitch.isChecked();
        vibSwitch.setEnabled(isEnable);
        ledSwitch.setEnabled(isEnable);
        soundSwitch.setEnabled(isEnable);
    }


    private void applyTypefaces() {
        FragmentActivity activity = getActivity();
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_switch_txt), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_time_text), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_time_value), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_day_txt), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_day_desc), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_vibration_text), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_led_text), activity);
        AppUtils.applyTypeface(rootView.findViewById(R.id.remind_sound_text), activity);
    }

    @OnClick(R.id.remind_time)
    public void showTimeSetting() {
        Calendar calendar = Calendar.getInstance();
        // When no time is stored, the picker starts at the current time, not at the 8:00 default
        // that loadSettings shows.
        int hour  = AppUtils.getInt(getActivity(), "PARAM_NOTIF_HOURS", calendar.get(Calendar.HOUR_OF_DAY));
        int min   = AppUtils.getInt(getActivity(), "PARAM_NOTIF_MINUTES", calendar.get(Calendar.MINUTE));

        TimePickerDialog dialog  = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The new hour and minute are saved before loadSettings runs, so the label shows
                // the picked time; the daily alarm is scheduled afterwards.
                AppUtils.putInt(getActivity(), "PARAM_NOTIF_HOURS", hourOfDay);
                AppUtils.putInt(getActivity(), "PARAM_NOTIF_MINUTES", minute);
                loadSettings();
                WeightAlarmManagerBroadcastReceiver.scheduleDailyAlarm(getActivity());
            }
        }, hour, min, false);

        dialog.show();
    }

    @OnClick(R.id.remind_day)
    public void showDays() {
        FragmentActivity activity = getActivity();
        final String[] dayNamesArray = new String[dayNames.size()];

        // The dialog edits this array in place. Changes reach preferences only through the OK
        // button, so Cancel discards them.
        final boolean[] dayChecked = new boolean[dayNames.size()];
        dayChecked[0] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_1", true);
        dayChecked[1] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_2", true);
        dayChecked[2] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_3", true);
        dayChecked[3] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_4", true);
        dayChecked[4] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_5", true);
        dayChecked[5] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_6", true);
        dayChecked[6] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_7", true);

        dayNames.toArray(dayNamesArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // which is the row index, in the same Sunday-first order as dayNames and the key suffixes.
        builder.setMultiChoiceItems(dayNamesArray, dayChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                dayChecked[which] = isChecked;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity currentActivity = getActivity();

                //save config
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_1", dayChecked[0]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_2", dayChecked[1]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_3", dayChecked[2]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_4", dayChecked[3]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_5", dayChecked[4]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_6", dayChecked[5]);
                AppUtils.putBoolean(currentActivity, "REMIND_CUSTOM_DAY_7", dayChecked[6]);

                updateDaysText();

                dialog.dismiss();
            }
        });

        builder.create().show();

    }


    /**
     * Rebuilds the weekday label from the stored day flags, putting a leading space before each
     * checked name. Mon and Wed checked give " Mon Wed", none checked gives an empty label, and
     * the defaults give all seven.
     */
    private void updateDaysText() {
        String daysTxt = "";
        final boolean[] dayChecked = new boolean[dayNames.size()];
        FragmentActivity activity = getActivity();
        dayChecked[0] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_1", true);
        dayChecked[1] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_2", true);
        dayChecked[2] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_3", true);
        dayChecked[3] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_4", true);
        dayChecked[4] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_5", true);
        dayChecked[5] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_6", true);
        dayChecked[6] = AppUtils.getBoolean(activity, "REMIND_CUSTOM_DAY_7", true);

        for (int i = 0; i < dayChecked.length; i++) {
            if (dayChecked[i]) { //checked day
                daysTxt += " " + dayNames.get(i);
            }
        }
        daysView.setText(daysTxt);
    }


    @OnClick(R.id.remind_one_date)
    public void clickDate() {
        // Date and time edits are ignored while the one-time reminder is off.
        if(!remindOneSwitch.isChecked()) {
            return;
        }
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
                // DatePicker months count from zero and Joda months from one, so March arrives as
                // 2 and becomes 3. The time of day is kept. If the picked moment is in the past,
                // loadSettings unchecks the switch, but oneTimeDateTime keeps the picked value.
                oneTimeDateTime = oneTimeDateTime.withDate(year, monthOfYear+1, day);
                AppUtils.setLong(getActivity(), "NOTIFY_ONE_TIME_DATE", oneTimeDateTime.toDate().getTime());
                WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                loadSettings();
            }
        };

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is also zero-based, which matches what DatePickerDialog expects for its
        // starting month.
        c.setTime(oneTimeDateTime.toDate());

        DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.remind_one_time)
    public void clickTime() {
        if(!remindOneSwitch.isChecked()) {
            return;
        }
        TimePickerDialog dialog = new TimePickerDialog(AppUtils.getDialogContext(getActivity()), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute change; the seconds and milliseconds left over from the
                // earlier value stay in the stored time.
                oneTimeDateTime = oneTimeDateTime.withHourOfDay(hourOfDay);
                oneTimeDateTime = oneTimeDateTime.withMinuteOfHour(minute);

                AppUtils.setLong(getActivity(), "NOTIFY_ONE_TIME_DATE", oneTimeDateTime.toDate().getTime());
                WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                loadSettings();
            }
        }, oneTimeDateTime.getHourOfDay(), oneTimeDateTime.getMinuteOfHour(), true);

        dialog.show();
    }

}
