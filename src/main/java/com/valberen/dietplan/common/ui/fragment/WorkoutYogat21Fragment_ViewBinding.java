/*
 * Binds WorkoutYogat21Fragment's three RecyclerView fields to views in its inflated layout and
 * clears them again on unbind. The constructor looks up each id in source, and unbind nulls the
 * fields once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WorkoutYogat21Fragment_ViewBinding implements Unbinder {
	private WorkoutYogat21Fragment target;

	@UiThread
	public WorkoutYogat21Fragment_ViewBinding(WorkoutYogat21Fragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the id is missing or the view is not a RecyclerView; the
		// quoted field name is used in that error.
		target.recyclerView1 =
				Utils.findRequiredViewAsType(source, R.id.recycler_view_1, "field 'recyclerView1'", RecyclerView.class);
		target.recyclerView2 =
				Utils.findRequiredViewAsType(source, R.id.recycler_view_2, "field 'recyclerView2'", RecyclerView.class);
		target.recyclerView3 =
				Utils.findRequiredViewAsType(source, R.id.recycler_view_3, "field 'recyclerView3'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WorkoutYogat21Fragment target = this.target;
		// A second unbind throws, because the first call has already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is detached before its fields are nulled, so a repeated call hits the check
		// above.
		this.target = null;

		target.recyclerView1 = null;
		target.recyclerView2 = null;
		target.recyclerView3 = null;
	}
}
