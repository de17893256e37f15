/*
 * Edits the points settings: the daily allowance, the weekly allowance and the first day of the
 * week. An allowance is entered in a number picker whose result passes through applyPickedValue to
 * the matching save method; the weekday is chosen in a single-choice alert dialog. Each save
 * writes to AppUtils storage, posts MapEvent 212 and calls refreshValues, which reads the stored
 * values back into the three text views.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class PointSettingFragment extends Fragment {

	@BindView(R.id.allowance_daily_value) TextView allowanceDailyView;
	@BindView(R.id.allowance_weekly_value) TextView allowanceWeeklyView;
	@BindView(R.id.first_week_value) TextView firstDayWeekView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.point_setting, container, false);
		ButterKnife.bind(this, view);

		styleTitles(view);

		refreshValues();
		return view;
	}

	private void refreshValues() {
		// Callbacks can arrive after the fragment has left its activity. Without an activity there
		// is no context to load values from, so nothing is refreshed.
		if (getActivity() == null)
			return;

		long dailyAllowance = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_DAILY", 0L);
		long weeklyAllowance = AppUtils.loadLong(getActivity(), "POINT_ALLOWANCE_WEEKLY", 0L);

		allowanceDailyView.setText(String.valueOf(dailyAllowance));
		allowanceWeeklyView.setText(String.valueOf(weeklyAllowance));

		// The stored day uses Calendar numbering, from 1 (SUNDAY) to 7 (SATURDAY). Setting
		// DAY_OF_WEEK moves today's date to that weekday, so only the weekday name is formatted.
		// When no day is stored, PointSettings supplies the default.
		Calendar calendar = Calendar.getInstance();
		int calDay = (int) AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK",
			PointSettings.getFirstDayOfWeek(getActivity()));
		calendar.set(Calendar.DAY_OF_WEEK, calDay);
		firstDayWeekView.setText(AppUtils.formatDayOfWeek(calendar.getTime()));
	}

	@OnClick(R.id.allowance_daily)
	public void clickAllowanceDaily () {
		showDecimalPicker(this::saveDailyAllowance);
	}

	private void saveDailyAllowance(double allowance) {
		// The picker value arrives already truncated, so an entry of 0.5 becomes 0 and is ignored
		// just like zero, while 25.9 is saved as 25.
		if (allowance <= 0)
			return;

		// The value is written both under the AppUtils key that refreshValues reads and through
		// PointSettings.
		AppUtils.saveLong(getActivity(), "POINT_ALLOWANCE_DAILY", (long) allowance);
		PointSettings.setDailyAllowance(getActivity(), (long) allowance);
		Toast.makeText(getActivity(), "The change is just applied within the current period.", Toast.LENGTH_SHORT).show();
		MapEvent.post(212);
		refreshValues();
	}

	@OnClick(R.id.allowance_weekly)
	public void clickAllowanceWeekly () {
		showDecimalPicker(this::saveWeeklyAllowance);
	}

	private void saveWeeklyAllowance(double allowance) {
		if (allowance <= 0)
			return;

		AppUtils.saveLong(getActivity(), "POINT_ALLOWANCE_WEEKLY", (long) allowance);
		PointSettings.setWeeklyAllowance(getActivity(), (long) allowance);
		Toast.makeText(getActivity(), "The change is just applied within the current period.", Toast.LENGTH_SHORT).show();
		MapEvent.post(212);
		refreshValues();
	}

	@OnClick(R.id.first_week)
	public void clickFirstWeek () {
		Calendar calendar = Calendar.getInstance();
		// Row i holds the name for DAY_OF_WEEK i + 1, so list positions 0 to 6 correspond to
		// stored values 1 to 7.
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			calendar.set(Calendar.DAY_OF_WEEK, i + 1);
			days[i] = AppUtils.formatDayOfWeek(calendar.getTime());
		}

		// The stored value is turned back into a row index: a stored 3 checks row 2. The default
		// of 1 checks the first row.
		long firstOfWeek = AppUtils.loadLong(getActivity(), "POINT_FIRST_OF_WEEK", 1L);

		new AlertDialog.Builder(getActivity())
			.setSingleChoiceItems(days, (int) firstOfWeek - 1, null)
			.setPositiveButton(R.string.label_ok, this::onFirstWeekSelected)
			.show();
	}

	private void onFirstWeekSelected(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The checked row is read only when OK is pressed, since the dialog has no selection
		// listener. Saving row + 1 restores Calendar numbering, so row 0 is stored as 1.
		int selectedRow = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
		AppUtils.saveLong(getActivity(), "POINT_FIRST_OF_WEEK", selectedRow + 1);
		refreshValues();
		MapEvent.post(212);
	}

	private void showDecimalPicker(ValueCallback callback) {
		// Requires the fragment to be attached, because the picker is shown through the activity's
		// support fragment manager.
		NumberPickerBuilder npb = new NumberPickerBuilder()
			.setFragmentManager(getActivity().getSupportFragmentManager())
			.setStyleResId(R.style.BetterPickersDialogFragment_Light);

		npb.addNumberPickerDialogHandler((int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) ->
			applyPickedValue(callback, reference, number, decimal, isNegative, fullNumber));
		// A minimum of 0 and a hidden plus/minus button keep negative entries out. Zero can still
		// be entered, and the save methods reject it.
		npb.setMinNumber(new BigDecimal(0));
		npb.setPlusMinusVisibility(View.INVISIBLE);
		npb.show();
	}

	private static void applyPickedValue(ValueCallback callback, int refId, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
		// Only fullNumber is used. intValue drops the fraction, so an entry of 12.75 reaches the
		// save method as 12.
		callback.action(fullNumber.intValue());
	}

	/** Applies fonts to the setting titles and values */
	private void styleTitles(View view) {
		FontManager.applyMuseoSlab(view.findViewById(R.id.allowance_title));
		FontManager.applyAsapRegular(view.findViewById(R.id.allowance_daily_title));
		FontManager.applyAsapRegular(view.findViewById(R.id.allowance_daily_value));
		FontManager.applyAsapRegular(view.findViewById(R.id.allowance_weekly_title));
		FontManager.applyAsapRegular(view.findViewById(R.id.allowance_weekly_value));
		FontManager.applyMuseoSlab(view.findViewById(R.id.general_title));
		FontManager.applyAsapRegular(view.findViewById(R.id.first_week_title));
		FontManager.applyAsapRegular(view.findViewById(R.id.first_week_value));
	}
}
