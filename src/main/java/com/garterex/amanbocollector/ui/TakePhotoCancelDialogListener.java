/*
 * Button callback for a dialog shown by the shop photo fragment, which it holds as its owner.
 */
package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

final class TakePhotoCancelDialogListener implements ButtonCallback {
    final TakeShopPhotoFragment owner;

    TakePhotoCancelDialogListener(TakeShopPhotoFragment owner) {
        this.owner = owner;
    }

    /**
     * Closes the dialog without reporting any status change to the fragment.
     */
    @Override
    public final void onClick(Dialog dialog) {
        dialog.dismiss();
    }
}
