package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

/** 重置对话框
 */
final class ResetDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  ResetDialogListener(GeneralSettingsFragment generalsettingsfragment) {
    owner = generalsettingsfragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
    owner.resetSettings();
  }
}
