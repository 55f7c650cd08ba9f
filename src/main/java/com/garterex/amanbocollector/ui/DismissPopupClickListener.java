/*
 * Closes the given PopupWindow on any click of the view it is attached to.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupClickListener implements View.OnClickListener {
	private final PopupWindow popup;

	DismissPopupClickListener(ShopInfoEditFragment fragment, PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}
}
