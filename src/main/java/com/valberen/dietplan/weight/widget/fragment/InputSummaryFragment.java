/*
 * Fills a before-and-after summary from the latest and previous weight entries returned by
 * WeightRepository: dates, values, a BMI line based on the goal height, and the change shown in a
 * coloured progress box. onCreateView first looks up the views, then reads the goal and the
 * latest, previous and first weights to fill them. Both steps run inside one try, so a failure
 * only prints its stack trace. The box colour shows whether the change moves toward the goal
 * target, and the done button posts an OffsetEvent over EventBus.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

/**
 * Summary Input View
 */
public class InputSummaryFragment extends Fragment {
    private TextView beforeDateView, beforeValueView, beforeDetailView;
    private TextView todayDateView, todayValueView, todayDetailView;
    private TextView progressValueView;
    private View progressView;
    private TextView continueButton;

    /**
     * Up to two decimals with trailing zeros dropped, e.g. 72.50 becomes 72.5 and 72.0 becomes 72.
     */
    private DecimalFormat formatter = new DecimalFormat("#.##");
    private Goal goal;
    /**
     * targetWeight holds the weight from getFirstWeight, used as the starting point for the colour
     * check.
     */
    private Weight targetWeight, todayWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_input, container, false);

        // Any exception while binding is printed, and the inflated view is still returned showing
        // whatever was set before the failure.
        try {
            bindViews(view);
            bindData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void bindViews(View view) {
        todayDateView = view.findViewById(R.id.id_today_date);
        todayValueView = view.findViewById(R.id.id_today_value);
        todayDetailView = view.findViewById(R.id.id_today_detail);

        beforeDateView = view.findViewById(R.id.id_before_date);
        beforeValueView = view.findViewById(R.id.id_before_value);
        beforeDetailView = view.findViewById(R.id.id_before_detail);

        progressValueView = view.findViewById(R.id.id_progress_value);
        continueButton = view.findViewById(R.id.btn_continue);
        progressView = view.findViewById(R.id.id_progress_view);

        View doneButton = view.findViewById(R.id.btn_done);
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OffsetEvent(30));
                }
            });
        }

        applyTypeface(view);
    }

    private void bindData() {

        goal = GoalQuery.getGoal();
        todayWeight = WeightRepository.getLatestWeight();

        todayDateView.setText(AppUtils.formatDate(todayWeight.getDateAdded()));
        todayValueView.setText(formatter.format(todayWeight.getWeight()));
        double bmi = AppUtils.calculateBmi(goal.getHeight(), todayWeight.getWeight());
        // A fat value of zero or below shows as --, which buildSummary then leaves out of the
        // detail line.
        String fat = todayWeight.getFat() > 0 ? todayWeight.getFat() + "%" : "--";
        String detail = buildSummary(bmi, fat);
        todayDetailView.setText(detail);

        Weight beforeWeight = WeightRepository.getPreviousWeight();
        beforeDateView.setText(AppUtils.formatDate(beforeWeight.getDateAdded()));
        beforeValueView.setText(formatter.format(beforeWeight.getWeight()));
        bmi = AppUtils.calculateBmi(goal.getHeight(), beforeWeight.getWeight());
        fat = beforeWeight.getFat() > 0 ? beforeWeight.getFat() + "%" : "--";
        detail = buildSummary(bmi, fat);
        beforeDetailView.setText(detail);


        // A positive change gets a leading "+ "; zero and negative values are formatted as is,
        // e.g. 1.234 gives "+ 1.23" and -0.5 gives "-0.5".
        progressValueView.setText((todayWeight.getProgress() > 0 ? "+ " : "") + formatter.format(todayWeight.getProgress()));

        //set progress color
        targetWeight = WeightRepository.getFirstWeight();
        int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        // Accent means the change heads toward the target: either the target is above the first
        // weight and progress is not a loss, or the target is below it and progress is not a gain.
        // For example, with first 80 and target 70, progress -1.5 gives accent and +0.5 gives red.
        // A target equal to the first weight always gives red.
        if ((goal.getTargetWeight() > targetWeight.getWeight() && todayWeight.getProgress() >= 0)
                || (goal.getTargetWeight() < targetWeight.getWeight() && todayWeight.getProgress() <= 0)) {
            progressView.setBackgroundColor(ThemeUtils.getAccentColor(theme));
        } else {
            progressView.setBackgroundColor(Color.rgb(231, 76, 60));
        }

        //set button color
        continueButton.setTextColor(ThemeUtils.getStatusBarColor(theme));
    }

    private String buildSummary(double bmi, String fat) {
        // The BMI is appended unformatted. The fat part is added only when fat is not the --
        // placeholder, giving e.g. the BMI label, 22.5, then the fat label directly followed by
        // 18.5%.
        String detail = getString(R.string.label_bmi) + " " + bmi;
        if (!"--".equalsIgnoreCase(fat))
            detail += " " + getString(R.string.label_fat) + fat;
        return detail;
    }

    private void applyTypeface(View view) {
        Typeface typeface = AppUtils.getTypeface(getActivity());

        ((TextView) view.findViewById(R.id.id_before)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.id_before_value)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.id_before_detail)).setTypeface(typeface);

        ((TextView) view.findViewById(R.id.id_today_date)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.id_today)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.id_today_detail)).setTypeface(typeface);

        ((TextView) view.findViewById(R.id.id_progress_value)).setTypeface(typeface);
    }
}
