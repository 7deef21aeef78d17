/*
 * Drives a momentum scroll of the image with an OverScroller, stepping the matrix translation each
 * animation frame. The constructor reads the current translation and chooses bounds. With no
 * selection shown, an axis where the image is larger than the view may scroll only while the image
 * still covers the view, and any other axis is pinned. With a selection shown, the image edge may
 * travel from the selection's left and top edges to one image length before them. run applies the
 * delta since the last frame, lets the view fix translation and reposts itself while the scroller
 * moves, and cancelFling stops it early and resets the state.
 */
package com.quarera.android.cart.touchimageview;

import android.graphics.Matrix;
import android.widget.OverScroller;

class Fling implements Runnable
{
	OverScroller scroller;
	int currX;
	int currY;
	private BaseTouchImageView mBaseTouchImageView;

	Fling(final BaseTouchImageView touchImageView, final int velocityX, final int velocityY)
	{
		mBaseTouchImageView = touchImageView;
		mBaseTouchImageView.setState(BaseTouchImageView.State.FLING);
		scroller = new OverScroller(mBaseTouchImageView.getContext());
		final float[] values = new float[9];
		mBaseTouchImageView.matrix.getValues(values);
		final int startX = (int) values[Matrix.MTRANS_X];
		final int startY = (int) values[Matrix.MTRANS_Y];
		final int minX;
		final int maxX;
		final int minY;
		final int maxY;
		if (mBaseTouchImageView.getImageWidth() > mBaseTouchImageView.viewWidth)
		{
			// Translation is negative when the image is moved left, so a 1500-wide image in a
			// 1000-wide view ranges from -500 to 0.
			minX = mBaseTouchImageView.viewWidth - (int) mBaseTouchImageView.getImageWidth();
			maxX = 0;
		}
		else
		{
			// An image no larger than the view gets a zero range, so the fling does not move that
			// axis.
			minX = maxX = startX;
		}
		if (mBaseTouchImageView.getImageHeight() > mBaseTouchImageView.viewHeight)
		{
			minY = mBaseTouchImageView.viewHeight - (int) mBaseTouchImageView.getImageHeight();
			maxY = 0;
		}
		else
		{
			minY = maxY = startY;
		}
		if (!mBaseTouchImageView.selectionRectangleVisible)
		{
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
			currX = startX;
			currY = startY;
		}
		else
		{
			// With these bounds the image always spans the selection's left and top edges.
			scroller.fling(startX, startY, velocityX, velocityY, mBaseTouchImageView.selection.left - (int)mBaseTouchImageView.getImageWidth(), mBaseTouchImageView.selection.left, mBaseTouchImageView.selection.top - (int)mBaseTouchImageView.getImageHeight(), mBaseTouchImageView.selection.top);
			currX = startX;
			currY = startY;
		}
	}

	public void cancelFling()
	{
		// scroller is null once run has seen the fling finish, so a spent fling is not reset a
		// second time.
		if (scroller != null)
		{
			mBaseTouchImageView.setState(BaseTouchImageView.State.NONE);
			mBaseTouchImageView.onCropFinished();
			scroller.forceFinished(true);
		}
	}

	@Override
	public void run()
	{
		if (mBaseTouchImageView.touchImageViewListener != null)
		{
			mBaseTouchImageView.touchImageViewListener.onMove();
		}

		if (scroller.isFinished())
		{
			scroller = null;
			return;
		}

		if (scroller.computeScrollOffset())
		{
			final int newX = scroller.getCurrX();
			final int newY = scroller.getCurrY();
			// OverScroller gives absolute positions, so the previous position is subtracted to get
			// this frame's translation.
			final int transX = newX - currX;
			final int transY = newY - currY;
			currX = newX;
			currY = newY;
			mBaseTouchImageView.matrix.postTranslate(transX, transY);
			mBaseTouchImageView.fixTrans();
			mBaseTouchImageView.setImageMatrix(mBaseTouchImageView.matrix);
			mBaseTouchImageView.compatPostOnAnimation(this);
		}
		// touchedOut and the crop hook are set on every frame that reaches here, not only at the
		// end.
		mBaseTouchImageView.touchedOut = true;
		mBaseTouchImageView.onCropFinished();
	}
}
