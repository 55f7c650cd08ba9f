/*
 * Confirm-button listener that dismisses the activity's current dialog and then posts the runnable
 * at the front of the main looper's queue. The runnable therefore runs on the main thread, after
 * this click handler returns and ahead of messages already waiting.
 */
package com.garterex.amanbocollector.base;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

final class DismissAndRunListener
    implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    private final Runnable runnable;

    DismissAndRunListener(BaseActivity activity, Runnable runnable)
    {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialog.dismiss();
        (new Handler(Looper.getMainLooper())).postAtFrontOfQueue(runnable);
    }
}
