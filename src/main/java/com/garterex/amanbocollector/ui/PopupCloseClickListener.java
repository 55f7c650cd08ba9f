package com.garterex.amanbocollector.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener bound at construction to one popup window, so a tap on the view closes exactly
 * that popup.
 */
final class PopupCloseClickListener implements View.OnClickListener {
	final EditShopInfoFragment owner;
	private final PopupWindow popup;

	PopupCloseClickListener(EditShopInfoFragment owner, PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		this.popup.dismiss();
	}
}
