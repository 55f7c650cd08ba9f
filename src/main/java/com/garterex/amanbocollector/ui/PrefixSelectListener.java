/*
 * Phone-prefix picker popup that writes the chosen prefix into ShopInfoEditFragment and shows it
 * with a plus sign, e.g. "62" becomes "+62".
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.framework.view.PhonePrefixPopupWindow;

import java.util.List;

final class PrefixSelectListener extends PhonePrefixPopupWindow {
	final ShopInfoEditFragment owner;

	PrefixSelectListener(ShopInfoEditFragment fragment, View parent, int width,
			List prefixes) {
		super(parent, width, prefixes);
		this.owner = fragment;
	}

	@Override
	public void onPrefixSelected(String s) {
		this.owner.phonePrefix = s;
		// A null choice still overwrites phonePrefix, then closes the popup and leaves the shown
		// text unchanged.
		if (owner.phonePrefix == null) {
			dismiss();
		} else {
			owner.phonePrefixText.setText("+" + this.owner.phonePrefix);
		}
	}
}
