/*
 * Connects BackupCsvFragment to its layout. The constructor looks up each view by id, casts it
 * into the fragment's fields and attaches click listeners that call the fragment's handlers.
 * unbind later nulls those fields and removes the listeners, and it can run only once for each
 * binding.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.valberen.dietplan.pro.wwpoints.R;
import info.hoang8f.android.segmented.SegmentedGroup;

public class BackupCsvFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private BackupCsvFragment target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the fragment's fields
   * are cleared.
   */
  private View viewUnitKg;
  private View viewUnitLb;
  private View viewUnitSt;
  private View viewImport;
  private View viewFileLayout;

  @UiThread
  public BackupCsvFragment_ViewBinding(final BackupCsvFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.segUnit = Utils.findRequiredViewAsType(source, R.id.segment_unit, "field 'segUnit'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.unit_kg, "field 'unitKg' and method 'clickUnitKg'");
    target.unitKg = Utils.castView(view, R.id.unit_kg, "field 'unitKg'", RadioButton.class);
    viewUnitKg = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnitKg();
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_lb, "field 'unitLb' and method 'clickUnitLb'");
    target.unitLb = Utils.castView(view, R.id.unit_lb, "field 'unitLb'", RadioButton.class);
    viewUnitLb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnitLb();
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_st, "field 'unitSt' and method 'clickUnitSt'");
    target.unitSt = Utils.castView(view, R.id.unit_st, "field 'unitSt'", RadioButton.class);
    viewUnitSt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnitSt();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.fileLabel = Utils.findRequiredViewAsType(source, R.id.label_file, "field 'fileLabel'", TextView.class);
    target.fileLocation = Utils.findRequiredViewAsType(source, R.id.file_location, "field 'fileLocation'", TextView.class);
    target.sampleTitle = Utils.findRequiredViewAsType(source, R.id.sample_title, "field 'sampleTitle'", TextView.class);
    target.sampleMsg = Utils.findRequiredViewAsType(source, R.id.sample_message, "field 'sampleMsg'", TextView.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTitle'", TextView.class);
    target.errorDesc = Utils.findRequiredViewAsType(source, R.id.error_desc, "field 'errorDesc'", TextView.class);
    // Bound as a plain View, so no type check applies here.
    target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
    // btn_import and file_layout have click handlers but no fields, so only the listener reference
    // is kept.
    view = Utils.findRequiredView(source, R.id.btn_import, "method 'clickImport'");
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImport();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'selectFile'");
    viewFileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupCsvFragment target = this.target;
    // A second unbind call throws here rather than failing later on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segUnit = null;
    target.unitKg = null;
    target.unitLb = null;
    target.unitSt = null;
    target.titleView = null;
    target.fileLabel = null;
    target.fileLocation = null;
    target.sampleTitle = null;
    target.sampleMsg = null;
    target.errorTitle = null;
    target.errorDesc = null;
    target.errorLayout = null;
    target.tableView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous callbacks.
    viewUnitKg.setOnClickListener(null);
    viewUnitKg = null;
    viewUnitLb.setOnClickListener(null);
    viewUnitLb = null;
    viewUnitSt.setOnClickListener(null);
    viewUnitSt = null;
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewFileLayout.setOnClickListener(null);
    viewFileLayout = null;
  }
}
