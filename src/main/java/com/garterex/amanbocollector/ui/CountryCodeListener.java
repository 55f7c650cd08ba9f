/*
 * Phone-prefix popup bound to the edit-shop screen; a chosen prefix is stored on the owner and
 * shown in its prefix view.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.framework.view.PhonePrefixPopupWindow;

import java.util.List;

final class CountryCodeListener extends PhonePrefixPopupWindow {
	final EditShopInfoFragment owner;

	CountryCodeListener(EditShopInfoFragment owner, View view, int width, List items) {
		super(view, width, items);
		this.owner = owner;
	}

	@Override
	public final void onPrefixSelected(String prefix) {
		// The owner's field is written before the null check, so a null selection also clears any
		// earlier prefix.
		this.owner.phonePrefix = prefix;
		if(this.owner.phonePrefix == null) {
			EditShopInfoFragment.showLoadFailureToast(this.owner);
		} else {
			// The view shows the prefix with a leading plus sign, so a selected "44" displays as
			// "+44".
			this.owner.phonePrefixView.setText("+" + this.owner.phonePrefix);
		}
	}
}
