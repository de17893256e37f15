/*
 * Lets the user pick the day weight tracking starts, shown as a weekday-and-date line and a year
 * line. The shown date comes from the first stored weight. Picking a date stores it under
 * PARAM_FIRST_DATE, may add a weight entry for today, and then re-reads the first weight to
 * refresh the text. One shared formatter is given a new pattern before each use, so those calls
 * must stay in that order.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GoalMainStartFragment extends Fragment {
    @BindView(R.id.container)
    View contentView;
    @BindView(R.id.layout_day_date_setup)
    TextView textDayDate;
    @BindView(R.id.text_year_date_setup)
    TextView textYearDate;
    @BindView(R.id.msg_content)
    TextView textMessage;
    @BindView(R.id.img_date_setup)
    ImageView imgDate;

    private DateTime selectedDate;
    /**
     * One formatter reused for every text; its pattern is replaced before each format call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.goal_main_start, null);
        ButterKnife.bind(this, contentView);
        applyTheme();
        refreshDateText();
        return contentView;
    }

    /**
     * Theme errors are caught and printed, so the screen still appears with its layout colours.
     */
    private void applyTheme() {
        try {
            int curTheme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
            contentView.setBackgroundColor(ThemeUtils.getPrimaryColor(curTheme));
            curTheme = ThemeUtils.getLightAccentColor(curTheme);
            textMessage.setTextColor(curTheme);
            imgDate.setColorFilter(curTheme, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshDateText() {
        // Resets the selected date from the first stored weight on every refresh, so at least one
        // weight entry must exist.
        selectedDate = new DateTime(WeightRepository.getFirstWeight(getActivity()).getDateAddedValue());
        dateFormat.applyLocalizedPattern("EEE, MMM d");
        textDayDate.setText(dateFormat.format(selectedDate.toDate()));
        dateFormat.applyLocalizedPattern("yyyy");
        textYearDate.setText(dateFormat.format(selectedDate.toDate()));
        dateFormat.applyLocalizedPattern("hh:mm aaa");
    }

    @OnClick(R.id.layout_date_setup)
    public void clickDate(){
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based while DateTime.withDate expects 1 to 12, hence
                // the added one; the time of day is kept from the previous value.
                selectedDate = selectedDate.withDate(year, monthOfYear + 1, dayOfMonth);
                long newStartDay = AppUtils.toDateValue(selectedDate.toDate());
                AppUtils.setLong(getContext(), "PARAM_FIRST_DATE", newStartDay);
                // Starting today without an entry: copy the latest weight to today
                if (AppUtils.getToday() == newStartDay) {
                    // An entry already saved for today is kept; otherwise a new one copies the
                    // weight of the latest entry, which is read directly.
                    if (WeightRepository.getByDate(newStartDay) == null) {
                        Weight weightToSave = new Weight();
                        weightToSave.weight = WeightRepository.getLatestWeight().weight;
                        weightToSave.setDateAdded(newStartDay);
                        weightToSave.save();
                    }
                }
                refreshDateText();
            }
        };

        // The picker opens on the current start date and, capped at the present moment, cannot
        // select a future day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate.toDate());
        DatePickerDialog dialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), listener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

}
