/*
 * Double-tap handler for PictureView: below the mid scale it animates up to mid, otherwise back
 * down to min, zooming about the tap point. A tap during a running animation is ignored, and every
 * double tap is reported as consumed.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PictureGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final PictureView picture;

	PictureGestureListener(PictureView picture)
	{
		this.picture = picture;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if (!picture.animating)
		{
			float px = e.getX();
			float py = e.getY();
			if (picture.getScale() < picture.midScale)
			{
				picture.animating = true;
				picture.postDelayed(new ZoomAnimator(picture, picture.midScale, px,
						py), 10);
			} else
			{
				picture.animating = true;
				picture.postDelayed(new ZoomAnimator(picture, picture.minScale, px,
						py), 10);
			}
		}
		return true;
	}
}
