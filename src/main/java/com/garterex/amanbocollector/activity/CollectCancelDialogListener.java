/*
 * Button callback for a dialog on the collect screen. A click only dismisses the dialog it is
 * given, and leaves the activity's state unchanged.
 */
package com.garterex.amanbocollector.activity;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class CollectCancelDialogListener implements ButtonCallback
{

    final CollectFunctionActivity activity;
    
    CollectCancelDialogListener(CollectFunctionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
    }

}
