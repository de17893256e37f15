/*
 * Lets the user pick a points calculator: smart, plus or original, an activity calculator, or the
 * body calculators. Each choice opens CommonActivity, which is told which fragment to show through
 * the "f" extra, and passes on the day and period this screen received. The three points choices
 * first store the chosen calculator under POINT_CALCULATOR and then share openCalculator. When
 * started for a positive day, the screen finishes after launching, so back skips this picker. Each
 * pick is logged to Firebase Analytics.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.ui.fragment.CalculatorListFragment2;
import com.valberen.dietplan.common.ui.fragment.PointActivityCalcFragment;
import com.valberen.dietplan.common.ui.fragment.PointCalFragment;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointCalcListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * day and period are boxed, so a null can stand for no value. onCreate checks day for null to
     * decide which choices are shown.
     */
    private Integer day;
    private Integer period;

    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_calc_list);

        ButterKnife.bind(this);

        period = getIntExtra("P_PERIOD");
        day = getIntExtra("day");

        analytics = FirebaseAnalytics.getInstance(this);

        // The toolbar is looked up again after ButterKnife.bind has set it. Both give the same
        // view id.
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The body calculators and their second view show only when no day was given. A screen
        // opened for a specific day offers only the points and activity calculators.
        findViewById(R.id.body).setVisibility(day == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.body_sp).setVisibility(day == null ? View.VISIBLE : View.GONE);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.smart)
    public void clickSmart() {
        // Stores the chosen calculator key before opening, so the calculator screen is started
        // after the choice is saved.
        AppUtils.saveString(this, "POINT_CALCULATOR", "POINT_CALCULATOR_SMART");
        openCalculator();
        AnalyticsLogger.logEvent(analytics, "calc_pick_smart", "calc_pick_smart");
    }

    @OnClick(R.id.plus)
    public void clickPlus() {
        AppUtils.saveString(this, "POINT_CALCULATOR", "POINT_CALCULATOR_PLUS");
        openCalculator();
        AnalyticsLogger.logEvent(analytics, "calc_pick_plus", "calc_pick_plus");
    }

    @OnClick(R.id.original)
    public void clickOriginal() {
        AppUtils.saveString(this, "POINT_CALCULATOR", "POINT_CALCULATOR_ORIGINAL");
        openCalculator();
        AnalyticsLogger.logEvent(analytics, "calc_pick_original", "calc_pick_original");
    }

    @OnClick(R.id.activity)
    public void clickActivity() {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", PointActivityCalcFragment.class.getCanonicalName());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "calc_pick_activity", "calc_pick_activity");

        // Finishes only for a positive day. A null or zero day keeps the list on the back stack.
        if (day != null && day > 0) {
           finish();
        }
    }

    @OnClick(R.id.body)
    public void clickBody() {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", CalculatorListFragment2.class.getCanonicalName());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "calc_pick_body", "calc_pick_body");

        if (day != null && day > 0) {
            finish();
        }
    }

    /**
     * CommonActivity gets PointCalFragment's canonical class name in "f", together with day and
     * period, which may be null.
     */
    public void openCalculator() {
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", PointCalFragment.class.getCanonicalName());
        intent.putExtra("day", day);
        intent.putExtra("P_PERIOD", period);
        startActivity(intent);

        if (day != null && day > 0) {
            finish();
        }
    }

}
