/*
 * Confirm-button listener for BaseActivity message dialogs. It dismisses the activity's current
 * dialog field, not the dialog argument passed to onClick.
 */
package com.garterex.amanbocollector.base;

import android.content.DialogInterface;

final class ActivityDialogDismissListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;

    ActivityDialogDismissListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialog.dismiss();
    }
}
