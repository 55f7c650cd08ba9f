/*
 * Touch listener for the edit-shop list that closes the owner's options popup when the list is
 * touched.
 */
package com.garterex.amanbocollector.ui;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchDismissListener implements View.OnTouchListener {
	final EditShopInfoFragment owner;

	ListTouchDismissListener(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(this.owner.optionsPopup != null && this.owner.optionsPopup.isShowing()) {
			this.owner.optionsPopup.dismiss();
		}
		
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks.
		return false;
	}
}
