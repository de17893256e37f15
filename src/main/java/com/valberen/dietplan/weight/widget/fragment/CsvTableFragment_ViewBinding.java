/*
 * Assigns the fragment's four view fields by id and routes save-button clicks to clickImport;
 * unbind clears those fields and the listener, and throws if called again.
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

public class CsvTableFragment_ViewBinding implements Unbinder {
  private CsvTableFragment target;

  private View viewBtnSave;

  @UiThread
  public CsvTableFragment_ViewBinding(final CsvTableFragment target, View source) {
    this.target = target;

    View view;
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Kept in viewBtnSave so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickImport'");
    target.btnSave = view;
    viewBtnSave = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling clickImport.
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
    CsvTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind call reaches the exception above.
    this.target = null;

    target.tableView = null;
    target.errorView = null;
    target.progressBar = null;
    target.btnSave = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
