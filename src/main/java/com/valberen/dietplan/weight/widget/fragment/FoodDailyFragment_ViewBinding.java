/*
 * Wires the daily food screen's layout into FoodDailyFragment. The constructor looks up each
 * required view in the inflated source and stores it in the fragment's fields. It also attaches
 * debounced click listeners that forward to the fragment's date navigation and its add-food,
 * add-recipe and add-calorie methods. The six clickable views are kept in this object's own fields
 * so that unbind can later detach their listeners. Construct once after the layout exists, then
 * unbind exactly once, because a second unbind throws; all of it touches views and runs on the UI
 * thread.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

public class FoodDailyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private FoodDailyFragment target;

    /**
     * Clickable views are held here only so unbind can clear their listeners; the fragment itself
     * keeps no field for them.
     */
    private View dateLeftView;
    private View dateRightView;
    private View dateBtnView;
    private View actionFoodView;
    private View actionRecipeView;
    private View actionCalorieView;

    @UiThread
    public FoodDailyFragment_ViewBinding(final FoodDailyFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class. The quoted text names the fragment member in that error message, so a
        // layout change that drops or retypes a view fails at bind time rather than later through
        // a null field.
        target.totalValueLabel = Utils.findRequiredViewAsType(source, R.id.cal_total_label, "field 'totalValueLabel'", TextView.class);
        target.totalValueView = Utils.findRequiredViewAsType(source, R.id.cal_total_value, "field 'totalValueView'", TextView.class);
        target.totalDetailValueView = Utils.findRequiredViewAsType(source, R.id.cal_nur, "field 'totalDetailValueView'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
        // The three meal lists and the two snack lists use ExpandableHeightListView, and each is
        // paired with a total view and a title view.
        target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
        target.bfTotalView = Utils.findRequiredViewAsType(source, R.id.bf_cal, "field 'bfTotalView'", TextView.class);
        target.bfTitleView = Utils.findRequiredViewAsType(source, R.id.bf_title, "field 'bfTitleView'", TextView.class);
        target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
        target.luTotalView = Utils.findRequiredViewAsType(source, R.id.lu_cal, "field 'luTotalView'", TextView.class);
        target.luTitleView = Utils.findRequiredViewAsType(source, R.id.lu_title, "field 'luTitleView'", TextView.class);
        target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
        target.diTotalView = Utils.findRequiredViewAsType(source, R.id.di_cal, "field 'diTotalView'", TextView.class);
        target.diTitleView = Utils.findRequiredViewAsType(source, R.id.di_title, "field 'diTitleView'", TextView.class);
        target.snackNoonList = Utils.findRequiredViewAsType(source, R.id.snack_afternoon_list, "field 'snackNoonList'", ExpandableHeightListView.class);
        target.snNoonTotalView = Utils.findRequiredViewAsType(source, R.id.sn_afternoon_cal, "field 'snNoonTotalView'", TextView.class);
        target.snNoonTitleView = Utils.findRequiredViewAsType(source, R.id.sn_afternoon_title, "field 'snNoonTitleView'", TextView.class);
        target.snackMorningList = Utils.findRequiredViewAsType(source, R.id.snack_morning_list, "field 'snackMorningList'", ExpandableHeightListView.class);
        target.snMorningTotalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_cal, "field 'snMorningTotalView'", TextView.class);
        target.snMorningTitleView = Utils.findRequiredViewAsType(source, R.id.sn_morning_title, "field 'snMorningTitleView'", TextView.class);
        target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
        // Views bound only for a click are looked up without a type check, since only
        // View.setOnClickListener is needed on them.
        dateLeftView = Utils.findRequiredView(source, R.id.date_left, "method 'preDate'");
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // first one. The listener captures the final parameter target, not this.target, so it
        // keeps pointing at the fragment until unbind removes it.
        dateLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preDate();
            }
        });
        dateRightView = Utils.findRequiredView(source, R.id.date_right, "method 'nextDate'");
        dateRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextDate();
            }
        });
        dateBtnView = Utils.findRequiredView(source, R.id.date_btn, "method 'showDateDialog'");
        dateBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDateDialog();
            }
        });
        // The three add actions each call their own fragment method and are bound separately from
        // the floating actions menu field above.
        actionFoodView = Utils.findRequiredView(source, R.id.action_food, "method 'addFood'");
        actionFoodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addFood();
            }
        });
        actionRecipeView = Utils.findRequiredView(source, R.id.action_recipe, "method 'addRecipe'");
        actionRecipeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addRecipe();
            }
        });
        actionCalorieView = Utils.findRequiredView(source, R.id.action_calorie, "method 'addCalorie'");
        actionCalorieView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addCalorie();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and cleared first, so the null check makes any later
        // unbind throw.
        FoodDailyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to the view tree, which matters
        // when the fragment outlives its view.
        target.totalValueLabel = null;
        target.totalValueView = null;
        target.totalDetailValueView = null;
        target.scrollView = null;
        target.dateView = null;
        target.breakfastList = null;
        target.bfTotalView = null;
        target.bfTitleView = null;
        target.lunchList = null;
        target.luTotalView = null;
        target.luTitleView = null;
        target.dinnerList = null;
        target.diTotalView = null;
        target.diTitleView = null;
        target.snackNoonList = null;
        target.snNoonTotalView = null;
        target.snNoonTitleView = null;
        target.snackMorningList = null;
        target.snMorningTotalView = null;
        target.snMorningTitleView = null;
        target.actionsMenu = null;

        // Each listener holds the fragment, so leaving it attached would keep the fragment
        // reachable from the views; listeners are detached before the view fields are dropped.
        dateLeftView.setOnClickListener(null);
        dateLeftView = null;
        dateRightView.setOnClickListener(null);
        dateRightView = null;
        dateBtnView.setOnClickListener(null);
        dateBtnView = null;
        actionFoodView.setOnClickListener(null);
        actionFoodView = null;
        actionRecipeView.setOnClickListener(null);
        actionRecipeView = null;
        actionCalorieView.setOnClickListener(null);
        actionCalorieView = null;
    }
}
