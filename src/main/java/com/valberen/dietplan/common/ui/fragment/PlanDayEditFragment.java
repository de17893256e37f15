/*
 * Renders one plan day as a scrolling column of bold meal headers with tappable item rows, all
 * built in code from PlanItemQuery results. setPlanId and setDay must supply the key before the
 * view exists. refresh rebuilds every row; it runs on view creation, on each onStart, and on
 * ParamsEvent 101 while the fragment is registered on the EventBus between onStart and onStop. A
 * tap looks up the item's food through FoodQuery to classify it before posting the event.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.event.ParamsEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The items of one plan day, grouped by meal. Tapping an item posts MapEvent 400 (P_ID = item
 * id, P_FOOD_NO, P_FOOD_RECIPE = "recipe", "custom" or "food") for the host's action sheet; the
 * list is rebuilt on ParamsEvent 101.
 */
public class PlanDayEditFragment extends Fragment {

    /**
     * Sets the order of sections on screen, with ALL (period 0) last; a period with no items gets
     * no header.
     */
    private static final int[] PERIODS = {Constants.BREAKFAST, Constants.SNACK_MORNING, Constants.LUNCH,
            Constants.SNACK_AFTERNOON, Constants.DINNER, Constants.SNACK, Constants.DESSERT, Constants.ALL};

    /**
     * While this is null, refresh does nothing and the column stays empty.
     */
    private Long planId;
    private int day;
    /**
     * Null until onCreateView; refresh returns early before then.
     */
    private LinearLayout content;

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        // onStart calls refresh again right after this, so the first display builds the list
        // twice; removeAllViews keeps the second pass from duplicating rows.
        refresh();
        return scrollView;
    }

    private void refresh() {
        if (content == null || planId == null) {
            return;
        }
        content.removeAllViews();
        boolean empty = true;
        for (int period : PERIODS) {
            List<PlanItem> items = PlanItemQuery.listItemsByDayAndPeriod(planId, day, period);
            // A null or empty result skips the meal entirely, header included.
            if (items == null || items.isEmpty()) {
                continue;
            }
            empty = false;
            TextView header = new TextView(getContext());
            header.setText(periodLabel(period));
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setPadding(0, dp(12), 0, dp(4));
            content.addView(header);
            for (PlanItem item : items) {
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setPadding(0, dp(8), 0, dp(8));
                // The lambda captures this iteration's item, so each row posts its own item.
                row.setOnClickListener(v -> postItemClick(item));
                content.addView(row);
            }
        }
        // empty stays true only when every one of the eight periods returned no items.
        if (empty) {
            TextView message = new TextView(getContext());
            message.setText("No meals on this day yet.");
            content.addView(message);
        }
    }

    /**
     * Dessert and the period-0 "All day" are labelled here; the other six periods get their label
     * from AppUtils.mealLabel.
     */
    private String periodLabel(int period) {
        if (period == Constants.DESSERT) {
            return "Dessert";
        }
        if (period == Constants.ALL) {
            return "All day";
        }
        return AppUtils.mealLabel(period, getContext());
    }

    private void postItemClick(PlanItem item) {
        Food food = FoodQuery.getFoodByNo(item.getFoodNo());
        String recipe = "food";
        // Matching ignores case, so cate "Recipe" gives "recipe". A food that is not found, or has
        // any other category, stays "food".
        if (food != null && "recipe".equalsIgnoreCase(food.getCate())) {
            recipe = "recipe";
        } else if (food != null && "custom".equalsIgnoreCase(food.getCate())) {
            recipe = "custom";
        }
        Map<String, Object> values = new HashMap<>();
        values.put("P_ID", item.getId());
        values.put("P_FOOD_NO", item.getFoodNo());
        values.put("P_FOOD_RECIPE", recipe);
        MapEvent.post(400, values);
    }

    private int dp(int value) {
        // The density factor is applied and the cast truncates, e.g. dp(16) at density 2.0 gives
        // 32 px, and dp(5) at density 0.75 gives 3.75, which becomes 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are missed, so refresh here picks up changes
        // made in the meantime.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ParamsEvent event) {
        // Other event ids are ignored.
        if (event.getId() == 101) {
            refresh();
        }
    }
}
