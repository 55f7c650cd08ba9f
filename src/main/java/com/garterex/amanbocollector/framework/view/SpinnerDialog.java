package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.garterex.amanbocollector.view.ActionCallback;

import java.util.Timer;

/**
 * Progress dialog showing a rotating circle of line segments, optionally with text under the spinner.
 */
public final class SpinnerDialog extends BaseDialog {

    /**
     * Advanced by SpinnerTimerTask and reset to 0 by SpinnerDismissListener.
     */
    int frameIndex = 0;
    SpinnerBuilder builder;
    SpinnerView spinnerView;
    Timer timer;
    private ActionCallback stopCallback;

    SpinnerDialog(SpinnerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        this.setOnDismissListener(new SpinnerDismissListener(this));
    }

    // Callback invoked on cancel
    public final void setStopCallback(ActionCallback callback) {
        this.stopCallback = callback;
    }

    /**
     * The stop callback runs only on cancel, after the dialog has closed. A plain dismiss() does
     * not call it.
     */
    @Override
    public final void cancel() {
        super.cancel();
        if (stopCallback != null) {
            stopCallback.onAction();
        }
    }

    @Override
    public final void show() {
        int size;

        // convert relative size to absolute size
        if (spinnerView == null) {
            Display display = ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Display.getSize needs API 13; older releases read width and height separately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point();
                display.getSize(point);
                size = Math.min(point.x, point.y);
            } else {
                size = Math.min(display.getWidth(), display.getHeight());
            }

            // Compound assignment truncates back to int. For example, 1080x1920 gives min 1080,
            // times 0.25, which is 270 px.
            size *= builder.sizeRatio;

            spinnerView = new SpinnerView(builder.context, size, builder.color, builder.paintAlpha, builder.radius, builder.strokeWidth, builder.dotCount,
                 builder.gradientAlpha, builder.startRatio, builder.endRatio, builder.gradientStartColor, builder.gradientEndColor, builder.text,
                              builder.textSize, builder.textColor, builder.textAlpha, builder.padding, builder.square);
        }

        super.setContentView(spinnerView);
        super.show();

        // At the default 9 fps this is (long) 111.1, which is 111 ms. Each show cancels the Timer of
        // an earlier show and starts a new one, which the dismiss listener cancels.
        long interval = (long) (1000F / builder.framesPerSecond);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Ticks run on the Timer thread, so SpinnerView redraws through its Handler.
        timer.scheduleAtFixedRate(new SpinnerTimerTask(this), interval, interval);
    }
}
