/*
 * On dismiss, cancels and drops the spinner's frame timer, resets the frame index to zero and
 * clears the view. The next show then builds a fresh view and a new timer.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that cancels timer and reset frame index
 */
final class SpinnerDismissListener implements DialogInterface.OnDismissListener {

    final SpinnerDialog spinner;

    SpinnerDismissListener(SpinnerDialog spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (spinner.timer != null) {
            spinner.timer.cancel();
            spinner.timer = null;
        }

        spinner.frameIndex = 0;
        spinner.spinnerView = null;
    }
}
