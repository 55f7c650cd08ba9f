/*
 * Touch interceptor for the home settings popup that closes it on a touch outside its bounds.
 */
package com.garterex.amanbocollector.ui;

import android.view.MotionEvent;
import android.view.View;

final class SettingTouchDismissListener implements View.OnTouchListener {
	final HomeFragment fragment;

	SettingTouchDismissListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		int what = event.getAction();
		switch (what) {
		// Only ACTION_OUTSIDE is consumed; every other action returns false, so taps on the menu
		// items still reach their click listeners.
		case MotionEvent.ACTION_OUTSIDE:
			this.fragment.settingPopup.dismiss();
			flag = true;
			break;
		}
		return flag;
	}
}
