/*
 * Connects FoodDetailCalendarFragment's fields to views looked up by id in the given source. It
 * routes clicks on the save button to doSave and clicks on the serving-count row to numClick. It
 * keeps the two clickable views so unbind can detach their listeners. unbind clears every bound
 * field once, and calling it again throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FoodDetailCalendarFragment_ViewBinding implements Unbinder {
    /**
     * This is null once unbound, which turns a repeated unbind into an exception.
     */
    private FoodDetailCalendarFragment target;

    private View btnSaveView;
    private View numView;

    @UiThread
    public FoodDetailCalendarFragment_ViewBinding(final FoodDetailCalendarFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView, and the quoted
        // member name appears in that message.
        target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
        target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
        target.numLabelView = Utils.findRequiredViewAsType(source, R.id.fa_num_label, "field 'numLabelView'", TextView.class);
        target.numValueView = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'numValueView'", TextView.class);
        target.servingLabelView = Utils.findRequiredViewAsType(source, R.id.fa_serving_label, "field 'servingLabelView'", TextView.class);
        target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_serving_value, "field 'servingValueView'", TextView.class);
        target.calLabelView = Utils.findRequiredViewAsType(source, R.id.fa_cal_label, "field 'calLabelView'", TextView.class);
        target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
        target.proteinLabelView = Utils.findRequiredViewAsType(source, R.id.fa_protein_label, "field 'proteinLabelView'", TextView.class);
        target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
        target.carbLabelView = Utils.findRequiredViewAsType(source, R.id.fa_carb_label, "field 'carbLabelView'", TextView.class);
        target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
        target.fatLabelView = Utils.findRequiredViewAsType(source, R.id.fa_fat_label, "field 'fatLabelView'", TextView.class);
        target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
        // The save button is both a field and a click target, so it is found once as a plain View
        // and then cast to Button for the field. The error text names both uses.
        btnSaveView = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'doSave'");
        target.btnSave = Utils.castView(btnSaveView, R.id.btn_save, "field 'btnSave'", Button.class);
        // The debounced listener ignores further clicks until the main thread has processed the
        // first one.
        btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSave();
            }
        });
        // The serving-count row has no field in the fragment; only its click is wired.
        numView = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
        numView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.numClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared before the views are released, so a second call
        // fails on the null check.
        FoodDetailCalendarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.foodTitleView = null;
        target.nurTitleView = null;
        target.numLabelView = null;
        target.numValueView = null;
        target.servingLabelView = null;
        target.servingValueView = null;
        target.calLabelView = null;
        target.calValueView = null;
        target.proteinLabelView = null;
        target.proteinValueView = null;
        target.carbLabelView = null;
        target.carbValueView = null;
        target.fatLabelView = null;
        target.fatValueView = null;
        target.btnSave = null;

        // The listeners call the fragment's methods, so detaching them removes the views' path
        // back to the fragment.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        numView.setOnClickListener(null);
        numView = null;
    }
}
