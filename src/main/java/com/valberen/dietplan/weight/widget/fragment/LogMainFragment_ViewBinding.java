/*
 * Fills a LogMainFragment's placeholder image and text fields from the source view, and nulls them
 * again on unbind(), which can run only once.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class LogMainFragment_ViewBinding implements Unbinder {
  private LogMainFragment target;

  @UiThread
  public LogMainFragment_ViewBinding(LogMainFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if either id is absent or the view has the wrong class.
    target.placeHolderImage = Utils.findRequiredViewAsType(source, R.id.place_holder_ic, "field 'placeHolderImage'", ImageView.class);
    target.placeHolderText = Utils.findRequiredViewAsType(source, R.id.place_holder_text, "field 'placeHolderText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogMainFragment target = this.target;
    // A second unbind() throws here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderImage = null;
    target.placeHolderText = null;
  }
}
