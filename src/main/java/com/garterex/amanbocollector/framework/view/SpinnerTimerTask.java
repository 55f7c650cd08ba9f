package com.garterex.amanbocollector.framework.view;

import java.util.TimerTask;

/**
 * Timer task that advances the spinner frame
 */
final class SpinnerTimerTask extends TimerTask {

    final SpinnerDialog spinner;

    SpinnerTimerTask(SpinnerDialog spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        // The dismiss listener may null the view on the UI thread during a tick, so it is read
        // once; a tick after dismiss does nothing.
        SpinnerView view = spinner.spinnerView;
        if (view == null) {
            return;
        }
        // rotation cycles from 0 to dotCount - 1. dotCount must be positive, because it is the
        // modulus.
        int rotation = spinner.frameIndex % spinner.builder.dotCount;

        // Only direction 100 uses rotation as is. Any other value mirrors it; with 12 dots,
        // rotation 3 becomes frame 8.
        if (spinner.builder.direction == 100) {
            view.setCurrentFrame(rotation);
        } else {
            view.setCurrentFrame(spinner.builder.dotCount - 1 - rotation);
        }

        // Resetting to 1 after a zero rotation keeps frameIndex between 1 and dotCount instead of
        // growing without bound.
        if (rotation == 0) {
            spinner.frameIndex = 1;
        } else {
            spinner.frameIndex++;
        }
    }
}
