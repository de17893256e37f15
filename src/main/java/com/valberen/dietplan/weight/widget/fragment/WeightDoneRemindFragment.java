/*
 * Lets the user pick a date and time for a one-time reminder, then schedule or cancel it through
 * WeightAlarmManagerBroadcastReceiver. remindTime starts as the fragment's creation time and is
 * pushed ahead in onCreateView by updateNextRemindDate. After that, only the date and time pickers
 * change it, and updateDateTimeLabels redraws the three labels after each change. Saving stores
 * the chosen instant under NOTIFY_ONE_TIME_DATE before scheduling, and both save and cancel finish
 * by posting OffsetEvent code 35.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class WeightDoneRemindFragment extends Fragment {

    @BindView(R.id.msg_content)
    TextView textMessage;

    @BindView(R.id.text_year_date_setup)
    TextView textYearDate;

    @BindView(R.id.layout_day_date_setup)
    TextView textDayDate;

    @BindView(R.id.text_time_setup)
    TextView textTime;

    @BindView(R.id.img_date_setup)
    ImageView imgDate;

    @BindView(R.id.img_time_setup)
    ImageView imgTime;

    @BindView(R.id.container)
    View contentView;

    /**
     * Shared by the pickers, the labels and clickSave. It belongs to the fragment, not the view,
     * so it outlives view recreation.
     */
    private DateTime remindTime = new DateTime();

    /**
     * One formatter serves three patterns, and updateDateTimeLabels resets the pattern before each
     * use.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_remind, container, false);
        unbinder = ButterKnife.bind(this, view);

        // updateNextRemindDate must run before updateDateTimeLabels, which formats remindTime.
        applyThemeColors();
        updateNextRemindDate();
        updateDateTimeLabels();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Looks up an entry for today. When there is none, or when AppUtils.daysBetween returns 0 or
     * less, remindTime moves exactly one day ahead and keeps its time of day. Example: created at
     * 09:00 with no entry today, the reminder defaults to 09:00 tomorrow.
     */
    private void updateNextRemindDate() {
        try {
            Weight todayWeight = WeightRepository.getByDate(AppUtils.getToday());
            int days = 0;
            if (todayWeight != null) {
                Date weightDate = todayWeight.getDateAddedValue();
                Date nowDate = new Date();
                days = AppUtils.daysBetween(weightDate, nowDate);
            }
            remindTime = remindTime.plusDays(days > 0 ? days : 1);

        } catch (Exception ex) {
            // A failure before the shift leaves remindTime at the fragment's creation time.
            ex.printStackTrace();

        }
    }

    /**
     * A lookup or coloring failure is only logged, and views not yet colored keep the layout's own
     * colors.
     */
    private void applyThemeColors() {
        try {
            Context context = getContext();
            int theme = AppUtils.getInt(context, "PARAM_THEME", 0);
            contentView.setBackgroundColor(ThemeUtils.getPrimaryColor(theme));

            int lightColor = ThemeUtils.getLightAccentColor(theme);
            textMessage.setTextColor(lightColor);
            // SRC_ATOP tints the icons' opaque pixels with the light accent color while keeping
            // their shape.
            imgDate.setColorFilter(lightColor, PorterDuff.Mode.SRC_ATOP);
            imgTime.setColorFilter(lightColor, PorterDuff.Mode.SRC_ATOP);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @OnClick(R.id.layout_cancel)
    public void clickCancel() {
        // Cancels any pending one-time alarm before leaving, without touching the stored
        // NOTIFY_ONE_TIME_DATE.
        WeightAlarmManagerBroadcastReceiver.cancelOneTimeAlarm(getActivity());
        EventBus.getDefault().post(new OffsetEvent(35));
    }

    @OnClick(R.id.layout_save)
    public void clickSave() {
        long timeInMillis = remindTime.toDate().getTime();
        // A time at or before now is neither saved nor scheduled, but the screen still posts code
        // 35, so the user moves on either way.
        if (timeInMillis > System.currentTimeMillis()) {
            // The instant is written before scheduleOneTimeAlarm is called, which receives only
            // the activity.
            AppUtils.setLong(getActivity(), "NOTIFY_ONE_TIME_DATE", timeInMillis);

            WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
            EventBus.getDefault().post(new OffsetEvent(35));

        } else {
            // remind time has passed, nothing to schedule
            EventBus.getDefault().post(new OffsetEvent(35));
        }
    }

    @OnClick(R.id.layout_date_setup)
    public void clickDate() {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months run 0 to 11 while Joda's run 1 to 12, so picking March arrives
                // as 2 and is stored as 3. The hour and minute are kept.
                remindTime = remindTime.withDate(year, month + 1, day);
                updateDateTimeLabels();
            }
        };

        Calendar calendar = Calendar.getInstance();
        // Calendar also uses 0-based months, so the dialog opens on remindTime's date without
        // adjustment.
        calendar.setTime(remindTime.toDate());

        DatePickerDialog dialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

    @OnClick(R.id.layout_time_setup)
    public void clickTime() {
        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                remindTime = remindTime.withHourOfDay(hour);
                remindTime = remindTime.withMinuteOfHour(min);

                updateDateTimeLabels();
            }
        };
        // The dialog opens on remindTime's current hour and minute in 24-hour mode. Seconds are
        // left as they were.
        TimePickerDialog dialog = new TimePickerDialog(AppUtils.getDialogContext(getActivity()), timeListener, remindTime.getHourOfDay(),
                remindTime.getMinuteOfHour(), true);
        dialog.show();
    }

    private void updateDateTimeLabels() {
        dateFormat.applyLocalizedPattern("EEE, MMM d");
        DateTime current = new DateTime();

        // tomorrow?
        current = current.plusDays(1);

        // Compares calendar days through AppUtils.toDateValue. If remindTime falls on tomorrow,
        // the day label shows the tomorrow string and the year is hidden.
        boolean tomorrow = AppUtils.toDateValue(current.toDate()) == AppUtils.toDateValue(remindTime.toDate());
        String dayText = tomorrow ? getString(R.string.label_tomorrow) : dateFormat.format(remindTime.toDate());
        textDayDate.setText(dayText);

        // year date
        dateFormat.applyLocalizedPattern("yyyy");
        textYearDate.setText(dateFormat.format(remindTime.toDate()));
        // INVISIBLE keeps the year's space, so the row does not shift when it is hidden.
        textYearDate.setVisibility(tomorrow ? View.INVISIBLE : View.VISIBLE);

        // time
        dateFormat.applyLocalizedPattern("hh:mm aaa");
        // The pattern hh:mm aaa gives a 12-hour clock with an AM/PM marker, so 21:05 shows as
        // 09:05 PM even though the picker uses 24 hours.
        textTime.setText(dateFormat.format(remindTime.toDate()));
    }
}
