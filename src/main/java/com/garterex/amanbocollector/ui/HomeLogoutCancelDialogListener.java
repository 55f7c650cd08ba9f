/*
 * Cancel button of a home screen dialog. It only dismisses the dialog and leaves the owning
 * fragment unchanged.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class HomeLogoutCancelDialogListener implements ButtonCallback {
	final HomeFragment owner;

	HomeLogoutCancelDialogListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		dialog.dismiss();
	}
}
