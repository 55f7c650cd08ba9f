/*
 * Redraws the spinner view with invalidate for any message, on the thread whose looper the handler
 * was created with. The weak reference lets messages do nothing once the view has been collected.
 */
package com.garterex.amanbocollector.framework.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles view updates to ensure they run on UI thread
 */
final class SpinnerHandler extends Handler {

    WeakReference<SpinnerView> viewRef;

    public SpinnerHandler(SpinnerView v) {
        viewRef = new WeakReference<SpinnerView>(v);
    }

    @Override
    public final void handleMessage(Message msg) {
        SpinnerView view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
