/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout. The
 * constructor looks up each required view by id and assigns the ten widget fields. It also
 * attaches debouncing click listeners for weight, duration, level and reset that call the matching
 * fragment methods. The four clickable views are kept so that unbind can detach their listeners;
 * unbind may run only once and clears both the fragment's fields and its own references.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointActivityCalcFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private PointActivityCalcFragment target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View weightView;

    private View durationView;

    private View levelView;

    private View resetView;

    @UiThread
    public PointActivityCalcFragment_ViewBinding(PointActivityCalcFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so a layout mismatch fails at binding time and not later.
        target.btnPlus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'btnPlus'", RadioButton.class);
        target.btnOriginal = Utils.findRequiredViewAsType(source, R.id.original, "field 'btnOriginal'", RadioButton.class);
        target.btnUnitKg = Utils.findRequiredViewAsType(source, R.id.kg, "field 'btnUnitKg'", RadioButton.class);
        target.btnUnitLbs = Utils.findRequiredViewAsType(source, R.id.lbs, "field 'btnUnitLbs'", RadioButton.class);
        target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_v, "field 'weightValue'", TextView.class);
        target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_u, "field 'weightUnit'", TextView.class);
        target.durationValue = Utils.findRequiredViewAsType(source, R.id.duration_v, "field 'durationValue'", TextView.class);
        target.levelValue = Utils.findRequiredViewAsType(source, R.id.level_v, "field 'levelValue'", TextView.class);
        target.pointValue = Utils.findRequiredViewAsType(source, R.id.pointsValue, "field 'pointValue'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", MaterialButton.class);
        view = Utils.findRequiredView(source, R.id.weight_l, "method 'clickWeight'");
        weightView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a quick double tap does not open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeight();
            }
        });
        view = Utils.findRequiredView(source, R.id.duration_l, "method 'clickDuration'");
        durationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDuration();
            }
        });
        view = Utils.findRequiredView(source, R.id.level_l, "method 'clickLevel'");
        levelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLevel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickReset'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReset();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PointActivityCalcFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPlus = null;
        target.btnOriginal = null;
        target.btnUnitKg = null;
        target.btnUnitLbs = null;
        target.weightValue = null;
        target.weightUnit = null;
        target.durationValue = null;
        target.levelValue = null;
        target.pointValue = null;
        target.btnSave = null;

        // Removing the listeners lets these views drop their references to the fragment.
        weightView.setOnClickListener(null);
        weightView = null;
        durationView.setOnClickListener(null);
        durationView = null;
        levelView.setOnClickListener(null);
        levelView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
