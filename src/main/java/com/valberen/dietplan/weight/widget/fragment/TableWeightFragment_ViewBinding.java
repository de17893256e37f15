/*
 * Links TableWeightFragment's four view fields to views in the inflated layout and wires the save
 * button to clickImport through a click listener that ignores rapid repeat clicks. unbind clears
 * these fields and removes the listener.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.valberen.dietplan.pro.wwpoints.R;

public class TableWeightFragment_ViewBinding implements Unbinder {
  private TableWeightFragment target;

  private View viewBtnSave;

  @UiThread
  public TableWeightFragment_ViewBinding(final TableWeightFragment target, View source) {
    this.target = target;

    View view;
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // findRequiredView throws with this description when the layout lacks the id, naming both the
    // field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickImport'");
    target.btnSave = view;
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TableWeightFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableView = null;
    target.errorView = null;
    target.progressBar = null;
    target.btnSave = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // class.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
