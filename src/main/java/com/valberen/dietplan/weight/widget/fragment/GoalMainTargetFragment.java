/*
 * Shows and edits the user's weight goal: a target weight, a target date and an on/off switch.
 * onCreateView binds the layout, loads one Goal and themes the views. The click handlers and the
 * date listener then change that same Goal, save it and call updateViews to redraw. Whether the
 * goal is on is kept in the PARAM_GOAL_ENABLE preference, which defaults to true, not in Goal.
 * That flag sets both the radio buttons and whether the detail section is shown.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GoalMainTargetFragment extends Fragment {

  @BindView(R.id.container)
  View contentView;
  @BindView(R.id.msg_content)
  TextView descView;
  @BindView(R.id.img_weight_setup)
  ImageView imgWeight;
  @BindView(R.id.weight_value)
  TextView weightView;
  @BindView(R.id.segment)
  SegmentedGroup segment;
  @BindView(R.id.enable)
  RadioButton btnEnable;
  @BindView(R.id.disable)
  RadioButton btnDisable;
  @BindView(R.id.detail_layout)
  View detailLayoutView;
  @BindView(R.id.date_desc)
  TextView dateDescView;
  @BindView(R.id.date)
  TextView dateView;
  /**
   * Loaded once per view creation and shared by every handler, and each handler saves its change
   * right away.
   */
  private Goal goal;

  private DatePickerDialog.OnDateSetListener dateSetListener;
  /**
   * Makes the automatic date estimate in clickWeight happen at most once per fragment instance; it
   * starts false and is never reset.
   */
  private boolean dateAutoSet;

  @Override
  @SuppressLint("InflateParams")
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.goal_main_target, null);
    // Binding must come before applyTheme and updateViews, because both use the bound fields.
    ButterKnife.bind(this, rootView);
    goal = GoalQuery.getGoal();
    // The picker passes a zero-based month, which is what Calendar.set expects, so it is used
    // unchanged.
    dateSetListener = (view, year, month, day) -> {
      Calendar picked = Calendar.getInstance();
      picked.set(year, month, day);
      goal.setTargetDate(AppUtils.toDateValue(picked.getTime()));
      goal.save();
      updateViews();
    };
    applyTheme();
    updateViews();
    return rootView;
  }

  private void applyTheme() {
    segment.setTintColor(
        ThemeUtils.getLightBackgroundColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)),
        ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
    int currentTheme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
    int lightAccentColor = ThemeUtils.getLightAccentColor(currentTheme);
    imgWeight.setColorFilter(lightAccentColor, PorterDuff.Mode.SRC_ATOP);
    descView.setTextColor(lightAccentColor);
    dateDescView.setTextColor(lightAccentColor);
    contentView.setBackgroundColor(ThemeUtils.getPrimaryColor(currentTheme));
  }

  private void updateViews() {
    updateEnableState();

    boolean goalEnable = AppUtils.getBoolean(getContext(), "PARAM_GOAL_ENABLE", true);
    // When the goal is off, the radio buttons and detail visibility are still updated above, but
    // the weight and date texts are left as they were.
    if (!goalEnable) return;

    // Zero or negative values count as not set and show as a dash.
    weightView.setText(goal.getTargetWeight() > 0 ? AppUtils.formatNumber(goal.getTargetWeight()) : "--");
    dateView.setText(goal.getTargetDate() > 0 ? AppUtils.formatDate(goal.getTargetDate()) : "--");
  }

  private void updateEnableState() {
    boolean enable = AppUtils.getBoolean(getContext(), "PARAM_GOAL_ENABLE", true);
    btnEnable.setChecked(enable);
    btnDisable.setChecked(!enable);
    detailLayoutView.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.goal_layout)
  public void clickWeight() {
    NumberPickerBuilder npb = new NumberPickerBuilder()
        .setFragmentManager(getChildFragmentManager())
        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
    npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
      @Override
      public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        goal.setTargetWeight(fullNumber.doubleValue());

        // Estimates a date only when none is set and no estimate was made earlier in this
        // fragment. The cast drops the fraction, so a quotient of 70.9 gives a date 70 days from
        // today. A new weight equal to the current one gives today.
        if (!dateAutoSet && goal.getTargetDate() == 0) {
          Weight currentWeight = WeightRepository.getLatestWeight();
          double diffWeight = AppUtils.subtract(goal.getTargetWeight(), currentWeight.getWeight());
          // days needed at a fixed daily weight change
          int days = (int) AppUtils.divide(Math.abs(diffWeight), 0.064285);
          Calendar cal = Calendar.getInstance();
          cal.add(Calendar.DAY_OF_YEAR, days);
          goal.setTargetDate(AppUtils.toDateValue(cal.getTime()));
          dateAutoSet = true;
        }
        goal.save();

        updateViews();
      }
    });

    // A minimum of 1 and a hidden sign button keep the target weight positive.
    npb.setMinNumber(new BigDecimal(1));
    npb.setPlusMinusVisibility(View.INVISIBLE);
    npb.show();
  }

  @OnClick(R.id.date_layout)
  public void clickDate() {
    Calendar calendar = Calendar.getInstance();
    // With no date set the picker opens on today; otherwise the stored value is read back in
    // yyyyMMdd form.
    if (goal.getTargetDate() > 0) {
      calendar.setTime(AppUtils.parseDate("" + goal.getTargetDate(), "yyyyMMdd"));
    }
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DATE);
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener,
        year, month, day);
    dialog.show();
  }

  @OnClick(R.id.enable)
  public void clickEnable() {
    AppUtils.putBoolean(getContext(), "PARAM_GOAL_ENABLE", true);
    // Enabling fills in missing values. A weight of zero or less becomes the healthy-range
    // midpoint, and a target date not later than today's value is moved to 30 days ahead.
    if (goal.getTargetWeight() <= 0) {
      goal.setTargetWeight(computeHealthyWeight());
      goal.save();
    }
    if (goal.getTargetDate() <= AppUtils.getToday()) {
      goal.setTargetDate(AppUtils.toDateValue(new DateTime().plusDays(30).toDate()));
      goal.save();
    }
    updateViews();
    detailLayoutView.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.disable)
  public void clickDisable() {
    AppUtils.putBoolean(getContext(), "PARAM_GOAL_ENABLE", false);
    // Only the preference and visibility change, and the stored target weight and date stay, so
    // enabling again shows them.
    detailLayoutView.setVisibility(View.GONE);
  }

  /**
   * @return the middle of the weights for BMI 18.8 and 24.99, or 0 on failure
   */
  private double computeHealthyWeight() {
    try {
      // For example, weights of 54 and 72 at the two BMI bounds give a sum of 126 and a result of
      // 63. A 0 from a failure is stored by clickEnable as the target weight and then shown as a
      // dash.
      double diffWeight = AppUtils.add(AppUtils.weightForBmi(goal.getHeight(), 18.8), AppUtils.weightForBmi(goal.getHeight(), 24.99));
      diffWeight = AppUtils.divide(diffWeight, 2.0);
      return diffWeight;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
}
