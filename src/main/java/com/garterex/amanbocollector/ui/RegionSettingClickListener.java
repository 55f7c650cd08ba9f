/*
 * Region item of the settings menu: it closes the settings popup and sends status 3, the code
 * HomeFragment also sends when no country_id is stored.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

final class RegionSettingClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	RegionSettingClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.settingPopup.dismiss();
		fragment.callback.onStatusChanged(3);
	}
}
