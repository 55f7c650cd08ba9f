/*
 * Button callback that only closes the dialog it is attached to, leaving the owning edit-shop
 * screen's state unchanged.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class CloseShopDialogListener implements ButtonCallback {
	final EditShopInfoFragment owner;

	CloseShopDialogListener(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		dialog.dismiss();
	}
}
