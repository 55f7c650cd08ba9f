package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class CancelDialogListener3 implements ButtonCallback {
	final HomeFragment owner;

	CancelDialogListener3(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		dialog.dismiss();
	}
}
