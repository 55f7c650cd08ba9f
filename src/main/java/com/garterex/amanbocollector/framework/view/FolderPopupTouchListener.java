/*
 * Dismisses the folder popup when a touch lands outside it and reports that event as handled.
 * Every other event returns false, so normal dispatch continues.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Folder popup window touch listener
 */
final class FolderPopupTouchListener implements View.OnTouchListener {

    final FolderPopupWindow popup;

    FolderPopupTouchListener(FolderPopupWindow window) {
        popup = window;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            handled = true;
        }

        return handled;
    }
}
