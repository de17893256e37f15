/*
 * Binds WorkoutsFragment's RecyclerView field to the view with id recyclerView, and clears it when
 * unbound.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WorkoutsFragment_ViewBinding implements Unbinder {
	private WorkoutsFragment target;

	@UiThread
	public WorkoutsFragment_ViewBinding(WorkoutsFragment target, View source) {
		this.target = target;

		// The lookup fails at bind time if the layout has no RecyclerView with this id.
		target.recyclerView =
				Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WorkoutsFragment target = this.target;
		// Guards against unbinding twice, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
