/*
 * ButterKnife view binding for HomeActivity. The constructor finds the four buttons in the source
 * view and gives each a click listener that calls the matching activity handler. It also keeps
 * each button so that unbind can detach it. unbind clears the target and every listener and view
 * reference, and a second call throws IllegalStateException.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private HomeActivity target;

    private View viewBtnDiary;
    private View viewBtnWeight;
    private View viewBtnCalc;
    private View viewBtnFood;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the button is missing from the layout; the string names the
        // handler in that error message.
        view = Utils.findRequiredView(source, R.id.btn_diary, "method 'clickDiary'");
        viewBtnDiary = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDiary();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_weight, "method 'clickWeight'");
        viewBtnWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickWeight();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_calc, "method 'clickCalc'");
        viewBtnCalc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCalc();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_food, "method 'clickFood'");
        viewBtnFood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickFood();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking target first makes a second unbind fail with a clear message instead of a null
        // dereference on the already cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the anonymous listeners that reference the target, and
        // nulling the fields releases the views.
        viewBtnDiary.setOnClickListener(null);
        viewBtnDiary = null;
        viewBtnWeight.setOnClickListener(null);
        viewBtnWeight = null;
        viewBtnCalc.setOnClickListener(null);
        viewBtnCalc = null;
        viewBtnFood.setOnClickListener(null);
        viewBtnFood = null;
    }
}
