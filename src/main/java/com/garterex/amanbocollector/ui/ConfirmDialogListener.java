/*
 * Dialog button callback that reports status 1 to the photo fragment's callback and then closes
 * the dialog that fired it.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class ConfirmDialogListener implements ButtonCallback {
    final TakeShopPhotoFragment owner;

    ConfirmDialogListener(TakeShopPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Dialog dialog) {
        owner.callback.onStatusChanged(1);
        dialog.dismiss();
    }
}
