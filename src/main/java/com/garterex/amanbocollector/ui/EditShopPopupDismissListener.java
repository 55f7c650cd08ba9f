/*
 * When the owner fragment's popup closes, it asks the fragment to restore its background alpha
 * through a static helper that takes the fragment.
 */
package com.garterex.amanbocollector.ui;

import android.widget.PopupWindow;

final class EditShopPopupDismissListener implements PopupWindow.OnDismissListener {
	final EditShopInfoFragment owner;

	EditShopPopupDismissListener(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		EditShopInfoFragment.restoreBackgroundAlpha(this.owner);
	}
}
