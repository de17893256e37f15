/*
 * Shows a compact profile summary: age, number of weight records, height and a gender icon. Any of
 * the three rows opens ProfileActivity. The values are reloaded from storage on every resume, so
 * edits made in that activity appear when the user returns. The top banner takes the theme's
 * primary colour.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.ProfileActivity;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.DecimalFormat;

public class ProfileOverviewFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.records_value)
    TextView recordsValue;
    @BindView(R.id.ic_gender)
    ImageView icGender;
    @BindView(R.id.height_value)
    TextView heightValue;
    @BindView(R.id.age_value)
    TextView ageValue;
    @BindView(R.id.gender_layout)
    View genderLayout;
    @BindView(R.id.height_layout)
    View heightLayout;
    @BindView(R.id.age_layout)
    View ageLayout;
    @BindView(R.id.up_banner)
    View upBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_overview, container, false);

        // Binding must come first; the click listeners and the banner colour are set on the bound
        // fields.
        ButterKnife.bind(this, view);
        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);

        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int actionBarColor = ThemeUtils.getPrimaryColor(theme);
        upBanner.setBackgroundColor(actionBarColor);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here rather than in onCreateView picks up changes made while another screen
        // was in front.
        refreshStats();
    }

    /**
     * Reads the Goal and the record count fresh each time, with nothing cached in fields. If
     * anything in the block throws, every value falls back to "--" and the gender icon is hidden.
     */
    private void refreshStats() {
        try {
            Goal goal = GoalQuery.getGoal();
            ageValue.setText(String.valueOf(AppUtils.formatNumber(AppUtils.calculateAge(goal.getBirthday()))));
            recordsValue.setText(String.valueOf(WeightRepository.countAll()));
            if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
                // In centimetre mode the height is formatted with up to two decimals, for example
                // 172.456 becomes "172.46"; a zero or negative height shows "--".
                heightValue.setText(goal.getHeight() > 0 ? new DecimalFormat("#.##").format(goal.getHeight()) : "--");
            } else {
                heightValue.setText(goal.getHeight() > 0 ? AppUtils.formatHeightImperial(UnitUtils.convertHeight(goal.getHeight())) : "--");
            }
            // Only gender code 1 selects the female icon; every other code shows the male one.
            icGender.setImageResource(goal.getGender() == 1L ? R.drawable.ic_female : R.drawable.ic_male);
            icGender.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            icGender.setVisibility(View.INVISIBLE);
            heightValue.setText("--");
            ageValue.setText("--");
            recordsValue.setText("--");
        }
    }

    @Override
    public void onClick(View v) {
        // All three rows lead to the same screen; clicks from any other view are ignored.
        if (v.getId() == R.id.gender_layout || v.getId() == R.id.height_layout || v.getId() == R.id.age_layout) {
            getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class));
        }
    }
}
