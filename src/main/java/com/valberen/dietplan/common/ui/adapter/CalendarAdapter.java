/*
 * Builds a month grid of day cells, each labelled with its day number and any points logged that
 * day. setMonth copies the month and calls buildGrid, which loads the daily allowance and the
 * month's points, counts the previous month's leading days and fills dateKeys with consecutive
 * yyyy-MM-dd keys. getView reads the keys back by position, greys days outside the month and shows
 * points above the allowance in red. Until setMonth runs, the grid is empty and getCount returns
 * zero.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter {
  private Context context;
  private Calendar displayedMonth;
  private Calendar gridStart;
  private final DateFormat dateFormat;
  private List<String> dateKeys;
  /**
   * Leading cells taken from the previous month, zero to six; it is also the position of day 1.
   */
  private int firstDayOffset;
  private Map<Long, Long> pointsByDate;
  private long goalPoints;
  private String selectedDateText;
  private Calendar selectedDate;

  public CalendarAdapter(Context context, Calendar month) {
    super();
    this.pointsByDate = new HashMap<>();
    this.dateKeys = new ArrayList<>();
    this.displayedMonth = month;
    selectedDate = (GregorianCalendar) month.clone();
    this.context = context;
    // The month is stored without copying, so this also moves the caller's calendar to day 1;
    // selectedDate was cloned before this step.
    this.displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    this.goalPoints = PointSettings.getDailyAllowance(this.context, month);
  }

  public void setSelectedDate(Calendar newSelectedDate) {
    selectedDate = newSelectedDate;
    selectedDateText = dateFormat.format(selectedDate.getTime());
  }

  public int getCount() {
    return this.dateKeys.size();
  }

  public Object getItem(int position) {
    return this.getDateKey(position);
  }

  public long getItemId(int position) {
    return 0;
  }

  public String getDateKey(int position) {
    return this.dateKeys.get(position);
  }

  private Long getPointsAt(int position) {
    // Dropping the dashes turns a yyyy-MM-dd key into the yyyyMMdd number used as the map key; a
    // day with no entry gives null.
    String key = dateKeys.get(position).replace("-", "");
    return pointsByDate.get(Long.valueOf(key));
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;

    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.calendar_point_item, null);
    }

    TextView dateView = row.findViewById(R.id.date);

    String[] parts = dateKeys.get(position).split("-");
    String dateText = parts[2].replaceFirst("^0*", "");
    dateView.setTextColor(Color.parseColor("#707070"));

    int dayNumber = Integer.parseInt(dateText);
    // A day above 1 placed before day 1's position can only be a trailing day of the previous
    // month, so it is greyed and made non-clickable.
    if (dayNumber > 1 && position < this.firstDayOffset) {
      dateView.setTextColor(context.getResources().getColor(R.color.grey_10, context.getTheme()));
      dateView.setClickable(false);
      dateView.setFocusable(false);
    } else if (Integer.parseInt(dateText) < 7 && position > 28) {
      dateView.setTextColor(context.getResources().getColor(R.color.grey_40, context.getTheme()));
      dateView.setClickable(false);
      dateView.setFocusable(false);
    } else {
      dateView.setTextColor(context.getResources().getColor(R.color.grey_40, context.getTheme()));
    }

    row.setBackgroundColor(0xFFFFFFFF);
    dateView.setText(dateText);

    TextView pointsView = row.findViewById(R.id.points);
    Long points = getPointsAt(position);
    pointsView.setVisibility(points == null ? View.INVISIBLE : View.VISIBLE);

    pointsView.setText(String.valueOf(points));

    int color = context.getResources().getColor(R.color.primary, context.getTheme());
    if (points != null) {
      // Only a total above the allowance turns red; a total exactly equal to the allowance keeps
      // the primary colour.
      if (points > goalPoints) {
        color = Color.RED;
      }
    }
    pointsView.setTextColor(color);
    return row;
  }

  private void buildGrid(boolean activityOnly) {
    dateKeys.clear();
    pointsByDate.clear();

    goalPoints = PointSettings.getDailyAllowance(context, displayedMonth);
    pointsByDate.putAll(PlanItemQuery.getMonthPoints(displayedMonth, activityOnly));

    Locale.setDefault(Locale.getDefault());

    // Cloned here because previousMonthLength moves gridStart back to the previous month.
    gridStart = (GregorianCalendar) this.displayedMonth.clone();
    firstDayOffset = weekdayOffset(displayedMonth.get(Calendar.DAY_OF_WEEK));

    int daysInMonth = displayedMonth.getActualMaximum(Calendar.DATE);
    int weeks = displayedMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
    int cells = weeks * 7;
    // The calendar's week count follows its own first weekday rather than the stored one, so it
    // can fall short of the offset plus the days, and up to two weeks are added. For example, 31
    // days with offset 6 need 37 cells, which gives six weeks, or 42 cells.
    if (cells < daysInMonth + firstDayOffset) {
      weeks++;
      cells = weeks * 7;
    }
    if (cells < daysInMonth + firstDayOffset) {
      weeks++;
      cells = weeks * 7;
    }

    // With a 30-day previous month and offset 3, previousDay is 27 and the grid opens on the 28th,
    // which puts day 1 at position 3. With offset 0 the day set is one past the previous month's
    // end, and the lenient calendar rolls that over to day 1 of the displayed month.
    int previousDay = previousMonthLength() - firstDayOffset;
    GregorianCalendar dateCal = (GregorianCalendar) gridStart.clone();
    dateCal.set(Calendar.DAY_OF_MONTH, previousDay + 1);

    for (int i = 0; i < cells; i++) {
      String date = dateFormat.format(dateCal.getTime());
      dateCal.add(Calendar.DAY_OF_MONTH, 1);
      dateKeys.add(date);
    }
  }

  private int weekdayOffset(int dayOfWeek) {
    List<Integer> weekdays = new ArrayList<>();
    Calendar cal = Calendar.getInstance();
    // The stored first weekday defaults to Sunday. With Monday first, a month that starts on a
    // Wednesday gets offset 2.
    int firstDay = (int) AppUtils.loadLong(context, "POINT_FIRST_OF_WEEK", Calendar.SUNDAY);

    cal.set(Calendar.DAY_OF_WEEK, firstDay);

    for (int i = 0; i < 7; ++i) {
      weekdays.add(cal.get(Calendar.DAY_OF_WEEK));
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }

    return weekdays.indexOf(dayOfWeek);
  }

  /**
   * Copies the month, so the caller's calendar can change freely afterwards. The copy is moved to
   * day 1, because its weekday is taken as the weekday of the first.
   */
  public void setMonth(Calendar month, boolean activityOnly) {
    displayedMonth = (Calendar) month.clone();
    displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
    buildGrid(activityOnly);
  }

  private int previousMonthLength() {
    // Decide if previous month is in previous year
    if (displayedMonth.get(Calendar.MONTH) == displayedMonth.getActualMinimum(Calendar.MONTH)) {
      // In the year's first month, the previous month is the last month of the year before.
      gridStart.set(displayedMonth.get(Calendar.YEAR) - 1,
              displayedMonth.getActualMaximum(Calendar.MONTH), 1);
    } else {
      // gridStart is on day 1 here, so stepping the month back cannot roll over into another
      // month.
      gridStart.set(Calendar.MONTH, displayedMonth.get(Calendar.MONTH) - 1);
    }

    return gridStart.getActualMaximum(Calendar.DAY_OF_MONTH);
  }
}
