/*
 * Binds the social home fragment's main view and tab layout to its fields, and clears them on
 * unbind.
 */
package com.valberen.dietplan.weight.social.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import com.google.android.material.tabs.TabLayout;

public class SocialMainFragment_ViewBinding implements Unbinder {
	private SocialMainFragment target;

	@UiThread
	public SocialMainFragment_ViewBinding(SocialMainFragment target, View source) {
		this.target = target;

		target.mainView = Utils.findRequiredView(source, R.id.main, "field 'mainView'");
		// This lookup also checks that the view is a TabLayout.
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SocialMainFragment target = this.target;
		// The target is cleared on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mainView = null;
		target.tabLayout = null;
	}
}
