/*
 * Button callback that closes the dialog it is attached to, then calls navigateToHome on the
 * WelcomeActivity given at construction.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class WelcomeHomeDialogListener implements ButtonCallback {
    final WelcomeActivity activity;

    WelcomeHomeDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog) {
        dialog.dismiss();
        activity.navigateToHome();
    }
}
