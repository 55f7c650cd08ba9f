/*
 * Cancel-button callback for a home-screen prompt. It only dismisses the dialog, so the home
 * activity stays open.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class HomeCancelDialogListener implements ButtonCallback
{

    final HomeActivity activity;
    
    HomeCancelDialogListener(HomeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
    }

}
