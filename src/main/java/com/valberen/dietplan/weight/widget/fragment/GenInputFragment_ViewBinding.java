/*
 * Binds a GenInputFragment to its layout. It sets yearText, dateText, inputText and containerView,
 * and sends debounced clicks on btn_save and date_layout to clickSave and clickDate. unbind clears
 * those fields and both listeners, and throws if the bindings were already cleared.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class GenInputFragment_ViewBinding implements Unbinder {
  private GenInputFragment target;

  private View saveClickView;

  private View dateClickView;

  @UiThread
  public GenInputFragment_ViewBinding(final GenInputFragment target, View source) {
    this.target = target;

    View view;
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", TextView.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", AppCompatEditText.class);
    // containerView is looked up as a plain View with no type check; the fragment only sets its
    // background and anchors the snackbar on it.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    // The save button and the date row have no fields; only their views are kept, so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.yearText = null;
    target.dateText = null;
    target.inputText = null;
    target.containerView = null;

    saveClickView.setOnClickListener(null);
    saveClickView = null;
    dateClickView.setOnClickListener(null);
    dateClickView = null;
  }
}
