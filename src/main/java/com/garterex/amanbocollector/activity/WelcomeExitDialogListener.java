/*
 * Button callback for a welcome-screen dialog: it dismisses the dialog first and then finishes the
 * welcome activity.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class WelcomeExitDialogListener implements ButtonCallback {
    final WelcomeActivity activity;

    WelcomeExitDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
