/*
 * Binds SocialSignupFragment's annotated fields to views found in a source view and wires the
 * sign-up button to signup, then undoes all of it in unbind. Every lookup is required, so a layout
 * missing any of these ids throws during construction.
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

public class SocialSignupFragment_ViewBinding implements Unbinder {
  private SocialSignupFragment target;

  private View signupView;

  @UiThread
  public SocialSignupFragment_ViewBinding(final SocialSignupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'button' and method 'signup'");
    target.button = Utils.castView(view, R.id.btn_signup, "field 'button'", Button.class);
    // Kept so that unbind can remove the click listener set next.
    signupView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap starts signup
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup();
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", EditText.class);
    target.container = Utils.findRequiredView(source, R.id.theme_layout, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialSignupFragment target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.email = null;
    target.password = null;
    target.userName = null;
    target.container = null;

    signupView.setOnClickListener(null);
    signupView = null;
  }
}
