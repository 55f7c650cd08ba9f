/*
 * Button callback that only dismisses the dialog it receives; DialogUtils uses it for confirm
 * buttons.
 */
package com.garterex.amanbocollector.image;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class DismissListener implements ButtonCallback {
	@Override
	public final void onClick(final Dialog dialog) {
		dialog.dismiss();
	}
}
