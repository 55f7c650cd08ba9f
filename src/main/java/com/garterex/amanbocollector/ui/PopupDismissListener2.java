package com.garterex.amanbocollector.ui;

import android.widget.PopupWindow;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final EditShopInfoFragment owner;

	PopupDismissListener2(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		EditShopInfoFragment.restoreBackgroundAlpha(this.owner);
	}
}
