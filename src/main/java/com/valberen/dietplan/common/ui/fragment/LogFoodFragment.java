/*
 * Shows the items logged for one meal period on one date key, with a point total and a period
 * title, and turns taps into MapEvent posts on the default EventBus. The period is read from the
 * fragment's tag on every refresh. refresh runs on each resume and whenever event 210 or 212
 * arrives while the fragment is started; either event may first replace the date. Tapping an item
 * posts event 300 describing that item, and tapping the add area posts event 213 with the current
 * period.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.DailyPlanAdapter;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class LogFoodFragment extends Fragment {

    @BindView(R.id.food_list)
    ExpandableHeightListView foodList;

    @BindView(R.id.food_cal)
    TextView foodTotalView;

    @BindView(R.id.food_title)
    TextView foodTitleView;

    @BindView(R.id.unit)
    Chip pointUnit;

    @BindView(R.id.add_point_layout)
    View addPointView;

    /**
     * Created in setupViews and reused for every refresh, so refresh and the item click handler
     * need onCreateView to have run first.
     */
    private DailyPlanAdapter foodAdapter;

    /**
     * Starts at breakfast and is only overwritten when the tag matches a known period; an
     * unmatched or null tag keeps the previous value. clickAddPoint sends this value.
     */
    private int period = Constants.BREAKFAST;
    /**
     * Defaults to today's key when the fragment is constructed; setDate or an event's P_DATE
     * replaces it, and the new value takes effect only at the next refresh.
     */
    private long date = AppUtils.currentDateKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_log_period, container, false);
        ButterKnife.bind(this, rootView);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        FontManager.applyAsapRegular(foodTitleView);
        FontManager.applyAsapRegular(foodTotalView);
        FontManager.applyAsapRegular(rootView.findViewById(R.id.comment_text));
        foodList.setExpanded(true);
        // Item taps are routed to onFoodItemClick, which reads the tapped row back from
        // foodAdapter by position.
        foodList.setOnItemClickListener(this::onFoodItemClick);
        foodAdapter = new DailyPlanAdapter(getActivity());
        foodList.setAdapter(foodAdapter);
    }

    private void onFoodItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PlanItem planItem = foodAdapter.getItemAt(position);
        // The food lookup runs only when the item has a non-empty food number; otherwise food
        // stays null and the item is reported as a plain food.
        Food food = TextUtils.isEmpty(planItem.getFoodNo()) ? null : FoodQuery.getFoodByNo(planItem.getFoodNo());

        Map<String, Object> params = new HashMap<>();
        params.put("P_LOG_ID", planItem.getId());
        params.put("P_FOOD_NO", planItem.getFoodNo());
        // The check ignores case: a category of "Recipe" gives "recipe", while any other category,
        // or a null food, gives "food".
        params.put("P_FOOD_RECIPE", !"recipe".equalsIgnoreCase(food != null ? food.getCate() : "") ? "food" : "recipe");
        MapEvent event = new MapEvent(300);
        event.setValues(params);
        // Listeners registered on the default bus receive the item's log id, food number and
        // food/recipe kind under the P_ keys.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Resolves the period from the tag, reloads the adapter for date and period, and then redraws
     * the total and the title.
     */
    private void refresh() {
        // The fragment tag carries the period id; 100 is the activity period
        String planPeriod = this.getTag();
        if (String.valueOf(Constants.BREAKFAST).equalsIgnoreCase(planPeriod)) {
            period = Constants.BREAKFAST;
        } else if (String.valueOf(Constants.LUNCH).equalsIgnoreCase(planPeriod)) {
            period = Constants.LUNCH;
        } else if (String.valueOf(Constants.DINNER).equalsIgnoreCase(planPeriod)) {
            period = Constants.DINNER;
        } else if (String.valueOf(Constants.SNACK_MORNING).equalsIgnoreCase(planPeriod)) {
            period = Constants.SNACK_MORNING;
        } else if (String.valueOf(Constants.SNACK_AFTERNOON).equalsIgnoreCase(planPeriod)) {
            period = Constants.SNACK_AFTERNOON;
        } else if (String.valueOf(Constants.SNACK).equalsIgnoreCase(planPeriod)) {
            period = Constants.SNACK;
        } else if (String.valueOf(100).equalsIgnoreCase(planPeriod)) {
            period = 100;
        }

        // The adapter is reloaded before notifyDataSetChanged so the list redraws with the new
        // rows, and getTotalPoints below reads the same load.
        foodAdapter.loadItems(date, period);
        foodAdapter.notifyDataSetChanged();

        long total = foodAdapter.getTotalPoints();
        // A total of 0 or less clears the number and hides the unit chip. For example, a total of
        // 1 shows "1" with "pt", and 3 shows "3" with "pts".
        foodTotalView.setText(total > 0 ? String.valueOf(total) : "");
        pointUnit.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        pointUnit.setText(total > 1 ? "pts" : "pt");
        // The title follows the resolved period; if no branch matches, the title keeps whatever
        // text it already had.
        if (period == Constants.BREAKFAST) {
            foodTitleView.setText(getString(R.string.label_breakfast));
        } else if (period == Constants.LUNCH) {
            foodTitleView.setText(getString(R.string.label_lunch));
        } else if (period == Constants.DINNER) {
            foodTitleView.setText(getString(R.string.label_dinner));
        } else if (period == Constants.SNACK_MORNING) {
            foodTitleView.setText(getString(R.string.label_snack_morning));
        } else if (period == Constants.SNACK_AFTERNOON) {
            foodTitleView.setText(getString(R.string.label_snack_afternoon));
        } else if (period == Constants.SNACK) {
            foodTitleView.setText(getString(R.string.label_snack));
        } else if (period == 100) {
            foodTitleView.setText(getString(R.string.label_activity));
        }
    }

    /**
     * Only stores the key and does not redraw; the list follows at the next onResume or matching
     * event.
     */
    public void setDate(long date) {
        this.date = date;
    }

    @OnClick(R.id.add_point_layout)
    public void clickAddPoint() {
        Map<String, Object> params = new HashMap<>();
        params.put("P_PERIOD", period);

        MapEvent.post(213, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are only delivered while
        // the fragment is started, which is also when its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The greenrobot bus calls this by its method name and delivers on the main thread. Events 210
     * and 212 are handled the same way: P_DATE, when present, must be a Long, because it is cast
     * directly. The date key that LogSummary posts with event 210 is sent in that form.
     */
    public void onEventMainThread(MapEvent event) {
        if (event.getId() == 210) {
            if (event.getValues().get("P_DATE") != null) {
                this.date = (Long) event.getValues().get("P_DATE");
            }
            refresh();
        } else if (event.getId() == 212) {
            if (event.getValues().get("P_DATE") != null) {
                this.date = (Long) event.getValues().get("P_DATE");
            }
            refresh();
        }
    }
}
