/*
 * Robolectric tests of the reminder paths. They cover the daily weight reminder switched on from
 * settings, how its trigger time follows the chosen hour and which weekdays it skips, and the
 * one-time reminder set from its switch, its date picker or the next steps after logging a weight.
 * They also cover the daily tip alarm with its once-per-day index and the TimeAlarm receiver.
 * Tests drive the real screens, read alarms from the shadow AlarmManager, fire them or call
 * receivers directly, then check notifications posted under id 1 for reminders or 200001 for tips.
 * Time checks allow about a minute of slack because the expected values come from the clock read
 * just before the code under test reads it.
 */
package com.valberen.dietplan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.GuideActivity;
import com.valberen.dietplan.weight.activity.RemindActivity;
import com.valberen.dietplan.weight.activity.SettingActivity;
import com.valberen.dietplan.weight.activity.TipAlarmManagerBroadcastReceiver;
import com.valberen.dietplan.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.TimeAlarm;
import com.valberen.dietplan.weight.util.TipProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Context context;
    /**
     * The shadow lets tests list, fire and see cancelled alarms; notifications is the real
     * manager, whose shadow returns posted notifications by id.
     */
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** §10.1: settings → reminder → switch on; the alarm fires a notification that opens the dashboard. */
    @Test
    public void dailyReminderFromSettingsNotifiesAndOpensDashboard() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.st_remind_layout).performClick();
        // The settings row must start RemindActivity, and that same intent is used to build the
        // screen.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), started.getComponent().getClassName());

        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        remind.findViewById(R.id.remind_switch).performClick();
        // One click on the switch turns the reminder on and stores NOTIF_ENABLE as true.
        assertTrue(AppUtils.getBoolean(context, "NOTIF_ENABLE", false));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm exists, and it repeats every INTERVAL_DAY.
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing delivers the alarm's pending intent; idling lets the receiver post notification 1
        // before it is read.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertNotNull(shown);
        assertEquals(context.getString(R.string.msg_alarm_track),
                shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), open.getComponent().getClassName());
        // target 34 refuses a pending intent without a mutability flag
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        // switching off cancels it
        remind.findViewById(R.id.remind_switch).performClick();
        // The second click turns the switch off again and must leave no alarm scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Rules: the chosen time gives the next such time; unchecked weekdays get no daily notification. */
    @Test
    public void dailyAlarmTimeAndWeekdays() {
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.remind_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // one hour ago (same day unless just after midnight) must start tomorrow; one hour ahead today
        Calendar past = (Calendar) now.clone();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // Confirming an hour earlier than now stores that hour under PARAM_NOTIF_HOURS and
        // reschedules the alarm from it.
        picker.updateTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(past.get(Calendar.HOUR_OF_DAY), AppUtils.getInt(context, "PARAM_NOTIF_HOURS", -1));
        long trigger = alarms.getScheduledAlarms().get(0).getTriggerAtMs();
        // At 15:30 the picked time is 14:30, which has passed, so the next one is tomorrow, 23
        // hours ahead. The bounds accept 22 h up to 23 h plus a minute for the clock moving
        // between reads.
        assertTrue(trigger > now.getTimeInMillis());
        assertTrue(trigger - now.getTimeInMillis() <= 23 * 3600_000L + 60_000L);
        assertTrue(trigger - now.getTimeInMillis() >= 22 * 3600_000L);
        String label = ((TextView) remind.findViewById(R.id.remind_time_value)).getText().toString();
        // The label uses the default locale's 12-hour form, for example 2:30 PM.
        assertEquals(new SimpleDateFormat("h:mm a").format(past.getTime()), label);

        // Stores the next hour directly, wrapping 23 to 0, and reschedules without the dialog. The
        // minute stays the one picked above, equal to now's minute, so at 15:30 the alarm is
        // 16:30, about one hour ahead.
        AppUtils.putInt(context, "PARAM_NOTIF_HOURS", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        WeightAlarmManagerBroadcastReceiver.scheduleDailyAlarm(context);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Rescheduling replaces the earlier alarm, so still only one is listed.
        assertEquals(1, scheduled.size());
        long ahead = scheduled.get(0).getTriggerAtMs() - now.getTimeInMillis();
        assertTrue(ahead > 0 && ahead <= 3600_000L + 60_000L);

        // weekdays: untick today in the dialog
        int today = now.get(Calendar.DAY_OF_WEEK);
        remind.findViewById(R.id.remind_day).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, and the test clicks row today - 1, pairing the
        // dialog's rows with Sunday first; the click unticks today.
        days.getListView().performItemClick(days.getListView().getChildAt(today - 1), today - 1, today - 1);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The key's default is true here, so the check fails unless false was actually stored for
        // today.
        assertFalse(AppUtils.getBoolean(context, "REMIND_CUSTOM_DAY_" + today, true));
        String dayName = new SimpleDateFormat("EEE").format(now.getTime());
        // The summary must drop today's short day name, formatted in the default locale.
        assertFalse(((TextView) remind.findViewById(R.id.remind_day_desc)).getText().toString().contains(dayName));

        Intent daily = new Intent(context, WeightAlarmManagerBroadcastReceiver.class).putExtra("onetime", false);
        // A repeating delivery (onetime false) on an unticked weekday posts nothing under id 1.
        new WeightAlarmManagerBroadcastReceiver().onReceive(context, daily);
        assertNull(shadowOf(notifications).getNotification(1));

        Intent once = new Intent(context, WeightAlarmManagerBroadcastReceiver.class).putExtra("onetime", true);
        // A one-time delivery posts even on that weekday, so the weekday filter applies only to
        // the daily alarm.
        new WeightAlarmManagerBroadcastReceiver().onReceive(context, once);
        assertNotNull(shadowOf(notifications).getNotification(1));
    }

    /** §10.2: the one-time switch sets tomorrow, same time, request 1000002; off clears and cancels. */
    @Test
    public void oneTimeReminderSwitch() {
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        long before = System.currentTimeMillis();
        remind.findViewById(R.id.remind_one_switch).performClick();
        // Switching on stores NOTIFY_ONE_TIME_DATE as now plus one day, within a minute.
        long stored = AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", 0);
        assertTrue(Math.abs(stored - before - AlarmManager.INTERVAL_DAY) < 60_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm fires at exactly the stored time, does not repeat (interval 0), and its intent
        // carries onetime=true.
        assertEquals(stored, alarm.getTriggerAtMs());
        assertEquals(0, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("onetime", false));

        remind.findViewById(R.id.remind_one_switch).performClick();
        // Switching off stores 0 in place of the date and cancels the alarm.
        assertEquals(0, AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", -1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Rules of the one-time date: a picked date keeps the time; a past date schedules nothing. */
    @Test
    public void oneTimeDateRules() {
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.remind_one_switch).performClick();
        long first = AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", 0);
        // The first stored date supplies the hour and minute that a later date pick must keep.
        Calendar firstCal = Calendar.getInstance();
        firstCal.setTimeInMillis(first);

        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_YEAR, 10);
        remind.findViewById(R.id.remind_one_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks a date ten days ahead in the date picker and confirms it.
        datePicker.updateDate(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", 0));
        // The stored value takes the day from the picker and the time of day from the first value,
        // and it is the trigger of the single scheduled alarm.
        assertEquals(target.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        assertEquals(firstCal.get(Calendar.HOUR_OF_DAY), stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(firstCal.get(Calendar.MINUTE), stored.get(Calendar.MINUTE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(stored.getTimeInMillis(), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        // The date label uses the default locale, for example Mon, Mar 4, 2024.
        assertEquals(new SimpleDateFormat("EEE, MMM d, yyyy").format(stored.getTime()),
                ((TextView) remind.findViewById(R.id.remind_onetime_date_value)).getText().toString());

        // a date in the past: stored, but no alarm and the switch shows off
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_YEAR, -3);
        remind.findViewById(R.id.remind_one_date).performClick();
        datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(((android.widget.Switch) remind.findViewById(R.id.remind_one_switch)).isChecked());
    }

    /** §10.2 after logging: the next steps' remind row offers tomorrow; saving stores and schedules it. */
    @Test
    public void oneTimeReminderAfterLogging() {
        Weight today = Fixtures.goalAndTodayWeight(70);
        Intent intent = new Intent(context, WeightInputActivity.class).putExtra("PARAM_ID", today.getId());
        // Today's id is passed so the input screen opens on the entry Fixtures saved for today.
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        long before = System.currentTimeMillis();
        EventBus.getDefault().post(new OffsetEvent(34)); // the remind row of the next steps
        ShadowLooper.idleMainLooper();
        // The next steps' remind row shows label_tomorrow as its default date.
        assertEquals(context.getString(R.string.label_tomorrow),
                ((TextView) input.findViewById(R.id.layout_day_date_setup)).getText().toString());
        input.findViewById(R.id.layout_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving stores a one-time date one day from now, within a minute, and schedules an alarm
        // at that exact time.
        long stored = AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", 0);
        assertTrue(Math.abs(stored - before - AlarmManager.INTERVAL_DAY) < 60_000L);
        assertEquals(stored, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }

    /** §10.3: the weight home schedules the daily tip; the alarm posts the tip, which opens the guide. */
    @Test
    public void dailyTipScheduledAndShown() {
        Fixtures.goalAndTodayWeight(70);
        // Only the dashboard's setup is needed; among the alarms it schedules, the loop finds the
        // one whose pending intent targets the tip receiver, keeping the last match.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm tipAlarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (TipAlarmManagerBroadcastReceiver.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                tipAlarm = a;
            }
        }
        assertNotNull(tipAlarm);
        // The tip alarm repeats daily.
        assertEquals(AlarmManager.INTERVAL_DAY, tipAlarm.getIntervalMs());

        alarms.fireAlarm(tipAlarm);
        ShadowLooper.idleMainLooper();
        Notification tip = shadowOf(notifications).getNotification(200001);
        // Firing the alarm posts notification 200001; with no tip state stored beforehand, its
        // text is the first entry TipProvider returns for argument 1.
        assertNotNull(tip);
        assertEquals(TipProvider.getTips(context, 1)[0], shadowOf(tip).getContentText().toString());
        assertEquals(GuideActivity.class.getName(),
                shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
        // The tip's pending intent must also be immutable and must open GuideActivity.
        assertTrue(shadowOf(tip.contentIntent).isImmutable());
    }

    /** Rule: the tip index moves once per new day; tips off posts nothing. */
    @Test
    public void tipIndexAdvancesOncePerDay() {
        int today = DateFormatUtil.toDayNumber(System.currentTimeMillis());
        // Start date two days back and index 5: the first receive on this new day moves the index
        // to 6, and the second on the same day leaves it. Had both advanced it, it would read 7.
        StringStore.setIntPref("NOTIFICATION_TIP_START_DATE", today - 2);
        StringStore.setIntPref("NOTIFICATION_TIP_INDEX", 5);
        TipAlarmManagerBroadcastReceiver receiver = new TipAlarmManagerBroadcastReceiver();
        receiver.onReceive(context, new Intent());
        receiver.onReceive(context, new Intent());
        assertEquals(6, StringStore.getIntPref("NOTIFICATION_TIP_INDEX", 0));
        // The posted tip is the first entry returned for the new index 6.
        assertEquals(TipProvider.getTips(context, 6)[0],
                shadowOf(shadowOf(notifications).getNotification(200001)).getContentText().toString());

        // Clearing first makes the later absence of 200001 show that nothing was posted with tips
        // off.
        notifications.cancelAll();
        AppUtils.putBoolean(context, "NOTIFICATION_DAILY_TIP_ENABLE", false);
        receiver.onReceive(context, new Intent());
        assertNull(shadowOf(notifications).getNotification(200001));
    }

    /** §10.5: the legacy receiver is registered and posts its reminder. */
    @Test
    public void legacyTimeAlarmPostsReminder() {
        // An explicit broadcast reaches TimeAlarm only if the receiver is registered in the
        // manifest Robolectric loads.
        context.sendBroadcast(new Intent(context, TimeAlarm.class));
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertNotNull(shown);
        // The reminder text is the fixed English sentence, not a string resource.
        assertEquals("Time to track your weight!", shadowOf(shown).getContentText().toString());
    }
}
