/*
 * Dialog button callback that closes the dialog and then ends the owner's activity, along with the
 * activities below it in its task that share its affinity.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;
import android.support.v4.app.ActivityCompat;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class ExitDialogListener implements ButtonCallback {

  final GeneralSettingsFragment owner;

  ExitDialogListener(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(Dialog dialog) {
    dialog.dismiss();
    // a forced upgrade put off leaves the app, as on the splash screen
    ActivityCompat.finishAffinity(owner.getActivity());
  }
}
