/*
 * Shows a weight dashboard: a scale strip with the latest reading of the selected measurement and
 * its neighbour values, a list of measurement categories, goal and recent-progress panels, and a
 * BMI card with a coloured value, a position marker and reference weights. The fragment listens on
 * EventBus only between onStart and onStop; its own click handlers post ItemEvents (38 timeline,
 * 40 goal) that come back through onEventMainThread, and id 39 switches the category. The category
 * field is the shared state that decides the scale text, the visible panels and which activity and
 * extras are launched. Each onResume rebuilds the views through updateScaleViews, which ends in
 * updateGoalVisibility and then updateScaleText.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BmiActivity;
import com.valberen.dietplan.weight.activity.GoalActivity;
import com.valberen.dietplan.weight.activity.GoalMainActivity;
import com.valberen.dietplan.weight.activity.TimelineActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.HorizontalListView;
import com.valberen.dietplan.weight.widget.adapter.CategoryListAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class WeightDashboardFragment extends Fragment {

    /**
     * Inflated layout kept so that later refreshes and event handlers can look up views; every
     * method below relies on it being non-null.
     */
    private View rootView;
    /**
     * Column name of the measurement being shown; starts as the weight column and changes only on
     * ItemEvent 39 with a non-empty name.
     */
    private String category;
    /**
     * Passed to the timeline as PARAM_TITLE; starts as the weight label and changes on a category
     * list click.
     */
    private String title;
    /**
     * Assigned in setupViews, so setupGoalSetupButton must run after it.
     */
    private View goalSetupLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.weight_dashboard, container, false);
        // Any setup exception is only printed, so the inflated view is still returned even if
        // handlers or fields were left unset.
        try {
            category = Weight.COL_WEIGHT;
            title = getString(R.string.label_weight);

            rootView = view;
            setupViews(view);
            // Runs after setupViews because it reads goalSetupLayout, which setupViews assigns.
            setupGoalSetupButton();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume already runs on the main thread, and runOnUiThread then runs the refresh at
        // once rather than queueing it.
        getActivity().runOnUiThread(()->refreshDashboard());
    }

    private void refreshDashboard() {
        // Re-reads the repository and settings on every resume, so values edited in other screens
        // show up here.
        updateScaleViews();
        setupGoalSetupButton();

        ((ScrollView) rootView.findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration pairs with the unregister in onStop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Refreshes the scale for value events 6 and 2
     */
    public void onEventMainThread(ValueEvent event) {
        // Any other index is ignored; 6 is also the PARAM_REQUEST value that openWeightInput
        // sends.
        if (event.getIndex() == 6 || event.getIndex() == 2) {
            updateScaleViews();
        }
    }

    /**
     * Handles category selection, timeline and goal events
     */
    public void onEventMainThread(ItemEvent event) {

        // An id 39 event with an empty or null name is ignored and the category stays as it was;
        // otherwise the panels and scale text are redrawn for the new category.
        if (event.getId() == 39L && !TextUtils.isEmpty(event.getName())) {
            category = event.getName();
            updateGoalVisibility();

            // Open timeline
        } else if (event.getId() == 38L) {
            // The timeline receives the current category and title with PARAM_SHOW true, whereas
            // the goal screen below gets false.
            Intent intent = new Intent(getActivity(), TimelineActivity.class);
            intent.putExtra("PARAM_CATE", category);
            intent.putExtra("PARAM_SHOW", true);
            intent.putExtra("PARAM_TITLE", title);
            getActivity().startActivity(intent);

            // Open goal screen
        } else if (event.getId() == 40L) {
            // Weight and BMI share the main goal screen. Any other category opens the goal
            // screen of its measurement.
            if (Weight.COL_WEIGHT.equals(category)||Weight.COL_BMI.equals(category)) {
                getActivity().startActivity(new Intent(getActivity(), GoalMainActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GoalActivity.class);
                // Fat and muscle goals are set on the goal settings, which GoalActivity shows without a measurement.
                if (!Weight.COL_FAT.equals(category) && !Weight.COL_MUSCLE.equals(category)) intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_SHOW", false);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Assign click handlers
     */
    private void setupViews(View view) {
        // Add button
        View btn = view.findViewById(R.id.btn_add);
        // The two-argument getColorStateList needs API 23, so older devices get the fixed primary
        // colour instead of the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
            btn.setBackgroundTintList(getResources().getColorStateList(ThemeUtils.getAbColorRes(theme),
                    getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(btn, getResources().getColorStateList(R.color.primary));
        }

        btn.setOnClickListener(v -> openWeightInput(v));
        // These clicks post events instead of acting directly, so the handling lives in
        // onEventMainThread; both goal layouts post the same id 40.
        view.findViewById(R.id.recent_prg_layout).setOnClickListener(v -> EventBus.getDefault().post(new ItemEvent(38L)));
        view.findViewById(R.id.goal_prg_layout).setOnClickListener(v -> EventBus.getDefault().post(new ItemEvent(40L)));
        view.findViewById(R.id.gen_goal_layout).setOnClickListener(v -> EventBus.getDefault().post(new ItemEvent(40L)));

        goalSetupLayout= view.findViewById(R.id.goal_setup_layout);
        final View bmiLayout = view.findViewById(R.id.bmi_layout);
        bmiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // open BmiActivity
                final Intent intent = new Intent(getActivity(), BmiActivity.class);
                getActivity().startActivity(intent);
            }
        });

        ImageView plusIcon = (ImageView)view.findViewById(R.id.weight_cal);

        // SRC_ATOP paints the theme's primary colour over only the icon's opaque pixels.
        plusIcon.setColorFilter(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(),"PARAM_THEME", 0)), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Open Data Entry
     */
    private void openWeightInput(View view) {
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.putExtra("PARAM_REQUEST", 6);

        // Weight and BMI open the plain input screen; every other category adds
        // PARAM_WEIGHT_DETAIL true.
        if (!(Weight.COL_WEIGHT.equals(category) || Weight.COL_BMI.equals(category))) {
            intent.putExtra("PARAM_WEIGHT_DETAIL", true);
        }

        getActivity().startActivity(intent);
    }

    /**
     * Update UI
     */
    private void updateScaleViews() {
        // Rebuilds the category adapter and BMI card on each call, not just once.
        setupBmiSection();

        int theme = AppUtils.getInt(getContext(),"PARAM_THEME", 0);

        rootView.findViewById(R.id.scale_layout).setBackgroundColor(ThemeUtils.getDarkColor(theme));
        rootView.findViewById(R.id.scale_shadow).setBackgroundColor(ThemeUtils.getRippleColor(theme));

        // Exactly one of the goal-progress and recent-progress panels is visible here;
        // updateGoalVisibility at the end may change this for non-weight categories.
        rootView.findViewById(R.id.goal_prg_layout).setVisibility(AppUtils.isGoalSet(getActivity()) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.recent_prg_layout).setVisibility(!AppUtils.isGoalSet(getActivity()) ? View.VISIBLE : View.GONE);

        ViewGroup scaleContainer = (ViewGroup) rootView.findViewById(R.id.scale_container);
        // Every child of the scale container gets the theme's dark accent colour.
        for (int i = 0; i < scaleContainer.getChildCount(); i++) {
            scaleContainer.getChildAt(i).setBackgroundColor(ThemeUtils.getAccentDarkColor(theme));
        }

        updateGoalVisibility();
    }

    /**
     * Update text on the scale
     */
    private void updateScaleText() {
        // Latest date
        double value = 0.00;

        // A null result means no reading for this category: the date payload becomes an empty
        // string and the value stays 0.
        Weight weight = WeightRepository.getLatestValue(category);
        // The date text is posted as ItemEvent 21 for whichever subscriber displays it.
        ItemEvent dateEvent = new ItemEvent(21L);
        dateEvent.setPayload(weight != null?AppUtils.formatDate(weight.getDateAddedValue()):"");
        EventBus.getDefault().post(dateEvent);

        // Current scale
        if (weight != null) {
            value = weight.getValue(category);
        }

        String suffix = "";
        // The percent sign is added only for fat, muscle, water, visceral fat and bones, and only
        // when the value is above zero, so a missing reading shows a bare 0.
        if ((Weight.COL_FAT.equals(category) || Weight.COL_MUSCLE.equals(category)
                || Weight.COL_WATER.equals(category) || Weight.COL_VISCERAL_FAT.equals(category)
                || Weight.COL_BONES.equals(category)) && value > 0.00) {
            suffix = "%";
        }
        ((TextView) rootView.findViewById(R.id.scale_center_txt)).setText(AppUtils.formatNumber(value) + suffix);

        // LEFT
        TextView leftText = ((TextView) rootView.findViewById(R.id.scale_left_txt));
        // Gradient runs from transparent at x 0 to white at x 250 px, clamped beyond, so the left
        // neighbour fades in toward the centre. For a reading of 72.4 the left and right texts get
        // 71.3 and 73.5 before formatting.
        LinearGradient leftShader = new LinearGradient(0, 0, 250, 0, new int[]
                {0x0, Color.WHITE}, new float[] {0, 1}, Shader.TileMode.CLAMP);
        leftText.getPaint().setShader(leftShader);
        leftText.setText(AppUtils.formatNumber(value - 1.1) + suffix);

        // RIGHT
        TextView rightText = ((TextView)rootView.findViewById(R.id.scale_right_txt));
        // The reversed gradient is white at x 0 and transparent at 250 px, so the right neighbour
        // fades out away from the centre.
        LinearGradient rightShader = new LinearGradient(250, 0, 0, 0, new int[]
                {0x0, Color.WHITE}, new float[] {0, 1}, Shader.TileMode.CLAMP);
        rightText.getPaint().setShader(rightShader);
        rightText.setText(AppUtils.formatNumber(value + 1.1) + suffix);
    }

    /**
     * Visibility for Goal container
     */
    private void updateGoalVisibility() {

        // For weight the general goal layout is hidden and both progress panels follow the global
        // goal flag, as in updateScaleViews.
        if (Weight.COL_WEIGHT.equals(category)) {

            rootView.findViewById(R.id.gen_goal_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.goal_prg_layout).setVisibility(AppUtils.isGoalSet(getActivity()) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.recent_prg_layout).setVisibility(!AppUtils.isGoalSet(getActivity()) ? View.VISIBLE : View.GONE);
        } else {

            // Stays false for every category except fat and muscle, so no other category, BMI
            // included, ever shows goal progress here.
            boolean enableGoal = false;

            rootView.findViewById(R.id.gen_goal_layout).setVisibility(View.VISIBLE);

            if (Weight.COL_FAT.equals(category)) {
                enableGoal = AppUtils.getBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", false);
            } else if (Weight.COL_MUSCLE.equals(category)) {
                enableGoal = AppUtils.getBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false);
            }

            rootView.findViewById(R.id.goal_prg_layout).setVisibility(enableGoal && AppUtils.isGoalSet(getActivity()) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.recent_prg_layout).setVisibility(View.VISIBLE);

            // The BMI card is shown only for the BMI category; in the weight branch its visibility
            // is left as it was.
            rootView.findViewById(R.id.bmi_card_view).setVisibility(Weight.COL_BMI.equals(category) ? View.VISIBLE : View.GONE);
        }

        // The scale text is refreshed last, so it always matches the category just applied.
        updateScaleText();
    }

    /**
     * BMI section
     */
    private void setupBmiSection() {

        final HorizontalListView categoryListView = (HorizontalListView) rootView.findViewById(R.id.item_list);
        // A new adapter and click listener replace the old ones on each refresh; loadItems fills
        // the adapter before the change is announced.
        final CategoryListAdapter categoryAdapter = new CategoryListAdapter(getActivity());
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setDivider(null);

        categoryAdapter.loadItems();
        categoryAdapter.notifyDataSetChanged();

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click records the stat's title and marks the column as selected; the category
                // field itself is changed only by ItemEvent 39.
                title = categoryAdapter.getStat(position).getTitle();
                categoryAdapter.selectColumn(position);
            }
        });

        final TextView bmiValue = (TextView) rootView.findViewById(R.id.bmi_value);
        final TextView bmiMeaning = (TextView) rootView.findViewById(R.id.bmi_meaning);

        // BMI
        double bmi = WeightRepository.getLatestWeight().getBMI(GoalQuery.getGoal());
        bmiValue.setText(String.valueOf(bmi));
        bmiMeaning.setText(AppUtils.getBmiLabel(getActivity(), bmi));

        // Colour bands: below 18.5 keeps the default colour, 18.5 to under 25 the second, 25 to
        // under 30 the third, and 30 or more the fourth; for example, 27.3 takes the third.
        int color = Color.parseColor("#56C1D1");
        if (bmi >= 18.5 && bmi < 25) {
            color = Color.parseColor("#27ae60");
        } else if (bmi >= 25 && bmi < 30) {
            color = Color.parseColor("#FEDC01");
        } else if (bmi >= 30) {
            color = Color.parseColor("#FE6756");
        }
        bmiValue.setTextColor(color);
        bmiMeaning.setTextColor(color);

        // BMI marker
        int wholeBmi = (int) bmi;
        // The whole part and a half step pick the marker tag: 22.7 gives 22 and 0.7, so
        // "bmi_22_5", while 22.3 gives "bmi_22".
        double fraction = AppUtils.subtract(bmi, wholeBmi);

        String bmiTagStr = "bmi_" + wholeBmi;
        if (fraction >= 0.5) {
            bmiTagStr += "_5";
        }

        // findViewWithTag returns null when no view has that tag, and then the marker is left
        // unsized.
        View marker = rootView.findViewWithTag(bmiTagStr);
        Object tag = rootView.findViewById(R.id.bmi_value_layout).getTag();

        // Marker size depends on the screen tag of the layout
        if (marker != null && tag != null) {
            // LayoutParams sizes are in pixels: an xlarge tag gives 8 by 60, hdpi gives 5 by 45,
            // and any other tag gives 10 by 70.
            int width = 5;
            int height = 70;
            if ("xlarge".equalsIgnoreCase(tag.toString())) {
                width = 8;
                height = 60;
            } else if ("hdpi".equalsIgnoreCase(tag.toString())) {
                height = 45;
            } else {
                width = 10;
            }

            marker.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        // Update BMI values based on the goal
        final TextView bmi15Value = (TextView) rootView.findViewById(R.id.bmi_15_value);
        final TextView bmi18_5Value = (TextView) rootView.findViewById(R.id.bmi_18_5_value);
        final TextView bmi25Value = (TextView) rootView.findViewById(R.id.bmi_25_value);
        final TextView bmi30Value = (TextView) rootView.findViewById(R.id.bmi_30_value);
        final TextView bmi40Value = (TextView) rootView.findViewById(R.id.bmi_40_value);

        String unit = UnitUtils.getWeightUnit();
        // The pattern keeps at most one decimal and appends the unit, so 63.04 formats as "63"
        // followed by the unit and 63.25 gives 63.2 (half-even rounding).
        final DecimalFormat format = new DecimalFormat("#.# " + unit);
        Goal goal = GoalQuery.getGoal();
        // Each label shows the weight that gives that BMI boundary at the goal's height, converted
        // to the display unit.
        bmi15Value.setText(format.format(AppUtils.toDisplayWeight(AppUtils.calcWeightForBmi(goal.getHeight(), 15))));
        bmi18_5Value.setText(format.format(AppUtils.toDisplayWeight(AppUtils.calcWeightForBmi(goal.getHeight(), 18.5))));
        bmi25Value.setText(format.format(AppUtils.toDisplayWeight(AppUtils.calcWeightForBmi(goal.getHeight(), 25))));
        bmi30Value.setText(format.format(AppUtils.toDisplayWeight(AppUtils.calcWeightForBmi(goal.getHeight(), 30))));
        bmi40Value.setText(format.format(AppUtils.toDisplayWeight(AppUtils.calcWeightForBmi(goal.getHeight(), 40))));
    }

    /**
     * Setup Button
     */
    private void setupGoalSetupButton() {
        try {
            // The setup prompt appears only when no goal is set and the PARAM_GOAL_SETUP_INIT flag
            // is true.
            goalSetupLayout.setVisibility(!AppUtils.isGoalSet(getActivity()) &&
                    AppUtils.getBoolean(getActivity(), "PARAM_GOAL_SETUP_INIT", false) ? View.VISIBLE : View.GONE);

            goalSetupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the flag first keeps the prompt hidden on later refreshes, even
                    // after returning from the goal screen.
                    AppUtils.putBoolean(getActivity(), "PARAM_GOAL_SETUP_INIT",false);
                    goalSetupLayout.setVisibility(View.GONE);

                    getActivity().startActivity(new Intent(getContext(), GoalMainActivity.class));
                }
            });

            ((TextView)goalSetupLayout.findViewById(R.id.text_goal_setup)).setTextColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getContext(),"PARAM_THEME", 0)));
        } catch (Exception ex) {
            // A failure is only printed, leaving the prompt's visibility and handler as they were
            // before.
            ex.printStackTrace();
        }
    }
}
