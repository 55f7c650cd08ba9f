/*
 * Confirm-button callback for the collect screen. It reports status 1 to the activity and then
 * closes the dialog.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class CollectConfirmDialogListener implements ButtonCallback
{

    final CollectFunctionActivity activity;
    
    CollectConfirmDialogListener(CollectFunctionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        // The status changes before dismiss runs, so the activity handles it while the dialog is
        // still showing.
        activity.onStatusChanged(1);
        dialog.dismiss();
    }

}
