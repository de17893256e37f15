/*
 * Connects the backup fragment's fields to views in its layout and routes the backup and restore
 * button clicks to its methods. unbind reverses this, so the fragment no longer holds the views.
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

public class SocialBackupFragment_ViewBinding implements Unbinder {
	private SocialBackupFragment target;

	/**
	 * The buttons are kept so that unbind can clear their click listeners.
	 */
	private View backupButton;
	private View restoreButton;

	@UiThread
	public SocialBackupFragment_ViewBinding(final SocialBackupFragment target, View source) {
		this.target = target;

		View view;
		// Each required lookup fails with an error naming the field or method when the id is
		// missing from the layout.
		target.msgUploadOnline = Utils.findRequiredViewAsType(source, R.id.msg_upload_online, "field 'msgUploadOnline'", TextView.class);
		target.msgUploadLocal = Utils.findRequiredViewAsType(source, R.id.msg_upload_local, "field 'msgUploadLocal'", TextView.class);
		target.msgDownloadOnline = Utils.findRequiredViewAsType(source, R.id.msg_download_online, "field 'msgDownloadOnline'", TextView.class);
		target.containerView = Utils.findRequiredView(source, R.id.theme_layout, "field 'containerView'");
		view = Utils.findRequiredView(source, R.id.btn_backup, "method 'backup'");
		backupButton = view;
		// The debouncing listener drops a click that arrives while an earlier one is still being
		// handled, so one tap runs backup once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.backup();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_restore, "method 'restore'");
		restoreButton = view;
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
		SocialBackupFragment target = this.target;
		// The target is cleared on the first call, so calling unbind a second time throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.msgUploadOnline = null;
		target.msgUploadLocal = null;
		target.msgDownloadOnline = null;
		target.containerView = null;

		backupButton.setOnClickListener(null);
		backupButton = null;
		restoreButton.setOnClickListener(null);
		restoreButton = null;
	}
}
