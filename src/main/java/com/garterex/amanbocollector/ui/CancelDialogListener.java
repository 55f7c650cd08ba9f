/*
 * Dialog button callback for the general settings screen that only dismisses the dialog it is
 * handed.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class CancelDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  CancelDialogListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
  }
}
