/*
 * Drives a food search screen made of a keyword box plus three filter groups (points value, points
 * program, category), whose choices are sent on to SearchResultActivity. Filter taps arrive as
 * IntValueEvents over EventBus while the fragment is started. Each event carries a button id,
 * which the matching handler resolves in rootView; the handler then turns the button's text into
 * pointsFilter or category, or saves it as the program through AppUtils, before redrawing that
 * group's selection. A search starts from the keyboard's search action or btn_search, and packs
 * the keyword, the filters and the plan info from setPlanInfo into the intent.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.ui.activity.FavoriteFoodsActivity;
import com.valberen.dietplan.common.ui.activity.SearchResultActivity;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

public class SearchFragment extends Fragment {
    /**
     * These three are passed through unchanged as the P_PLAN_ID, P_PERIOD and day extras, and stay
     * 0 unless setPlanInfo runs before a search.
     */
    private long planId;
    private int period;
    private int day;
    private FirebaseAnalytics analytics;

    @BindView(R.id.btn_p_all)
    Button pointsBtnAll;
    @BindView(R.id.btn_p_0)
    Button pointsBtn0;
    @BindView(R.id.btn_p_1)
    Button pointsBtn1;
    @BindView(R.id.btn_p_2)
    Button pointsBtn2;
    @BindView(R.id.btn_p_3)
    Button pointsBtn3;
    @BindView(R.id.btn_p_4)
    Button pointsBtn4;
    @BindView(R.id.btn_p_5)
    Button pointsBtn5;
    @BindView(R.id.btn_p_6)
    Button pointsBtn6;
    @BindView(R.id.btn_p_7)
    Button pointsBtn7;
    @BindView(R.id.btn_p_8)
    Button pointsBtn8;
    @BindView(R.id.btn_pgm_plus)
    Button pgmPlus;
    @BindView(R.id.btn_pgm_free)
    Button pgmFree;
    @BindView(R.id.btn_pgm_green)
    Button pgmGreen;
    @BindView(R.id.btn_pgm_blue)
    Button pgmBlue;
    @BindView(R.id.btn_pgm_purple)
    Button pgmPurple;
    @BindView(R.id.btn_cate_all)
    Button groupAll;
    @BindView(R.id.btn_cate_recipe)
    Button groupRecipe;
    @BindView(R.id.btn_cate_food)
    Button groupFood;
    @BindView(R.id.btn_cate_meal)
    Button groupMeal;
    @BindView(R.id.label_keyword)
    TextView keywordLabel;
    private Runnable pendingSearch = null;
    private Handler handler = new Handler();
    private View rootView;
    private View contentLayout;
    private EditText searchInput;
    /**
     * Text of the chosen points button. Null means no points filter, which both selects the All
     * button and sends -1.
     */
    private String pointsFilter;
    /**
     * Text of the chosen category button. Null or empty selects the All button.
     */
    private String category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recipe_search_layout, container, false);
        // Fills the @BindView fields from this layout before bindViews and the later update
        // methods use them.
        ButterKnife.bind(this, rootView);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        bindViews(rootView);
        // Kept so the event handlers can turn the button ids they receive back into buttons.
        this.rootView = rootView;
        hideKeyboard();
        return rootView;
    }

    public void setPlanInfo(long planId, int period, int day) {
        this.planId = planId;
        this.period = period;
        this.day = day;
    }

    @Override
    public void onDestroy() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        super.onDestroy();
    }

    private void bindViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.lyt_content);
        searchInput = rootView.findViewById(R.id.et_search);
        // The lambda forwards to onEditorAction, whose return value tells the EditText whether the
        // action was consumed.
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key is consumed; returning false for other actions leaves
        // their default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            search();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_search)
    public void clickSearch() {
        search();
    }

    @OnClick(R.id.btn_favorite)
    public void clickFavorite() {
        getActivity().startActivity(new Intent(getActivity(), FavoriteFoodsActivity.class));
    }

    private void updatePointsButtons() {
        // equalsIgnoreCase(null) is false, so with no filter none of the nine numbered buttons is
        // selected and only the All button below is.
        pointsBtn0.setSelected(getString(R.string.point_0).equalsIgnoreCase(pointsFilter));
        pointsBtn1.setSelected(getString(R.string.point_1).equalsIgnoreCase(pointsFilter));
        pointsBtn2.setSelected(getString(R.string.point_2).equalsIgnoreCase(pointsFilter));
        pointsBtn3.setSelected(getString(R.string.point_3).equalsIgnoreCase(pointsFilter));
        pointsBtn4.setSelected(getString(R.string.point_4).equalsIgnoreCase(pointsFilter));
        pointsBtn5.setSelected(getString(R.string.point_5).equalsIgnoreCase(pointsFilter));
        pointsBtn6.setSelected(getString(R.string.point_6).equalsIgnoreCase(pointsFilter));
        pointsBtn7.setSelected(getString(R.string.point_7).equalsIgnoreCase(pointsFilter));
        pointsBtn8.setSelected(getString(R.string.point_8).equalsIgnoreCase(pointsFilter));

        if (TextUtils.isEmpty(pointsFilter)) {
            pointsBtnAll.setSelected(true);
        } else {
            pointsBtnAll.setSelected(false);
        }

        // Selected buttons get white text and the rest the theme's primary color. The selection
        // state set above must already be in place, because the color is read back from
        // isSelected.
        pointsBtn0.setTextColor(pointsBtn0.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn1.setTextColor(pointsBtn1.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn2.setTextColor(pointsBtn2.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn3.setTextColor(pointsBtn3.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn4.setTextColor(pointsBtn4.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn5.setTextColor(pointsBtn5.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn6.setTextColor(pointsBtn6.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn7.setTextColor(pointsBtn7.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtn8.setTextColor(pointsBtn8.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pointsBtnAll.setTextColor(pointsBtnAll.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
    }

    private void updatePgmButtons() {
        // The program is not held in a field; it is the string saved under PARAM_POINT_TYPE, read
        // with label_point_free as the default value, and the same lookup supplies what the search
        // sends.
        String selectedPgm = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free));
        pgmPlus.setSelected(getString(R.string.label_point_plus).equalsIgnoreCase(selectedPgm));
        pgmFree.setSelected(getString(R.string.label_point_free).equalsIgnoreCase(selectedPgm));
        pgmGreen.setSelected(getString(R.string.label_point_green).equalsIgnoreCase(selectedPgm));
        pgmBlue.setSelected(getString(R.string.label_point_blue).equalsIgnoreCase(selectedPgm));
        pgmPurple.setSelected(getString(R.string.label_point_purple).equalsIgnoreCase(selectedPgm));
        pgmPlus.setTextColor(pgmPlus.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pgmFree.setTextColor(pgmFree.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pgmGreen.setTextColor(pgmGreen.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pgmBlue.setTextColor(pgmBlue.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        pgmPurple.setTextColor(pgmPurple.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
    }

    private void updateGroupButtons() {
        // All counts as selected both for no category and for a category whose text matches
        // label_all, so it stays lit whether it was never tapped or was tapped.
        groupAll.setSelected(TextUtils.isEmpty(category) || getString(R.string.label_all).equalsIgnoreCase(category));
        groupRecipe.setSelected(getString(R.string.label_recipe).equalsIgnoreCase(category));
        groupFood.setSelected(getString(R.string.label_food).equalsIgnoreCase(category));
        groupMeal.setSelected(getString(R.string.label_meal).equalsIgnoreCase(category));
        groupAll.setTextColor(groupAll.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        groupRecipe.setTextColor(groupRecipe.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        groupFood.setTextColor(groupFood.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
        groupMeal.setTextColor(groupMeal.isSelected()
                ? Color.WHITE : getResources().getColor(R.color.primary, getActivity().getTheme()));
    }

    private void onCategorySelected(int viewId) {
        // If the id is not found in this layout, or is not a Button, category keeps its old value
        // but the group is still redrawn.
        View button = rootView.findViewById(viewId);
        if (button instanceof Button) {
            category = ((Button) button).getText().toString();
        }
        updateGroupButtons();
    }

    private void onPointsSelected(int viewId) {
        View button = rootView.findViewById(viewId);
        // The All button is checked by id, not by text, so it clears the filter whatever its label
        // says.
        if (viewId == R.id.btn_p_all) {
            pointsFilter = null;
        } else if (button instanceof Button) {
            pointsFilter = ((Button) button).getText().toString();
        }
        updatePointsButtons();
    }

    public void onPgmSelected(int viewId) {
        View button = rootView.findViewById(viewId);
        if (button instanceof Button) {
            String selectedPgm = ((Button) button).getText().toString();
            // The program is saved rather than held in a field, so onStart and startResultActivity
            // read the choice back through AppUtils.
            AppUtils.saveString(getActivity(), "PARAM_POINT_TYPE", selectedPgm);
        }
        updatePgmButtons();
        updatePointsButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws all three groups from the current fields and the saved program before
        // registering, so the buttons are right before any new event arrives.
        updatePointsButtons();
        updatePgmButtons();
        updateGroupButtons();
        contentLayout.setVisibility(View.VISIBLE);
        // Registered only between onStart and onStop, so filter events posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // 108: program chosen, 109: points chosen, 111: group chosen
    public void onEventMainThread(IntValueEvent event) {
        // The second value is the id of the tapped button, which the chosen handler resolves in
        // rootView.
        if (event.getValue() == 108) {
            onPgmSelected(event.getSecondValue());
        } else if (event.getValue() == 109) {
            onPointsSelected(event.getSecondValue());
        } else if (event.getValue() == 111) {
            onCategorySelected(event.getSecondValue());
        }
    }

    private void search() {
        hideKeyboard();
        startResultActivity();
        AnalyticsLogger.logEvent(analytics, "opt_search", "opt_search");
    }

    private void startResultActivity() {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("PARAM_KEYWORDS", searchInput.getText().toString());
        intent.putExtra("PARAM_POINT_TYPE", AppUtils.loadString(
                getActivity(), "PARAM_POINT_TYPE", getString(R.string.label_point_free)));
        // An empty or null category is passed on as is. Otherwise every occurrence of the
        // label_all text is removed, so choosing All sends an empty group.
        intent.putExtra("PARAM_GROUP", TextUtils.isEmpty(category)
                ? category : category.replace(getString(R.string.label_all), ""));
        intent.putExtra("P_PLAN_ID", planId);
        intent.putExtra("P_PERIOD", period);
        intent.putExtra("day", day);
        // The filter text is reduced to its number: it is lower-cased, then points is stripped
        // before point so no trailing s remains, then spaces are removed. For example, 3 Points
        // becomes 3 points, then 3 with a trailing space, then 3, giving the Integer 3. Any other
        // leftover characters make Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(pointsFilter) && !"all".equalsIgnoreCase(pointsFilter)) {
            intent.putExtra("PARAM_POINTS", Integer.valueOf(pointsFilter
                    .toLowerCase()
                    .replace("points", "")
                    .replace("point", "")
                    .replace(" ", "")
                    .trim()));
        } else {
            // -1 marks no points filter; it is sent for an empty filter and for one reading all in
            // any case.
            intent.putExtra("PARAM_POINTS", Integer.valueOf(-1));
        }
        getActivity().startActivity(intent);
    }

    private void hideKeyboard() {
        // Hides the soft keyboard through the window of whichever view in the activity has focus.
        // With nothing focused, it does nothing.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
