package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class ExitDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  ExitDialogListener(GeneralSettingsFragment generalsettingsfragment) {
    owner = generalsettingsfragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
  }
}
