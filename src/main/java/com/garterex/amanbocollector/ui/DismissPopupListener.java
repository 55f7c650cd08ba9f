/*
 * Click handler that closes the popup window it was given; the fragment reference is kept but not
 * used in the click.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupListener implements View.OnClickListener {
    final TakeShopPhotoFragment owner;
    private final PopupWindow popup;

    DismissPopupListener(TakeShopPhotoFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
