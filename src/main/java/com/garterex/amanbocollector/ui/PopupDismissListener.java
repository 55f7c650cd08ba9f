/*
 * Runs ShopInfoEditFragment.restoreWindowAlpha whenever the popup it is registered on closes,
 * however it was closed.
 */
package com.garterex.amanbocollector.ui;

import android.widget.PopupWindow;

/**
 * Hands popup dismissal to the fragment's restoreWindowAlpha.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ShopInfoEditFragment owner;

	PopupDismissListener(ShopInfoEditFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDismiss() {
		owner.restoreWindowAlpha();
	}
}
