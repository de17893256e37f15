/*
 * Connects FitnessActivity to its layout. The constructor looks up each required view by id,
 * assigns the annotated fields, and attaches debounced click listeners that call connectGoogleFit,
 * disconnectGoogleFit, upload and restore. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may be called only once.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FitnessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private FitnessActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View disconnectButton;

  private View connectButton;

  private View uploadView;

  private View restoreView;

  @UiThread
  public FitnessActivity_ViewBinding(final FitnessActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description when the id is missing or the view has
    // another type, so a layout change surfaces at bind time.
    target.uploadLabel = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'uploadLabel'", TextView.class);
    target.restoreLabel = Utils.findRequiredViewAsType(source, R.id.txt_restore, "field 'restoreLabel'", TextView.class);
    target.noteLabel = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'noteLabel'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // The disconnect and connect buttons serve both as fields and as click sources, so each view
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.disconnect_btn, "field 'btnDisconnect' and method 'disconnectGoogleFit'");
    target.btnDisconnect = Utils.castView(view, R.id.disconnect_btn, "field 'btnDisconnect'", Button.class);
    disconnectButton = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap calls
    // disconnectGoogleFit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.disconnectGoogleFit();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connectGoogleFit'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectGoogleFit();
      }
    });
    // upload and restore are click targets only; no field holds these views.
    view = Utils.findRequiredView(source, R.id.upload, "method 'upload'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore, "method 'restore'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessActivity target = this.target;
    // The target is read before it is cleared, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadLabel = null;
    target.restoreLabel = null;
    target.noteLabel = null;
    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnDisconnect = null;
    target.btnConnect = null;

    disconnectButton.setOnClickListener(null);
    disconnectButton = null;
    connectButton.setOnClickListener(null);
    connectButton = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
  }
}
