/*
 * Connects BackupRestoreFragment to its inflated layout. The constructor looks up the container
 * view and five clickable views by id and stores containerLayout in the fragment. Each clickable
 * view gets a debouncing listener that calls the matching fragment method. unbind reverses this,
 * clearing the fragment field, removing every listener and dropping all view references, and it
 * may run only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class BackupRestoreFragment_ViewBinding implements Unbinder {
  private BackupRestoreFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View closeButton;

  private View weightBackupButton;

  private View weightRestoreButton;

  private View pointRestoreButton;

  private View pointBackupButton;

  @UiThread
  public BackupRestoreFragment_ViewBinding(final BackupRestoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks the id, so a missing
    // view fails at bind time rather than on first use.
    target.containerLayout = Utils.findRequiredView(source, R.id.container_layout, "field 'containerLayout'");
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    closeButton = view;
    // DebouncingOnClickListener ignores a click delivered before the main thread has re-enabled it
    // after the previous click, which prevents double-starting a backup or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_backup_layout, "method 'clickWeightBackup'");
    weightBackupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeightBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_restore_layout, "method 'pickWeightRestoreFile'");
    weightRestoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickWeightRestoreFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_restore_layout, "method 'pickPointRestoreFile'");
    pointRestoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPointRestoreFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_backup_layout, "method 'clickPointBackup'");
    pointBackupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPointBackup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupRestoreFragment target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so this binding no longer references the
    // fragment.
    this.target = null;

    target.containerLayout = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    weightBackupButton.setOnClickListener(null);
    weightBackupButton = null;
    weightRestoreButton.setOnClickListener(null);
    weightRestoreButton = null;
    pointRestoreButton.setOnClickListener(null);
    pointRestoreButton = null;
    pointBackupButton.setOnClickListener(null);
    pointBackupButton = null;
  }
}
