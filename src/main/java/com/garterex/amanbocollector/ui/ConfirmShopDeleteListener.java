/*
 * Confirm-button callback for deleting a shop: it asks the owning fragment's presenter to delete
 * the shop at the selected index, then closes the dialog.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class ConfirmShopDeleteListener implements ButtonCallback {
	final EditShopInfoFragment owner;

	ConfirmShopDeleteListener(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		// The shop is looked up at click time from the owner's current list and index, so
		// currentIndex must still point inside shopList when the button is tapped.
		this.owner.presenter
				.deleteShop(this.owner.shopList.get(this.owner.currentIndex).getCode());
		dialog.dismiss();
	}
}
