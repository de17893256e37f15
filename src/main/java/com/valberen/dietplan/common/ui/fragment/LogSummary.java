/*
 * Shows one day's date with summed protein, fat and carbohydrate totals and a calorie figure
 * derived from them, for every plan item listed for that day. The day is held as a Date and is
 * turned into a date key through AppUtils for both the query and the events. The left and right
 * arrows move the day by one, redraw, and post event 210 with the new key; LogFoodFragment listens
 * for that event to follow the same day. Event 211, received while the fragment is started, sets
 * the day from its key and redraws.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class LogSummary extends Fragment {

    @BindView(R.id.date_text)
    TextView dateView;

    @BindView(R.id.ls_protein_label)
    TextView proteinLabelView;

    @BindView(R.id.ls_fat_label)
    TextView fatLabelView;

    @BindView(R.id.ls_carb_label)
    TextView carbLabelView;

    @BindView(R.id.ls_calorie_label)
    TextView calorieLabelView;

    @BindView(R.id.ls_protein_value)
    TextView proteinValueView;

    @BindView(R.id.ls_fat_value)
    TextView fatValueView;

    @BindView(R.id.ls_carb_value)
    TextView carbValueView;

    @BindView(R.id.ls_calorie_value)
    TextView calorieValueView;

    @BindView(R.id.chart_layout)
    View chartLayout;

    /**
     * Starts as the current moment; only its day matters, because every use passes it through
     * AppUtils.dateToKey.
     */
    private Date date = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.log_summary, container, false);
        ButterKnife.bind(this, rootView);
        styleViews();
        updateDisplay();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
    }

    /**
     * Runs from onCreateView, onResume, both arrow handlers and event 211, so the date label and
     * the totals always redraw together.
     */
    private void updateDisplay() {
        dateView.setText(AppUtils.formatDateKey(AppUtils.dateToKey(date)));
        updateNutrition();
    }

    private void updateNutrition() {
        double protein = 0, fat = 0, fiber = 0, carb = 0, netCarb;
        int calorie;

        // Each item adds its per-serving amount times its serving count, combined through the
        // AppUtils helpers. For example, 5 g of protein per serving over 2 servings adds 10 g.
        for (PlanItem item : PlanItemQuery.listItemsByDay(99999999L, AppUtils.dateToKey(date))) {
            double serveNum = item.getFoodServingNum();
            double foodPro = item.getFoodProtein();
            double foodFat = item.getFoodFat();
            double foodCarb = item.getFoodCarb();
            double foodFiber = item.getFoodFiber();

            protein = AppUtils.addDoubles(protein, AppUtils.multiplyDoubles(foodPro, serveNum));
            fat = AppUtils.addDoubles(fat, AppUtils.multiplyDoubles(foodFat, serveNum));
            carb = AppUtils.addDoubles(carb, AppUtils.multiplyDoubles(foodCarb, serveNum));
            fiber = AppUtils.addDoubles(fiber, AppUtils.multiplyDoubles(foodFiber, serveNum));
        }

        netCarb = carb - fiber;
        int result = netCarb < 0 ? -1 : (netCarb == 0 ? 0 : 1);

        // A total of zero or less shows "--" instead of "0g".
        proteinValueView.setText(protein > 0 ? AppUtils.formatDecimal(protein) + "g" : "--");
        fatValueView.setText(fat > 0 ? AppUtils.formatDecimal(fat) + "g" : "--");
        carbValueView.setText(carb > 0 ? AppUtils.formatDecimal(carb) + "g" : "--");

        // 4 kcal per gram of protein and carbs, 9 kcal per gram of fat
        calorie = (int) protein * 4 + (int) carb * 4
                + (int) fat * 9;
        // Each gram total is cut to a whole number before it is multiplied. For example, protein
        // 10.7, carb 20.9 and fat 3.5 give 40 + 80 + 27 = 147.
        calorieValueView.setText(calorie > 0 ? String.valueOf(calorie) : "--");
    }

    private void styleViews() {
        FontManager.applyMuseoSlab(dateView);

        FontManager.applyMuseoSlab(proteinLabelView);
        FontManager.applyMuseoSlab(fatLabelView);
        FontManager.applyMuseoSlab(carbLabelView);
        FontManager.applyMuseoSlab(calorieLabelView);

        FontManager.applyMuseoSlab(proteinValueView);
        FontManager.applyMuseoSlab(fatValueView);
        FontManager.applyMuseoSlab(carbValueView);
        FontManager.applyMuseoSlab(calorieValueView);
    }

    @OnClick(R.id.date_left)
    public void preDate() {
        // Calendar.add on DAY_OF_YEAR carries into the month and the year, so stepping back from
        // January 1 lands on December 31 of the previous year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.date.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        this.date = new Date(calendar.getTimeInMillis());
        // The display is redrawn before the event is posted, so this fragment shows the new day
        // even though it does not handle its own event 210.
        updateDisplay();

        Map<String, Object> params = new HashMap<>();
        params.put("P_DATE", AppUtils.dateToKey(this.date));
        MapEvent.post(210, params);
    }

    @OnClick(R.id.date_right)
    public void nextDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.date.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        this.date = new Date(calendar.getTimeInMillis());
        updateDisplay();

        Map<String, Object> params = new HashMap<>();
        params.put("P_DATE", AppUtils.dateToKey(this.date));
        MapEvent.post(210, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only event 211 is handled. When the values map or its P_DATE is missing, the current date is
     * kept and the display is simply redrawn.
     */
    public void onEventMainThread(MapEvent event) {
        if (event.getId() == 211) {
            if (event.getValues() != null && event.getValues().get("P_DATE") != null) {
                date = AppUtils.keyToDate((Long) event.getValues().get("P_DATE"));
            }
            updateDisplay();
        }
    }
}
