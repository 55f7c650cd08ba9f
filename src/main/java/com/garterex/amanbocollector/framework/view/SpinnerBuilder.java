package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.Color;

/**
 * Number or relative ratios are defined with respect to a reference size, currently android minDimension
 */
public final class SpinnerBuilder {

    /**
     * Used both to create the dialog and to look up the window service for screen size.
     */
    Context context;

    // options
    float sizeRatio = 0.25F;
    /**
     * startRatio sets the outer inset and endRatio the inner end, both as fractions of size. With
     * size 270, segments run from 61 px to 36 px from the centre.
     */
    float startRatio = 0.55F;
    float endRatio = 0.27F;
    int color = Color.BLACK;
    int gradientStartColor = Color.WHITE;
    int gradientEndColor = Color.DKGRAY;

    /**
     * This sets the segment count, the trig table size, the number of gradient colours, and the
     * frame cycle length.
     */
    int dotCount = 12;
    int strokeWidth = 9;
    float gradientAlpha = 0.5F; // paint gradient (applied to gradientStartColor and gradientEndColor)

    float radius = 20f;
    float paintAlpha = 0.5F;
    /**
     * Only 100 is clockwise. Any other value reverses the frame order, and only setClockwise()
     * writes this field.
     */
    int direction = 100; // 100 = clockwise

    /** Determines speed of animation. Default frame rate is 9 fps. */
    float framesPerSecond = 9;

    // text
    String text = null;
    int textColor = Color.WHITE;
    float textAlpha = 0.5F;
    float textSize = 40f;

    int padding = 40;
    boolean square = true; // square that spinner is drawn within

    public SpinnerBuilder(Context context) {
        this.context = context;
    }

    /**
     * The dialog keeps this builder, so options changed after build() apply whenever the view is
     * next created.
     */
    public final SpinnerDialog build() {
        return new SpinnerDialog(this);
    }

    public final SpinnerBuilder setClockwise() {
        this.direction = 100;
        return this;
    }

    public final SpinnerBuilder setStartColor(int startColor) {
        this.gradientStartColor = startColor;
        return this;
    }

    public final SpinnerBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * 12 instead of the default 40.
     */
    public final SpinnerBuilder setSmallTextSize() {
        this.textSize = 12f;
        return this;
    }

    public final SpinnerBuilder setEndColor(int endColor) {
        this.gradientEndColor = endColor;
        return this;
    }
}
