package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class ClearDataDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  ClearDataDialogListener(GeneralSettingsFragment generalsettingsfragment) {
    owner = generalsettingsfragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
    GeneralSettingsFragment.downloadApk(owner);
  }
}
