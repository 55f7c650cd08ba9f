package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * Draws a rounded background, a ring of colored line segments and optional text below it.
 */
public final class SpinnerView extends View {

    private Paint dotPaint;
    private Paint textPaint;
    private Paint strokePaint;
    private RectF bounds;
    private List<LineSegment> dots;
    /**
     * The Handler binds to the looper of the thread constructing the view, so setCurrentFrame can
     * be called from the timer thread.
     */
    private Handler handler = new SpinnerHandler(this);

    private int padding;
    private boolean square;
    private int size;
    private int dotCount;

    private int currentFrame;
    private int[] colors;

    private float radius;
    private String text;
    private int textWidth;
    private int textHeight;
    // width used to center the segments and the text
    private int drawWidth;

    /**
     * @param context Context given to superclass constructor
     * @param size spinner size in pixels
     * @param color background color
     * @param paintAlpha background alpha
     * @param radius corner radius of the background
     * @param strokeWidth width of each line segment
     * @param dotCount number of line segments
     * @param gradientAlpha alpha of the segment colors
     * @param startRatio ratio of size for the outer segment inset
     * @param endRatio ratio of size for the inner segment distance
     * @param gradientStartColor first segment color
     * @param gradientEndColor last segment color
     * @param text optional text under the spinner
     * @param textSize text size
     * @param textColor text color
     * @param textAlpha text alpha
     * @param padding room for the text under the spinner
     * @param square whether the view is square when text is shown
     */
    public SpinnerView(Context context, int size, int color, float paintAlpha, float radius, int strokeWidth, int dotCount,
            float gradientAlpha, float startRatio, float endRatio, int gradientStartColor, int gradientEndColor, String text,
            float textSize, int textColor, float textAlpha, int padding, boolean square) {
        super(context);

        this.padding = padding;
        // The square layout is honoured only when there is text to show.
        this.square = ((text == null || text.length() == 0) ? false : square);
        this.size = size;
        this.dotCount = dotCount;
        this.radius = radius;

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(color);
        // 0.5 gives alpha (int) 127.5, which is 127.
        dotPaint.setAlpha((int) (0xFF * paintAlpha));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Without text, padding is 0 and textHeight stays 0, so the view is size by size.
        if (text == null || text.length() == 0) {
            // padding is only used to make room for text under spinner
            this.padding = 0;
        } else {
            this.text = text;

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.setAlpha((int) (0xFF * textAlpha));
            textPaint.setTextSize(textSize);

            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            textHeight = (textBounds.bottom - textBounds.top);
            textWidth = textBounds.right - textBounds.left;
        }

        // These bounds must match onMeasure. For example, size 270, text height 30 and padding 40
        // give a 340 by 340 square.
        bounds = (this.square ? new RectF(0, 0, this.size + textHeight + this.padding, this.size + textHeight + this.padding) : new RectF(0,
                0, this.size, this.size + textHeight + this.padding));
        drawWidth = (this.square ? (size + textHeight + this.padding) : size);

        SpinnerGeometry helper = new SpinnerGeometry(dotCount);
        // The ratios are truncated to whole pixels before the layout is computed.
        dots = helper.computeDotLayout(this.size, (int) (size * startRatio), (int) (size * endRatio), dotCount, drawWidth);
        // There is one colour per segment; onDraw indexes it modulo dotCount.
        colors = SpinnerGeometry.interpolateColors(gradientStartColor, gradientEndColor, dots.size(), (int) (0xFF * gradientAlpha));
    }

    /**
     * Notify the view of frame index, starts at 0.
     * 
     * @param index frame index
     */
    public final void setCurrentFrame(int index) {
        currentFrame = index;
        // The redraw happens on the handler's thread, not the caller's. The message content is
        // ignored.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, dotPaint);

        for (int index = 0; index < dotCount; index++) {
            LineSegment dot = dots.get(index);
            // Shifting the colour index by the frame rotates the gradient. At frame 2, segment 0
            // takes colors[2].
            int colorIndex = (currentFrame + index) % dotCount;
            strokePaint.setColor(colors[colorIndex]);

            canvas.drawLine(dot.startX(), dot.startY(), dot.endX(), dot.endY(), strokePaint);
        }

        if (text != null) {
            // The baseline sits at y = size, just below the ring, and the text is centred on
            // drawWidth with integer division.
            canvas.drawText(text, drawWidth / 2 - textWidth / 2, size, textPaint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size always matches bounds.
        if (square) {
            setMeasuredDimension(size + textHeight + padding, size + textHeight + padding);
        } else {
            setMeasuredDimension(size, size + textHeight + padding);
        }
    }
}
