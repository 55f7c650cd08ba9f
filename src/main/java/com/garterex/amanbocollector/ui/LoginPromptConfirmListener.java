/*
 * Confirm button of a settings dialog. It dismisses the dialog first, then has the owner settings
 * fragment open the login page through its static helper.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class LoginPromptConfirmListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  LoginPromptConfirmListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
    GeneralSettingsFragment.openLoginPage(owner);
  }
}
