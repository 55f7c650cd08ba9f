/*
 * Confirm-button callback for logout on the home screen: it clears the stored login and the
 * session user, then reports completion.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.bean.UserInfoBean;
import com.garterex.amanbocollector.framework.view.ButtonCallback;
import com.garterex.amanbocollector.session.UserSessionHolder;

final class LogoutConfirmListener implements ButtonCallback {
	final HomeFragment owner;

	LogoutConfirmListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		this.owner.preferencesEditor.remove("user_id");
		this.owner.preferencesEditor.remove("user_name");
		// commit writes the removal synchronously, so any preference check after this sees the
		// user as logged out.
		this.owner.preferencesEditor.commit();
		UserInfoBean user = UserSessionHolder.getUserInfo();
		if (user != null) {
			// The in-memory session user is reset too, with id -1 and no name, so it matches the
			// cleared preferences.
			user.setUserName(null);
			user.setId(-1);
		}

		this.owner.showLogoutComplete();
		dialog.dismiss();
	}
}
