/*
 * Logout item of the settings menu: it closes the settings popup, then has HomeFragment show its
 * logout confirmation dialog.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	LogoutClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.settingPopup.dismiss();
		this.fragment.showLogoutDialog();
	}
}
