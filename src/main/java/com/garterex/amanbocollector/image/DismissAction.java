/*
 * Button callback that only dismisses the dialog passed to it.
 */
package com.garterex.amanbocollector.image;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class DismissAction implements ButtonCallback
{
    @Override
    public final void onClick(Dialog dialog)
    {
        dialog.dismiss();
    }
}
