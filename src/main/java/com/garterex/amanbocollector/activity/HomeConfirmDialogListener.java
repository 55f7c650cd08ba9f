/*
 * Confirm-button callback for a home-screen prompt. It closes the dialog first and then finishes
 * the home activity.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class HomeConfirmDialogListener implements ButtonCallback
{

    final HomeActivity activity;
    
    HomeConfirmDialogListener(HomeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }

}
