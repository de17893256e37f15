/*
 * Binds BookInitActivity.messageView to the R.id.message view on construction and clears that
 * reference on unbind.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class BookInitActivity_ViewBinding implements Unbinder {
  private BookInitActivity target;

  @UiThread
  public BookInitActivity_ViewBinding(BookInitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not a TextView.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookInitActivity target = this.target;
    // A second unbind throws because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
  }
}
