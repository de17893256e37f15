/*
 * Shows a horizontal strip of dates spanning one month either side of a centre date, seven visible
 * at a time, and broadcasts whichever date the user picks. A selection posts two MapEvents, ids
 * 210 and 211, each carrying the date key under "P_DATE". The fragment is registered on the
 * default EventBus only between onStart and onStop. A DateEvent with id 101 received during that
 * window re-centres the range on the event's date and selects that date.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.event.DateEvent;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;
import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarFragment extends Fragment {

	/**
	 * Kept as fields because the range bounds are replaced whenever a DateEvent re-centres the
	 * strip.
	 */
	private HorizontalCalendar calendarView;
	private Calendar startDate;
	private Calendar endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_layout, container, false);

		// The first range is centred on today; for example, 15 March gives 15 February to 15
		// April.
		startDate = Calendar.getInstance();
		startDate.add(Calendar.MONTH, -1);

		endDate = Calendar.getInstance();
		endDate.add(Calendar.MONTH, 1);

		// The month line is hidden, the day number sits in the middle and the abbreviated weekday
		// shows below it.
		calendarView = new HorizontalCalendar.Builder(view, R.id.calendarView)
				.range(startDate, endDate)
				.datesNumberOnScreen(7)
				.configure()
				.formatTopText("MMM")
				.formatMiddleText("dd")
				.formatBottomText("EEE")
				.textSize(14, 20, 14)
				.showTopText(false)
				.showBottomText(true)
				.textColor(ContextCompat.getColor(getContext(), R.color.primaryDark), Color.WHITE)
				.end()
				.build();

		// Publish the selected date to the date-dependent screens
		calendarView.setCalendarListener(new HorizontalCalendarListener() {
			@Override
			public void onDateSelected(Calendar date, int position) {
				// A new map is made for each selection, and the same instance is posted under both
				// ids.
				Map<String, Object> params = new HashMap<>();
				// The date is stored as the key produced by AppUtils.dateToKey rather than as a
				// Date object.
				params.put("P_DATE", AppUtils.dateToKey(date.getTime()));
				MapEvent.post(210, params);
				MapEvent.post(211, params);
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart lets the EventBus deliver DateEvents to onEventMainThread on the
		// main thread while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregistering here pairs with onStart, so the next start can register again and no
		// events arrive while stopped.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Re-centres the calendar range on the event's date and selects it.
	 * 
	 * @param event
	 *            {@link DateEvent}
	 */
	public void onEventMainThread(DateEvent event) {
		// Events with any other id, and id 101 events with a null date, are ignored.
		if (event.getId() == 101) {
			Date date = event.getDate();
			if (date != null) {
				startDate = Calendar.getInstance();
				startDate.setTime(date);
				// The range becomes one month either side of the event date; for example, 10 June
				// gives 10 May to 10 July.
				startDate.add(Calendar.MONTH, -1);

				endDate = Calendar.getInstance();
				endDate.setTime(date);
				endDate.add(Calendar.MONTH, 1);
				// The range is set before selecting, so the chosen date lies inside the new
				// bounds. The refresh then redraws the strip.
				calendarView.setRange(startDate, endDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				calendarView.selectDate(cal, true);
				calendarView.refresh();
			}
		}
	}

}
