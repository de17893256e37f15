/*
 * Connects WeightDoneOperationFragment to its inflated layout. The constructor, run by
 * ButterKnife.bind, looks up the backup, remind and photo rows, stores the backup row in the
 * fragment's backupView field and routes each row's click to the matching fragment method. unbind
 * reverses this and may run only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WeightDoneOperationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, and unbind uses it to detect a second call.
     */
    private WeightDoneOperationFragment target;

    /**
     * These row references exist so unbind can detach their click listeners.
     */
    private View backupLayout;
    private View remindLayout;
    private View photoLayout;

    @UiThread
    public WeightDoneOperationFragment_ViewBinding(final WeightDoneOperationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and this string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.layout_backup, "field 'backupView' and method 'clickBackup'");
        target.backupView = view;
        backupLayout = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has accepted, so a
        // double tap posts a single event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackup();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_remind, "method 'clickRemind'");
        remindLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemind();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_photo, "method 'clickPhoto'");
        photoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightDoneOperationFragment target = this.target;
        // A second unbind fails here instead of reaching the already-nulled row fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backupView = null;

        backupLayout.setOnClickListener(null);
        backupLayout = null;
        remindLayout.setOnClickListener(null);
        remindLayout = null;
        photoLayout.setOnClickListener(null);
        photoLayout = null;
    }
}
