/*
 * Button callback for the settings update dialog that only dismisses the dialog passed in.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class UpdateDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  UpdateDialogListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
  }
}
