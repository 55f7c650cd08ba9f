/*
 * Confirms a logout. It removes the stored user id and name from preferences and blanks the
 * in-memory session user. It then lets GeneralSettingsFragment show the logged-out state and
 * closes the dialog.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.bean.UserInfoBean;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class LogoutDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  LogoutDialogListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    owner.preferencesEditor.remove("user_id");
    owner.preferencesEditor.remove("user_name");
    // commit writes synchronously, so the keys are gone before the session is reset.
    owner.preferencesEditor.commit();

    UserInfoBean userInfo = UserSessionHolder.getUserInfo();
    // The session object is kept and only its name and id are reset; when there is no session,
    // only the preferences change.
    if (null != userInfo) {
      userInfo.setUserName(null);
      userInfo.setId(-1L);
    }

    GeneralSettingsFragment.showLogoutComplete(owner);
    dialog.dismiss();
  }
}
