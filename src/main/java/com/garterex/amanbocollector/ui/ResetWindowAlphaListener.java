/*
 * Restores the activity window to full opacity when a popup closes.
 */
package com.garterex.amanbocollector.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class ResetWindowAlphaListener implements PopupWindow.OnDismissListener {
	final ChoosePhotosActivity host;

	ResetWindowAlphaListener(ChoosePhotosActivity activity) {
		this.host = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = this.host.activity.getWindow()
				.getAttributes();
		// The changed attributes take effect only once they are passed back through setAttributes.
		lp.alpha = 1.0F;
		this.host.activity.getWindow().setAttributes(lp);
	}
}
