/*
 * Shows and edits a user's gender, weight, birthday and height, and draws a BMI gauge once those
 * are complete. Each click handler opens a picker dialog, writes the chosen value into the shared
 * goal or weight object and calls refreshViews to redraw. The weight and height handlers also post
 * an IndexEvent on the default EventBus. While the fragment is started it listens for IndexEvent:
 * index 1 redraws, and index 12 saves goal and weight when the form is complete, then posts index
 * 14; an incomplete form gets a red snackbar instead. refreshViews draws nothing while goal or
 * weight is null.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.BmiSesameView;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;

public class InitMainCurrentFragment extends Fragment {

  /**
   * goal holds gender, birthday (as a yyyyMMdd int) and height, in cm or inches depending on the
   * height unit. weight holds the weight value.
   */
  private Goal goal;
  private Weight weight;
  private BmiSesameView bmiView;
  /**
   * Created in onCreateView and used for weight and cm heights, so 72.456 shows as 72.46 and 70.0
   * shows as 70.
   */
  private DecimalFormat decimalFormat;
  /**
   * Example: picking 12 May 1990 arrives as month 4 and is stored as 1990 * 10000 + 5 * 100 + 12 =
   * 19900512.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      // Stored as a yyyyMMdd number; month is zero-based here.
      goal.setBirthday(year * 10000 + (month + 1) * 100 + dayOfMonth);
      refreshViews();
    }
  };
  /**
   * Gender choice held while the gender dialog is open; 0 indexes the male item and 1 the female
   * item.
   */
  int genderIndex;

  @BindView(R.id.layout)
  View containerView;

  @BindView(R.id.gender_value)
  TextView genderView;

  @BindView(R.id.weight_value)
  TextView weightView;

  @BindView(R.id.birthday_value)
  TextView birthdayView;

  @BindView(R.id.height_value)
  TextView heightView;

  @Override
  @SuppressLint("InflateParams")
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the root's layout parameters are not resolved against a
    // container; the lint warning for this is suppressed.
    View mainView = inflater.inflate(R.layout.init_main_current, null);

    // Binding must come before refreshViews, which writes to the bound text views.
    ButterKnife.bind(this, mainView);

    bmiView = mainView.findViewById(R.id.sesame_view);

    decimalFormat = new DecimalFormat("#.##");

    // Fills the rows from goal and weight immediately; it returns early while either is null.
    refreshViews();
    tintIcons(mainView);

    return mainView;
  }

  /**
   * Tints the four edit icons with one color. Any failure, such as a missing icon view, is printed
   * and swallowed so that view creation still completes.
   */
  private void tintIcons(View mainView) {
    try {
      ImageView heightIcon = mainView.findViewById(R.id.ic_height_edit);
      heightIcon.setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);

      ImageView weightIcon = mainView.findViewById(R.id.ic_weight_edit);
      weightIcon.setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);

      ImageView genderIcon = mainView.findViewById(R.id.ic_gender_edit);
      genderIcon.setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);

      ImageView birthdayIcon = mainView.findViewById(R.id.ic_birthday_edit);
      birthdayIcon.setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Events are received only between onStart and onStop; an IndexEvent posted while the fragment
    // is stopped is not handled here.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // Unregisters before super.onStop, so no event is handled during the rest of stopping.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * EventBus calls methods with this name on the main thread, so this method may touch views
   * directly.
   */
  public void onEventMainThread(IndexEvent evt) {
    int index = evt.getIndex();

    if (index == 1) {
      refreshViews();
    } else if (index == 12) {
      // Saving happens only when goal reports itself filled and the weight is positive. The same
      // check gates the BMI gauge.
      if (isFormValid()) {
        goal.save();
        // Sync is reset to 0.0 before saving. The date-based delete runs before save, so it cannot
        // remove the record just written.
        weight.setSync(0.0);
        WeightRepository.deleteByDate(weight.getDateAdded());
        weight.save();
        // Index 14 is posted only after both saves have returned.
        EventBus.getDefault().post(new IndexEvent(14));
      } else {
        // Incomplete form: a long red snackbar is shown on the bound layout and nothing is saved.
        Snackbar snackbar = Snackbar.make(containerView, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
      }
    }
  }

  @OnClick(R.id.weight_edit)
  public void clickWeight() {
    // The picker is hosted in the child fragment manager, so it is tied to this fragment's
    // lifetime.
    NumberPickerBuilder picker = new NumberPickerBuilder().setFragmentManager(getChildFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
    picker.setLabelText(UnitUtils.getWeightUnit());
    picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
      @Override
      public void onDialogNumberSet(int referenceId, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        // fullNumber carries the whole entered value, decimals included; number and decimal are
        // not used.
        weight.setWeight(fullNumber.doubleValue());
        refreshViews();
        EventBus.getDefault().post(new IndexEvent(2));
      }
    });
    // A minimum of 1, with the sign button hidden, keeps entries positive, so refreshViews shows
    // them instead of --.
    picker.setMinNumber(new BigDecimal(1));
    picker.setPlusMinusVisibility(View.INVISIBLE);
    picker.show();
  }

  @OnClick(R.id.birthday_value)
  public void clickBirthday() {
    // Without a goal there is nowhere to store the date, so no dialog opens.
    if (goal == null)
      return;
    Calendar calendar = Calendar.getInstance();

    // A stored birthday is parsed back from its yyyyMMdd digits to preselect it; otherwise the
    // dialog opens on today's date.
    if (goal.getBirthday() > 0) {
      calendar.setTime(AppUtils.parseDate(String.valueOf(goal.getBirthday()), "yyyyMMdd"));
    }
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
    int yearIndex = calendar.get(Calendar.YEAR);
    int monthIndex = calendar.get(Calendar.MONTH);
    int dayIndex = calendar.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), dateSetListener, yearIndex, monthIndex, dayIndex);
    dateDialog.show();
  }

  @OnClick(R.id.height_edit)
  public void clickHeight() {
    // Metric height uses a decimal number picker; other units go to the feet and inch wheels. Both
    // paths post IndexEvent 3 after storing the value.
    if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
      NumberPickerBuilder picker = new NumberPickerBuilder().setFragmentManager(getChildFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
      picker.setLabelText(UnitUtils.getLengthUnit());
      picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
        @Override
        public void onDialogNumberSet(int referenceId, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
          goal.setHeight(fullNumber.doubleValue());
          refreshViews();
          EventBus.getDefault().post(new IndexEvent(3));
        }
      });
      picker.setMinNumber(new BigDecimal(1));
      picker.setPlusMinusVisibility(View.INVISIBLE);
      picker.show();
    } else {
      showHeightPicker();
    }
  }

  @OnClick(R.id.gender_value)
  public void clickGender() {
    // The stored gender preselects its item. A negative stored value gives a checked index below
    // zero, so no item starts checked.
    genderIndex = (int) goal.getGender();
    final String[] items = {getString(R.string.label_male), getString(R.string.label_female)};
    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
    b.setTitle(R.string.label_gender);

    // Tapping an item only updates genderIndex. goal changes on OK, and Cancel leaves it as it
    // was.
    b.setSingleChoiceItems(items, genderIndex, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int index) {
        genderIndex = index;
      }
    }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        goal.setGender(genderIndex);
        dialog.dismiss();
        refreshViews();
      }
    }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    b.show();
  }

  // Feet/inch picker; the height is kept in inches
  private void showHeightPicker() {
    // With no stored height, the wheels start at the inch value of 160 cm. The value is rounded
    // before it is split, so 70.4 inches becomes 70, which gives 5 feet and 10 inches.
    double value = goal.getHeight() > 0 ? goal.getHeight() : AppUtils.cmToInch(160.0);
    int feet = (int) (Math.round(value) / 12);
    int inch = (int) (Math.round(value) % 12);

    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.height_picker, null);
    final AbstractWheel feetNumber = contentView.findViewById(R.id.feet);
    // The feet wheel shows 1 to 9, so its item position is feet minus 1. The inch wheel shows 0 to
    // 11, so its position equals the inch count.
    NumericWheelAdapter feetAdapter = new NumericWheelAdapter(getActivity(), 1, 9);
    feetNumber.setViewAdapter(feetAdapter);
    feetNumber.setCyclic(true);
    feetNumber.setCurrentItem(feet - 1);

    final AbstractWheel inchNumber = contentView.findViewById(R.id.inch);
    NumericWheelAdapter inchAdapter = new NumericWheelAdapter(getActivity(), 0, 11);
    inchNumber.setViewAdapter(inchAdapter);
    inchNumber.setCyclic(true);
    inchNumber.setCurrentItem(inch);

    // Not cancelable, so back or outside taps do not close the dialog; only OK or Cancel do.
    AlertDialog.Builder b = new AlertDialog.Builder(AppUtils.getDialogContext(getActivity()));
    b.setView(contentView);
    b.setTitle(R.string.label_height).setCancelable(false)
        .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Reverses the mapping: positions 4 and 10 give 5 * 12 + 10 = 70 inches.
            int feetValue = feetNumber.getCurrentItem() + 1;
            int inValue = inchNumber.getCurrentItem();

            goal.setHeight(feetValue * 12 + inValue);
            dialog.dismiss();
            refreshViews();
            EventBus.getDefault().post(new IndexEvent(3));
          }
        }).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });
    b.show();
  }

  private void refreshViews() {
    if (weight == null || goal == null) {
      return;
    }
    // Unset values show as --: a gender below 0, or a weight, birthday or height of 0 or less.
    genderView.setText(goal.getGender() >= 0 ? goal.getGenderLabel(getActivity()) : "--");
    weightView.setText(weight.getWeight() > 0 ? decimalFormat.format(weight.getWeight()) : "--");
    birthdayView.setText(goal.getBirthday() > 0 ? AppUtils.formatDate(goal.getBirthday()) : "--");

    if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
      heightView.setText(goal.getHeight() > 0 ? decimalFormat.format(goal.getHeight()) : "--");
    } else {
      heightView.setText(goal.getHeight() > 0 ? AppUtils.formatHeightImperial(UnitUtils.convertHeight(goal.getHeight())) : "--");
    }

    // The gauge updates only when the form is complete; otherwise it keeps whatever it last
    // showed.
    if (isFormValid()) {
      double bmi = weight.getBMI(goal);

      // The healthy range under the gauge is the pair of weights that give BMI 18.8 and 24.99 at
      // the stored height, each followed by the weight unit.
      double bmiMin = AppUtils.weightForBmi(goal.getHeight(), 18.8);
      double bmiMax = AppUtils.weightForBmi(goal.getHeight(), 24.99);
      String bmiRange = getString(R.string.label_healthy_range) + ": " + AppUtils.formatNumber(bmiMin) + " "
          + UnitUtils.getWeightUnit() + " - " + AppUtils.formatNumber(bmiMax) + " " + UnitUtils.getWeightUnit();

      // BMI is passed in tenths and truncated, so 22.47 becomes 224.
      bmiView.setBmi((int) (bmi * 10), bmiRange);
    }
  }

  /**
   * Expects goal and weight to be non-null.
   */
  private boolean isFormValid() {
    return goal.isFilled() && weight.getWeight() > 0;
  }


}
