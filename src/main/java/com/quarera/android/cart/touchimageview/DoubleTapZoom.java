/*
 * Animates the zoom from the current normalizedScale to a target over 500 ms, as an animation
 * callback that reposts itself until done. The constructor puts the view in ANIMATE_ZOOM and fixes
 * the bitmap point under the focus. Each frame scales about that point by the ratio needed to
 * reach the interpolated zoom, then translates so the point slides from its starting screen
 * position toward the view centre, and lets the view fix scale and translation. On the last frame
 * it returns the state to NONE, runs the crop-finished hook, sets touchedOut and fires the
 * one-shot mListener.
 */
package com.quarera.android.cart.touchimageview;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class DoubleTapZoom implements Runnable
{
	/**
	 * Duration in milliseconds, kept as a float so the elapsed fraction is not cut by integer
	 * division.
	 */
	private static final float ZOOM_TIME = 500;
	private BaseTouchImageView mBaseTouchImageView;
	private long startTime;
	private float startZoom;
	private float targetZoom;
	private float bitmapX;
	private float bitmapY;
	private boolean stretchImageToSuper;
	private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private PointF startTouch;
	private PointF endTouch;

	DoubleTapZoom(final BaseTouchImageView touchImageView, final float targetZ, final float focusX, final float focusY, final boolean stretchImageToSuperParm)
	{
		mBaseTouchImageView = touchImageView;
		mBaseTouchImageView.setState(BaseTouchImageView.State.ANIMATE_ZOOM);
		startTime = System.currentTimeMillis();
		startZoom = mBaseTouchImageView.normalizedScale;
		targetZoom = targetZ;
		stretchImageToSuper = stretchImageToSuperParm;
		// The focus is converted to bitmap coordinates once, so the same bitmap point stays the
		// pivot on every frame while the matrix changes.
		final PointF bitmap = TouchImageViewManager.transformCoordTouchToBitmap(focusX, focusY, false, mBaseTouchImageView);
		bitmapX = bitmap.x;
		bitmapY = bitmap.y;

		// Used for translating image during scaling
		startTouch = TouchImageViewManager.transformCoordBitmapToTouch(bitmapX, bitmapY, mBaseTouchImageView);
		// The end position is the view centre, so the focused point ends up in the middle when the
		// zoom completes.
		endTouch = new PointF(mBaseTouchImageView.viewWidth / 2, mBaseTouchImageView.viewHeight / 2);
	}

	private double calculateDeltaScale(float t)
	{
		// scaleImage takes a relative factor, so the absolute zoom for t is divided by the current
		// scale. Zooming from 1 to 3 at t 0.5 wants 2, and with a current scale of 1.5 the factor
		// is about 1.33.
		final float zoom = startZoom + t * (targetZoom - startZoom);
		return (double) zoom / mBaseTouchImageView.normalizedScale;
	}

	private float interpolate()
	{
		final long currTime = System.currentTimeMillis();
		// Clamping to 1 makes a late frame land exactly on the target instead of overshooting it.
		float elapsed = (currTime - startTime) / ZOOM_TIME;
		elapsed = Math.min(1f, elapsed);
		return interpolator.getInterpolation(elapsed);
	}

	/**
	 * Interpolate between where the image should start and end in order to translate
	 * the image to the correct position
	 */
	private void translateImageToCenterTouchPosition(float t)
	{
		// The position is linear in the already eased t, so the slide follows the same curve as
		// the zoom.
		final float targetX = startTouch.x + t * (endTouch.x - startTouch.x);
		final float targetY = startTouch.y + t * (endTouch.y - startTouch.y);
		final PointF curr = TouchImageViewManager.transformCoordBitmapToTouch(bitmapX, bitmapY, mBaseTouchImageView);
		// Translating by the gap between where the point is now and where it should be also
		// cancels the shift caused by scaling.
		mBaseTouchImageView.matrix.postTranslate(targetX - curr.x, targetY - curr.y);
	}

	@Override
	public void run()
	{
		final float t = interpolate();
		final double deltaScale = calculateDeltaScale(t);
		mBaseTouchImageView.scaleImage(deltaScale, bitmapX, bitmapY, stretchImageToSuper);
		translateImageToCenterTouchPosition(t);
		mBaseTouchImageView.fixScaleTrans();
		mBaseTouchImageView.setImageMatrix(mBaseTouchImageView.matrix);
		if (mBaseTouchImageView.touchImageViewListener != null)
		{
			mBaseTouchImageView.touchImageViewListener.onMove();
		}

		// t reaches 1 only once 500 ms have passed, and that frame ends the reposting loop.
		if (t < 1f)
		{
			// We haven't finished zooming
			mBaseTouchImageView.compatPostOnAnimation(this);
		}
		else
		{
			// Finished zooming
			mBaseTouchImageView.setState(BaseTouchImageView.State.NONE);
			mBaseTouchImageView.onCropFinished();
			// touchedOut makes the canvas view's next onDraw start the darkening fade of the
			// overlay.
			mBaseTouchImageView.touchedOut = true;
			mBaseTouchImageView.invalidate();
			if (mBaseTouchImageView.mListener != null)
			{
				mBaseTouchImageView.mListener.onActionFinished();
				// Clearing the listener makes it fire only once for this animation.
				mBaseTouchImageView.mListener = null;
			}
		}
	}
}
