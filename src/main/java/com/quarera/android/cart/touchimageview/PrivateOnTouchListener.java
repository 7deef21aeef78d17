/*
 * Routes each touch event to the scale and gesture detectors first, then handles one-finger
 * dragging of the image. A down inside the selection cancels any fling, enters DRAG and sets
 * touchedIn. Moves in DRAG translate the matrix by the finger's delta, and lifting a finger
 * returns to NONE, runs the crop hook and sets touchedOut. Drag handling is skipped while zooming
 * or animating. The matrix is still applied and the user and move listeners are still called,
 * except for a down outside the selection, which returns at once.
 */
package com.quarera.android.cart.touchimageview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class PrivateOnTouchListener implements View.OnTouchListener
{
	private BaseTouchImageView mBaseTouchImageView;
	private PointF last = new PointF();

	public PrivateOnTouchListener(final BaseTouchImageView touchImageView)
	{
		mBaseTouchImageView = touchImageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The detectors see the event before the state check, so a scale gesture can switch the
		// state to ZOOM and keep this event out of the drag code.
		mBaseTouchImageView.mScaleDetector.onTouchEvent(event);
		mBaseTouchImageView.mGestureDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());
		if (mBaseTouchImageView.state == BaseTouchImageView.State.NONE || mBaseTouchImageView.state == BaseTouchImageView.State.DRAG || mBaseTouchImageView.state == BaseTouchImageView.State.FLING)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					// A down outside the selection returns before any listener runs, so it neither
					// starts a drag nor reaches the user listener.
					if (TouchImageViewManager.isOutsideSelection(event, mBaseTouchImageView.selection))
					{
						return true;
					}
					// last records the down position, so the first move translates by its offset
					// from here.
					last.set(curr);
					if (mBaseTouchImageView.fling != null)
					{
						mBaseTouchImageView.fling.cancelFling();
					}
					mBaseTouchImageView.setState(BaseTouchImageView.State.DRAG);
					mBaseTouchImageView.touchedIn = true;
					mBaseTouchImageView.invalidate();
					break;

				case MotionEvent.ACTION_MOVE:
					// Moves in NONE or FLING are ignored, as happens after a down outside the
					// selection.
					if (mBaseTouchImageView.state == BaseTouchImageView.State.DRAG)
					{
						float deltaX = curr.x - last.x;
						float deltaY = curr.y - last.y;
						mBaseTouchImageView.matrix.postTranslate(deltaX, deltaY);
						mBaseTouchImageView.fixTrans();
						// last takes the finger position even if fixTrans clamped the translation,
						// so each move applies only the new finger motion.
						last.set(curr.x, curr.y);
					}
					break;

				case MotionEvent.ACTION_UP:
				// Lifting any pointer, including a second finger, ends the drag.
				case MotionEvent.ACTION_POINTER_UP:
					mBaseTouchImageView.setState(BaseTouchImageView.State.NONE);
					mBaseTouchImageView.onCropFinished();
					mBaseTouchImageView.touchedOut = true;
					mBaseTouchImageView.invalidate();
					break;
			}
		}

		mBaseTouchImageView.setImageMatrix(mBaseTouchImageView.matrix);

		// user's touch listener callback
		if (mBaseTouchImageView.userTouchListener != null)
		{
			mBaseTouchImageView.userTouchListener.onTouch(v, event);
		}

		// TouchImageView touch listener callback
		if (mBaseTouchImageView.touchImageViewListener != null)
		{
			mBaseTouchImageView.touchImageViewListener.onMove();
		}

		return true; // indicate event was handled
	}

}
