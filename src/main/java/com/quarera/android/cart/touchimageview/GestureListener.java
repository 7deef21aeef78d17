/*
 * Handles the gesture detector's tap and fling callbacks for the view. A double tap goes first to
 * an optional doubleTapListener. Then, only while the view is idle, it toggles between minScale
 * and maxScale with a DoubleTapZoom centred on the tap. A fling cancels any running fling and
 * starts a new one, and long press and single tap fall back to the view's own click handling when
 * no listener takes them.
 */
package com.quarera.android.cart.touchimageview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	private BaseTouchImageView mBaseTouchImageView;

	public GestureListener(final BaseTouchImageView touchImageView)
	{
		mBaseTouchImageView = touchImageView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		boolean consumed = false;
		if (mBaseTouchImageView.doubleTapListener != null)
		{
			consumed = mBaseTouchImageView.doubleTapListener.onDoubleTap(e);
		}

		BaseTouchImageView.State state = mBaseTouchImageView.state;
		// In any other state, such as DRAG, FLING, ZOOM or ANIMATE_ZOOM, the zoom toggle is
		// skipped.
		if (state == BaseTouchImageView.State.NONE)
		{
			// Any scale other than exactly minScale zooms out to minScale, and only at minScale
			// does a double tap zoom in to maxScale.
			float targetZoom = (mBaseTouchImageView.normalizedScale == mBaseTouchImageView.minScale) ? mBaseTouchImageView.maxScale : mBaseTouchImageView.minScale;
			DoubleTapZoom doubleTap = new DoubleTapZoom(mBaseTouchImageView, targetZoom, e.getX(), e.getY(), false);
			mBaseTouchImageView.compatPostOnAnimation(doubleTap);
			// The tap counts as consumed whenever the zoom starts, even if the listener returned
			// false.
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		if (mBaseTouchImageView.doubleTapListener != null)
		{
			return mBaseTouchImageView.doubleTapListener.onDoubleTapEvent(e);
		}

		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (mBaseTouchImageView.fling != null)
		{
			//If a previous fling is still active, it should be cancelled so that two flings are not run
			// simultaneously.
			mBaseTouchImageView.fling.cancelFling();
		}
		// Velocities are truncated to whole pixels per second for OverScroller.
		mBaseTouchImageView.fling = new Fling(mBaseTouchImageView, (int) velocityX, (int) velocityY);
		mBaseTouchImageView.compatPostOnAnimation(mBaseTouchImageView.fling);
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		mBaseTouchImageView.performLongClick();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if (mBaseTouchImageView.doubleTapListener != null)
		{
			return mBaseTouchImageView.doubleTapListener.onSingleTapConfirmed(e);
		}

		// Without a listener, a confirmed single tap becomes a normal click, and its result is
		// returned.
		return mBaseTouchImageView.performClick();
	}
}
