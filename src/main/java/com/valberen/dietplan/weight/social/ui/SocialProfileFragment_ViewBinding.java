/*
 * Binds the profile fragment's email, name and avatar views to its fields and sends avatar clicks
 * to clickAvatar; unbind clears them.
 */
package com.valberen.dietplan.weight.social.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SocialProfileFragment_ViewBinding implements Unbinder {
	private SocialProfileFragment target;

	private View avatarView;

	@UiThread
	public SocialProfileFragment_ViewBinding(final SocialProfileFragment target, View source) {
		this.target = target;

		View view;
		target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
		target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
		// The avatar view serves both as the image field and as the click source; castView checks
		// that it is an ImageView.
		view = Utils.findRequiredView(source, R.id.avatar, "field 'imageView' and method 'clickAvatar'");
		target.imageView = Utils.castView(view, R.id.avatar, "field 'imageView'", ImageView.class);
		avatarView = view;
		// Debouncing drops a click that arrives while an earlier one is still being handled, so
		// one tap opens one picker.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickAvatar();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SocialProfileFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared on the first call, so a second unbind throws.
		this.target = null;

		target.emailView = null;
		target.nameView = null;
		target.imageView = null;

		avatarView.setOnClickListener(null);
		avatarView = null;
	}
}
