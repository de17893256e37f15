/*
 * Connects the login fragment's fields to views in its layout and sends clicks on the login and
 * reset buttons to login and resetPassword. unbind clears those references and listeners.
 */
package com.valberen.dietplan.weight.social.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SocialLoginFragment_ViewBinding implements Unbinder {
	private SocialLoginFragment target;

	private View loginButton;
	private View resetButton;

	@UiThread
	public SocialLoginFragment_ViewBinding(final SocialLoginFragment target, View source) {
		this.target = target;

		View view;
		// The login button is looked up once and serves both as the button field and as the click
		// source; castView checks that it is a Button.
		view = Utils.findRequiredView(source, R.id.btn_login, "field 'button' and method 'login'");
		target.button = Utils.castView(view, R.id.btn_login, "field 'button'", Button.class);
		loginButton = view;
		// Debouncing drops a click that arrives while an earlier one is still being handled, so a
		// double tap starts one sign-in.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.login();
			}
		});
		target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
		target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
		target.container = Utils.findRequiredView(source, R.id.theme_layout, "field 'container'");
		view = Utils.findRequiredView(source, R.id.btn_reset, "method 'resetPassword'");
		resetButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.resetPassword();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SocialLoginFragment target = this.target;
		// The target is cleared on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.button = null;
		target.email = null;
		target.password = null;
		target.container = null;

		loginButton.setOnClickListener(null);
		loginButton = null;
		resetButton.setOnClickListener(null);
		resetButton = null;
	}
}
