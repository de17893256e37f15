/*
 * Wires LoginMainFragment's views and click handlers to an inflated layout and undoes both in
 * unbind. Each button is found once, stored in the fragment and also kept here, so unbind can
 * still remove its click listener after clearing the fragment fields. Clicks go through
 * DebouncingOnClickListener, which drops a second click arriving right after the first, so a quick
 * double tap reaches clickLogin or clickSignup once.
 */
package com.valberen.dietplan.weight.social.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class LoginMainFragment_ViewBinding implements Unbinder {
  private LoginMainFragment target;

  private View loginButton;
  private View signupButton;

  @UiThread
  public LoginMainFragment_ViewBinding(final LoginMainFragment target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'contentText'", TextView.class);
    View view;
    // Lookup and type check are split so one view serves both the field and the click binding. The
    // message names both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'clickSignup'");
    target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", TextView.class);
    signupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignup();
      }
    });
    target.container = Utils.findRequiredView(source, R.id.theme_layout, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainFragment target = this.target;
    // target is nulled on the first call, so unbinding again throws rather than clearing listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;
    target.btnLogin = null;
    target.btnSignup = null;
    target.container = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    signupButton.setOnClickListener(null);
    signupButton = null;
  }
}
