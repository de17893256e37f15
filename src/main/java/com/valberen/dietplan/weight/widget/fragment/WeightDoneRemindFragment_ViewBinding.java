/*
 * Ties WeightDoneRemindFragment to its inflated layout when ButterKnife.bind runs. The constructor
 * fills seven view fields and routes clicks on the cancel, save, date and time rows to
 * clickCancel, clickSave, clickDate and clickTime. The row views are kept in fields solely so
 * unbind can remove their listeners. unbind also nulls the fragment's fields and may run only
 * once, which the fragment respects by clearing its Unbinder right after calling it in
 * onDestroyView.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WeightDoneRemindFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null here marks the bindings as already released.
     */
    private WeightDoneRemindFragment target;

    private View cancelLayout;
    private View saveLayout;
    private View dateSetupLayout;
    private View timeSetupLayout;

    @UiThread
    public WeightDoneRemindFragment_ViewBinding(final WeightDoneRemindFragment target, View source) {
        this.target = target;

        View view;
        target.textMessage = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'textMessage'", TextView.class);
        target.textYearDate = Utils.findRequiredViewAsType(source, R.id.text_year_date_setup, "field 'textYearDate'", TextView.class);
        // The view with id layout_day_date_setup must be a TextView, or the typed lookup throws
        // with the field name in its message.
        target.textDayDate = Utils.findRequiredViewAsType(source, R.id.layout_day_date_setup, "field 'textDayDate'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time_setup, "field 'textTime'", TextView.class);
        target.imgDate = Utils.findRequiredViewAsType(source, R.id.img_date_setup, "field 'imgDate'", ImageView.class);
        target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time_setup, "field 'imgTime'", ImageView.class);
        // The container is looked up as a plain View, since the fragment only sets its background
        // color.
        target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
        view = Utils.findRequiredView(source, R.id.layout_cancel, "method 'clickCancel'");
        cancelLayout = view;
        // Debouncing drops clicks that arrive right after an accepted one, so a double tap on a
        // row calls its method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_save, "method 'clickSave'");
        saveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_date_setup, "method 'clickDate'");
        dateSetupLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDate();
            }
        });
        // The time row follows the same pattern as the others: a required lookup, a kept reference
        // and a debounced listener that calls one fragment method.
        view = Utils.findRequiredView(source, R.id.layout_time_setup, "method 'clickTime'");
        timeSetupLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTime();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightDoneRemindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textMessage = null;
        target.textYearDate = null;
        target.textDayDate = null;
        target.textTime = null;
        target.imgDate = null;
        target.imgTime = null;
        target.contentView = null;

        // Removing the listeners stops the detached rows from calling into the fragment after its
        // view is destroyed.
        cancelLayout.setOnClickListener(null);
        cancelLayout = null;
        saveLayout.setOnClickListener(null);
        saveLayout = null;
        dateSetupLayout.setOnClickListener(null);
        dateSetupLayout = null;
        timeSetupLayout.setOnClickListener(null);
        timeSetupLayout = null;
    }
}
