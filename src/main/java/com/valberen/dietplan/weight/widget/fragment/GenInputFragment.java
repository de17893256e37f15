/*
 * Records one named value of the Weight entry for a chosen day. The host must call setKeyAndHint
 * before the view is created; onCreateView then loads the entry for the calendar's day, which is
 * today by default, and shows its date and current value. Picking a date reloads the entry and
 * refreshes the views. Saving writes the typed number under valueKey and closes the activity, or
 * shows a red snackbar if the number is not positive.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GenInputFragment extends Fragment {
  @BindView(R.id.year)
  TextView yearText;

  @BindView(R.id.date)
  TextView dateText;

  @BindView(R.id.input_text)
  AppCompatEditText inputText;

  @BindView(R.id.container)
  View containerView;

  /**
   * The day being edited; it starts at the current moment and changes only through the date
   * picker.
   */
  private Calendar calendar = Calendar.getInstance();

  /**
   * One formatter serves both patterns; updateViews sets the pattern again before each format
   * call.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat();

  /**
   * Entry for the selected day; when none is stored, it is a new unsaved Weight dated that day.
   */
  private Weight weight;

  private String hintText;
  private String valueKey;

  private DatePickerDialog.OnDateSetListener dateSetListener =
          new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
              calendar.set(Calendar.YEAR, year);
              calendar.set(Calendar.MONTH, month);
              calendar.set(Calendar.DAY_OF_MONTH, day);

              loadWeight();
              updateViews();
            }
          };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.gen_input, container, false);
    ButterKnife.bind(this, view);

    if (TextUtils.isEmpty(valueKey)) {
      getActivity().finish();
    }
    int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
    containerView.setBackgroundResource(ThemeUtils.getDashboardRes(theme));
    loadWeight();
    updateViews();

    inputText.setHint(hintText);
    inputText.setHintTextColor(ThemeUtils.getRippleColor(theme));

    return view;
  }

  private void loadWeight() {
    // The same converted time is used both for the lookup and as the date of a new entry.
    long time = AppUtils.toDateValue(calendar.getTime());

    weight = WeightRepository.getByDate(time);
    if (weight == null) {
      weight = new Weight();
      weight.setDateAdded(time);
    }
  }

  private void updateViews() {
    // The year line and the month-day-weekday line are both formatted from the same calendar time.
    dateFormat.applyLocalizedPattern("yyyy");
    yearText.setText(dateFormat.format(calendar.getTime()));
    dateFormat.applyLocalizedPattern("MMM d EEE");
    dateText.setText(dateFormat.format(calendar.getTime()));
    // A stored value of zero or less shows as an empty box, so the hint appears instead.
    inputText.setText(weight.getValue(valueKey) > 0 ? AppUtils.formatNumber(weight.getValue(valueKey)) : "");


  }

  public void setKeyAndHint(String key, String hint) {
    valueKey = key;
    hintText = hint;
  }

  @OnClick(R.id.btn_save)
  public void clickSave() {
    // Empty text, text that does not parse, and zero or negative numbers all leave inputValue at 0
    // or less and end in the red snackbar; for example, "abc" stays 0 and "-2" parses to -2.
    String val = inputText.getText() != null ? inputText.getText().toString() : "";
    double inputValue = 0;
    try {
      inputValue = Double.valueOf(val);
    } catch (Exception e) {
    }
    if (inputValue > 0) {
      weight.setValue(valueKey, inputValue);
      weight.save();
      Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
      getActivity().finish();
    } else {
      Snackbar snackbar = Snackbar.make(containerView, R.string.msg_data_empty,
              Snackbar.LENGTH_LONG);
      snackbar.getView()
              .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
      snackbar.show();
    }
  }

  @OnClick(R.id.date_layout)
  public void clickDate() {
    // The picker opens on the selected day; Calendar.MONTH is zero-based, which is the same
    // convention onDateSet hands back, so no offset is needed.
    DatePickerDialog datePickerDialog =
            new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
    datePickerDialog.show();
  }
}
