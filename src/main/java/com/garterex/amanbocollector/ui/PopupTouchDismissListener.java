/*
 * Closes the fragment's options popup, if one exists and is showing, on any touch.
 */
package com.garterex.amanbocollector.ui;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchDismissListener implements View.OnTouchListener {
	final ShopInfoEditFragment owner;

	PopupTouchDismissListener(ShopInfoEditFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.optionsPopup != null && owner.optionsPopup.isShowing()) {
			owner.optionsPopup.dismiss();
		}
		// Returning false leaves the touch unconsumed, so it still reaches the view's normal
		// handling.
		return false;
	}
}
