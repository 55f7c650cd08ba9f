/*
 * Dismisses the phone prefix popup when a touch lands outside it and reports that event as
 * handled. All other events return false.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Phone prefix popup window touch listener
 */
final class PhonePrefixTouchListener implements View.OnTouchListener {

    final PhonePrefixPopupWindow popup;

    PhonePrefixTouchListener(PhonePrefixPopupWindow window) {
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
