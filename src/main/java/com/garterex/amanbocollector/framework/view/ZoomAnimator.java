/*
 * Runnable that zooms a PictureView toward a target scale about a fixed point, stepping by 1.07 or
 * 0.93 and reposting every 10 ms until it reaches or passes the target, then clearing the
 * animating flag.
 */
package com.garterex.amanbocollector.framework.view;

final class ZoomAnimator implements Runnable
{
	private float focusX, focusY, targetScale, stepScale;
	private final float zoomIn = 1.07F;
	private final float zoomOut = 0.93F;
	final PictureView picture;

	public ZoomAnimator(PictureView picture, float targetScale, float x, float y)
	{
		this.picture = picture;
		this.targetScale = targetScale;
		this.focusX = x;
		this.focusY = y;

		if (picture.getScale() < targetScale)
			this.stepScale = zoomIn;

		if (picture.getScale() > targetScale)
			this.stepScale = zoomOut;
	}

	@Override
	public void run()
	{
		picture.matrix.postScale(stepScale, stepScale, focusX, focusY);
		picture.centerImage();
		picture.setImageMatrix(picture.matrix);

		float scale = picture.getScale();
		if ((stepScale > 1.0F && scale < targetScale)
				|| (stepScale < 1.0F && scale > targetScale))
		{
			picture.postDelayed(this, 10);
		} else
		{
			// Snaps to the target: going from 1.0 toward 2.0, eleven 1.07 steps reach 2.105, so
			// this final step scales by 2/2.105 ≈ 0.95.
			scale = targetScale / scale;
			picture.matrix.postScale(scale, scale, focusX, focusY);
			picture.centerImage();
			picture.setImageMatrix(picture.matrix);
			picture.animating = false;
		}
	}

}
