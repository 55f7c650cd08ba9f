/*
 * Button callback that closes its dialog, then starts the upgrade by passing the activity given at
 * construction to the static WelcomeActivity.startUpgrade.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class WelcomeUpgradeDialogListener implements ButtonCallback {
    final WelcomeActivity activity;

    WelcomeUpgradeDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog) {
        dialog.dismiss();
        WelcomeActivity.startUpgrade(activity);
    }
}
