/*
 * Button callback for the settings notice dialog; tapping it just dismisses the dialog.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class NoticeDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  NoticeDialogListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
  }
}
