/*
 * Image view that pinch-zooms, drags and double-tap-zooms a picture by editing one shared Matrix
 * applied as the image matrix. On the first global layout that has a drawable, it fits and centers
 * the image and derives min, mid (2x) and max (4x) scales from that fit. Touches go first to a
 * GestureDetector whose double-tap handler posts a ZoomAnimator, then to the ScaleGestureDetector
 * that calls onScale, then to the drag code. Each change is followed by edge clamping or
 * centerImage before setImageMatrix, and the animating flag stops a new double-tap zoom while one
 * runs.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PictureView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener
{
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	float minScale;
	private float maxScale;
	float midScale;
	Matrix matrix = new Matrix();
	/**
	 * Set once the initial fit is applied; onGlobalLayout fires on every layout pass and would
	 * otherwise stack another translate and scale onto the matrix.
	 */
	private Boolean layoutDone = false;
	
	private int touchSlop;
	/**
	 * Pointer count and averaged focus from the previous event; a change in count resets the
	 * focus, so adding or lifting a finger is not read as a jump.
	 */
	private int lastPointerCount;
	private float lastFocusX, lastFocusY;
	private boolean dragging;
	/**
	 * True while a ZoomAnimator runs; set by the double-tap handler and cleared by the animator's
	 * final step.
	 */
	Boolean animating = false;
	private Boolean horizontalMovable;
	private Boolean verticalMovable;
	
	public PictureView(Context context)
	{
		this(context, null);
	}

	public PictureView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PictureView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Matrix scale type is needed for setImageMatrix to take effect.
		this.setScaleType(ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(context, this);

		this.setOnTouchListener(this);
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new PictureGestureListener(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		if (layoutDone)
			return;
		int width = getWidth();
		int height = getHeight();
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		float scale = 1;
		// Example: a 2160x1000 drawable in a 1080x1920 view is too wide only, so scale = 1080/2160
		// = 0.5; a 540x480 drawable, smaller on both axes, gets min(2.0, 4.0) = 2.0.
		if (dh > height && dw < width)
			scale = height * 1.0f / dh;
		else if (dw > width && dh < height)
			scale = width * 1.0f / dw;

		if ((dw > width && dh > height) || (dw < width && dh < height))
			scale = Math.min(1.0f * width / dw, 1.0f * height / dh);

		minScale = scale;
		maxScale = minScale * 4;
		midScale = minScale * 2;

		// Centers the image at intrinsic size, then scales about the view center; for 540x480 in
		// 1080x1920 the translate is (270, 720), and scaling by 2 puts the image's left edge at 0
		// and its right edge at 1080.
		int px = this.getWidth() / 2 - dw / 2;
		int py = this.getHeight() / 2 - dh / 2;
		matrix.postTranslate(px, py);
		matrix.postScale(scale, scale, width / 2, height / 2);
		this.setImageMatrix(matrix);

		layoutDone = true;
	}

	public final float getScale()
	{
		// Only uniform scales and translations are posted to the matrix, so the X scale value at
		// index 0 is the current zoom.
		float[] dts = new float[9];
		matrix.getValues(dts);
		return dts[0];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float prevScale = getScale();
		float scale = detector.getScaleFactor();
		if (getDrawable() == null)
			return true;

		// Zooming is applied only toward a limit that has not been reached: in while below max,
		// out while above min. The factor is clamped so the result lands on the limit; with
		// prevScale 1.8, max 2.0 and factor 1.2, the factor becomes 2.0/1.8 ≈ 1.11.
		if ((prevScale < maxScale && scale > 1.0f)
				|| (prevScale > minScale && scale < 1.0f))
		{

			if (prevScale * scale < minScale)
				scale = minScale / prevScale;

			if (prevScale * scale > maxScale)
				scale = maxScale / prevScale;

			matrix.postScale(scale, scale, detector.getFocusX(),
					detector.getFocusY());
			centerImage();
			setImageMatrix(matrix);
		}

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A consumed double tap skips scaling and dragging for that event.
		if (this.gestureDetector.onTouchEvent(event))
			return true;

		this.scaleDetector.onTouchEvent(event);

		// The focus is the average of all pointer positions, so a two-finger drag moves by the
		// midpoint.
		int pointerCount = event.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < pointerCount; i++)
		{
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;

		if (this.lastPointerCount != pointerCount)
		{
			this.dragging = false;
			lastFocusX = x;
			lastFocusY = y;
		}

		this.lastPointerCount = pointerCount;
		RectF rectF = getDisplayRect();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// When the image overflows the view (0.01 absorbs float error), the ViewPager parent
			// is told not to intercept, so the drag pans the image; once an edge is flush with a
			// view edge, interception is allowed again so the pager can turn pages.
			if (rectF.width() > getWidth() + 0.01 
					|| rectF.height() > getHeight() + 0.01)
				if (getParent() instanceof ViewPager)
					getParent().requestDisallowInterceptTouchEvent(true);

	        if (rectF.right == getWidth() || rectF.left == 0)
				if (getParent() instanceof ViewPager)
					getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Same intercept rule as on ACTION_DOWN, re-evaluated as the image moves.
			if (rectF.width() > getWidth() + 0.01 
					|| rectF.height() > getHeight() + 0.01)
				if (getParent() instanceof ViewPager)
					getParent().requestDisallowInterceptTouchEvent(true);
	        
	        if (rectF.right == getWidth() || rectF.left == 0)
				if (getParent() instanceof ViewPager)
					getParent().requestDisallowInterceptTouchEvent(false);
			
			float dx = x - lastFocusX, dy = y - lastFocusY;

			if (!this.dragging)
			{
				// lastFocus is updated on every move, so a drag starts only when the focus moves
				// farther than the touch slop between two consecutive events.
				this.dragging = Math.sqrt((dx * dx) + (dy * dy)) > this.touchSlop;
			}
			
			if (dragging && getDrawable() != null)
			{
				verticalMovable = horizontalMovable = true;
				
				// An axis on which the image is smaller than the view is not panned.
				if (rectF.width() < getWidth())
				{
					horizontalMovable = false;
					dx = 0;
				}
				if (rectF.height() < getHeight())
				{
					verticalMovable = false;
					dy = 0;
				}
				
				matrix.postTranslate(dx, dy);
				
				RectF rect = getDisplayRect();
			    int width = getWidth();
			    int height = getHeight();
			    float deltaX = 0, deltaY = 0;

			    // After panning, any gap between an image edge and the view edge on a movable axis
			    // is closed; a left edge at 20 gives deltaX = -20.
			    if (rect.top > 0 && verticalMovable)
			      deltaY = -(rect.top);

			    if (rect.bottom < height && verticalMovable)
			      deltaY = height - rect.bottom;

			    if (rect.left > 0 && horizontalMovable)
			      deltaX = -rect.left;

			    if (rect.right < width && horizontalMovable)
			      deltaX = width - rect.right;
		        
			    matrix.postTranslate(deltaX, deltaY);
				setImageMatrix(matrix);
			}
			lastFocusX = x;
			lastFocusY = y;
			break;

		case MotionEvent.ACTION_UP:
			// Reset so the next event is seen as a pointer-count change and re-seeds the focus.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	private RectF getDisplayRect()
	{
		// Maps the drawable's intrinsic bounds through the matrix into view coordinates; with no
		// drawable the rect stays empty.
		Matrix m = matrix;
	    RectF rect = new RectF();
	    Drawable d = getDrawable();
	    if (d != null) {
	      rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	      m.mapRect(rect);
	    }
	    return rect;
	}

	/**
	 * Posts a translation only, so the caller must still call setImageMatrix. Axes at least as
	 * large as the view get their edge gaps closed, and smaller axes are centered: for a 1080-wide
	 * view and a rect from 100 to 700, deltaX = 540 - 700 + 300 = 140, giving 240 to 840.
	 */
	final void centerImage()
	{
		float deltaX = 0, deltaY = 0;
		RectF rect = getDisplayRect();
		int width = getWidth();
		int height = getHeight();

		if (rect.width() >= width)
		{
			if (rect.left > 0)
				deltaX = -rect.left;

			if (rect.right < width)
				deltaX = width - rect.right;
		}

		if (rect.height() >= height)
		{
			if (rect.top > 0)
				deltaY = -rect.top;

			if (rect.bottom < height)
				deltaY = height - rect.bottom;
		}

		if (rect.width() < width)
			deltaX = width / 2 - rect.right + rect.width() / 2;
		if (rect.height() < height)
			deltaY = height / 2 - rect.bottom + rect.height() / 2;
		matrix.postTranslate(deltaX, deltaY);
	}
}
