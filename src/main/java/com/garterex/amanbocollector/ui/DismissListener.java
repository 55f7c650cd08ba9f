/*
 * Restores the screen to full opacity when the option popup closes, undoing the dimming applied
 * while it shows.
 */
package com.garterex.amanbocollector.ui;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {
    final TakeShopPhotoFragment fragment;

    DismissListener(TakeShopPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {

        fragment.setWindowAlpha(1f);
    }
}
