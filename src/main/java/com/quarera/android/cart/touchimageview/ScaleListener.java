/*
 * Applies pinch zoom from the scale detector to the view and settles it afterward. Scale begin
 * sets ZOOM, and each scale step multiplies the scale by the detector's factor around the focus.
 * Scale end returns to NONE and records the final scale with analytics. If the scale ended outside
 * minScale..maxScale, it animates back to the nearest bound around the view centre; otherwise it
 * runs the crop-finished hook directly.
 */
package com.quarera.android.cart.touchimageview;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.ScaleGestureDetectorNoMinSpan;

class ScaleListener extends ScaleGestureDetectorNoMinSpan.SimpleOnScaleGestureListener
{
	private BaseTouchImageView mBaseTouchImageView;

	public ScaleListener(final BaseTouchImageView touchImageView)
	{
		mBaseTouchImageView = touchImageView;
	}

	@Override
	public boolean onScale(ScaleGestureDetectorNoMinSpan detector)
	{
		{
			double deltaScale = detector.getScaleFactor();
			// Passes true as the final flag, unlike the double-tap zoom, which passes false.
			// onScaleEnd checks afterwards whether the result left minScale..maxScale.
			mBaseTouchImageView.scaleImage(deltaScale, detector.getFocusX(), detector.getFocusY(), true);

			// Scaling has real effect, notify listener
			if (mBaseTouchImageView.touchImageViewListener != null)
			{
				mBaseTouchImageView.touchImageViewListener.onMove();
			}
			return true;
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetectorNoMinSpan detector)
	{
		{
			mBaseTouchImageView.setState(BaseTouchImageView.State.ZOOM);
			return true;
		}
	}

	@Override
	public void onScaleEnd(ScaleGestureDetectorNoMinSpan detector)
	{
		super.onScaleEnd(detector);
		{
			mBaseTouchImageView.setState(BaseTouchImageView.State.NONE);
			final float normalizedScale = mBaseTouchImageView.normalizedScale;
			AppAnalytics.trackEditZoom(normalizedScale);

			boolean animateToZoomBoundary = false;
			float targetZoom = normalizedScale;
			// For example, with maxScale 3, a pinch ending at 3.4 animates back to 3, while a
			// value inside the range leaves animateToZoomBoundary false.
			if (mBaseTouchImageView.normalizedScale > mBaseTouchImageView.maxScale)
			{
				targetZoom = mBaseTouchImageView.maxScale;
				animateToZoomBoundary = true;
			}
			else if (mBaseTouchImageView.normalizedScale < mBaseTouchImageView.minScale)
			{
				targetZoom = mBaseTouchImageView.minScale;
				animateToZoomBoundary = true;
			}

			if (animateToZoomBoundary)
			{
				// The correction pivots on the view centre rather than the pinch focus. The crop
				// hook is not called in this branch because DoubleTapZoom runs it on its final
				// frame.
				DoubleTapZoom doubleTapZoom = new DoubleTapZoom(mBaseTouchImageView, targetZoom, mBaseTouchImageView.viewWidth / 2, mBaseTouchImageView.viewHeight / 2, true);
				mBaseTouchImageView.compatPostOnAnimation(doubleTapZoom);
			}
			else
			{
				mBaseTouchImageView.onCropFinished();
			}
		}
	}
}
