/*
 * Connects a FatCal3FoldFragment to its inflated layout. The constructor looks up the fat, chest,
 * abdominal and thigh value labels and the done row by resource id and stores them in the
 * fragment's fields. It then attaches debounced click listeners that forward taps on the done,
 * chest, abdominal and thigh rows to the matching fragment methods. It keeps its own references to
 * those four clickable views so that unbind can detach their listeners later. The constructor must
 * run before the fragment's handlers touch those fields, and unbind may run only once per
 * instance.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FatCal3FoldFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as cleared and makes a second unbind
   * throw instead of failing on already-cleared views.
   */
  private FatCal3FoldFragment target;

  private View viewDone;

  private View viewChest;

  private View viewAbdominal;

  private View viewThigh;

  @UiThread
  public FatCal3FoldFragment_ViewBinding(final FatCal3FoldFragment target, View source) {
    this.target = target;

    View view;
    target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
    target.chestView = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestView'", TextView.class);
    target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
    target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
    // The done row is looked up once and used twice: it is stored as the fragment's btnDone field
    // and it is wired to clickDone. The description string only feeds the error message when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.chest_layout, "method 'clickChest'");
    viewChest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChest();
      }
    });
    view = Utils.findRequiredView(source, R.id.abdominal_layout, "method 'clickAbdominal'");
    viewAbdominal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAbdominal();
      }
    });
    view = Utils.findRequiredView(source, R.id.thigh_layout, "method 'clickThigh'");
    viewThigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThigh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FatCal3FoldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fatView = null;
    target.chestView = null;
    target.abdominalView = null;
    target.thighView = null;
    target.btnDone = null;

    // Listeners are removed through this object's own view references, because the fragment's
    // fields were already nulled just above.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewChest.setOnClickListener(null);
    viewChest = null;
    viewAbdominal.setOnClickListener(null);
    viewAbdominal = null;
    viewThigh.setOnClickListener(null);
    viewThigh = null;
  }
}
