package com.garterex.amanbocollector.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup it was built with on any click, like DismissPopupClickListener.
 */
final class DismissPopupClickListener2 implements View.OnClickListener {
	private final PopupWindow popup;

	DismissPopupClickListener2(ShopInfoEditFragment fragment,
			PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View vv) {
		this.popup.dismiss();
	}
}
