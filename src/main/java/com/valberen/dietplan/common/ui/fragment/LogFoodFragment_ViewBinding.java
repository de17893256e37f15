/*
 * Links LogFoodFragment's annotated fields to views in an inflated layout and wires the add area's
 * click to clickAddPoint. The constructor does the lookups and the click wiring; unbind later
 * drops every reference and detaches the listener. Each binding instance can be unbound only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.pro.wwpoints.R;

public class LogFoodFragment_ViewBinding implements Unbinder {
    private LogFoodFragment target;

    /**
     * Kept as a separate reference so unbind can detach the listener after the fragment's own
     * field has been cleared.
     */
    private View addPointClickTarget;

    @UiThread
    public LogFoodFragment_ViewBinding(LogFoodFragment target, View source) {
        this.target = target;

        View view;
        // A view that is missing, or of the wrong type, makes the lookup throw; the description
        // string names the field in that error.
        target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", ExpandableHeightListView.class);
        target.foodTotalView = Utils.findRequiredViewAsType(source, R.id.food_cal, "field 'foodTotalView'", TextView.class);
        target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'foodTitleView'", TextView.class);
        target.pointUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'pointUnit'", Chip.class);
        view = Utils.findRequiredView(source, R.id.add_point_layout, "field 'addPointView' and method 'clickAddPoint'");
        target.addPointView = view;
        addPointClickTarget = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap posts one add event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddPoint();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        LogFoodFragment target = this.target;
        // A second unbind call fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.foodList = null;
        target.foodTotalView = null;
        target.foodTitleView = null;
        target.pointUnit = null;
        target.addPointView = null;

        addPointClickTarget.setOnClickListener(null);
        addPointClickTarget = null;


    }
}
