/*
 * Draws a crop overlay on top of the image: after the base drawing, when the selection rectangle
 * is shown, it dims everything outside an inset of the selection and draws corner brackets around
 * that inset. The dimming paint's alpha fades over a few frames. The touchedIn and touchedOut
 * flags, set by the touch and animation code, are turned here into frame counters, and an
 * invalidation runnable is reposted each frame until the counter runs out. The inset comes from
 * the two ratios set by setBorderRatio, with the larger ratio applied along the longer side of the
 * selection.
 */
package com.quarera.android.cart.touchimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quarera.android.PelreDor;

public class CanvasTouchImageView extends AbstractTouchImageView
{
	/**
	 * Inset fraction applied to the shorter side of the selection, or to the width when width
	 * equals height. Both ratios start at zero, which means no inset until setBorderRatio is
	 * called.
	 */
	private float borderRatioMin;
	private float borderRatioMax;

	public CanvasTouchImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
		if (selectionRectangleVisible)
		{
			if (touchedIn)
			{
				// A new touch inside starts the light fade, and taking 5 minus the dark frames
				// left lets a fade reverse midway without jumping. For example, with 2 dark frames
				// left, the light fade runs 3 frames.
				nbIterLight = 5 - nbIterDark;
				touchedIn = false;
				nbIterDark = 0;
			}
			if (nbIterLight > 0)
			{
				nbIterLight--;
				final Paint p = outerSelectionPaint;
				// Alpha steps down toward mLightAlpha: the first frame after a touch adds 80, then
				// 60, 40 and 20, and the last frame adds 0.
				p.setAlpha(mLightAlpha + nbIterLight * 80 / 4);
				// Posting the invalidation makes onDraw run again on the next frame, until the
				// counter is spent.
				PelreDor.getHandler().post(mInvalidationRunnable);
			}

			if (touchedOut)
			{
				nbIterDark = 5 - nbIterLight;
				touchedOut = false;
				nbIterLight = 0;
			}
			if (nbIterDark > 0)
			{
				nbIterDark--;
				final Paint p = outerSelectionPaint;
				// Alpha climbs toward mDarkAlpha by the same steps of 80, 60, 40, 20 and 0 below
				// it, but it is only ever raised, so a paint that is already darker keeps its
				// alpha.
				final int alpha = mDarkAlpha - nbIterDark * 80 / 4;
				if (p.getAlpha() < alpha)
				{
					p.setAlpha(alpha);
				}
				PelreDor.getHandler().post(mInvalidationRunnable);
			}

			final Rect selection = this.selection;
			final int deltaX = selection.right - selection.left;
			final int deltaY = selection.bottom - selection.top;
			final int innerXGap;
			final int innerYGap;
			// The longer side gets borderRatioMax. For a 400x200 selection with ratios 0.1 and
			// 0.2, the X gap is 80 and the Y gap is 20.
			if (deltaX > deltaY)
			{
				innerXGap = (int) (deltaX * borderRatioMax);
				innerYGap = (int) (deltaY * borderRatioMin);
			}
			else
			{
				innerXGap = (int) (deltaX * borderRatioMin);
				innerYGap = (int) (deltaY * borderRatioMax);
			}

			final int bottom = selection.bottom - innerYGap;
			final int right = selection.right - innerXGap;
			final int top = selection.top + innerYGap;
			final int left = selection.left + innerXGap;
			final int viewWidth = getWidth();
			final int viewHeight = getHeight();
			// Four bands cover the view outside the inset rectangle: full-width strips above and
			// below it, and side strips only between top and bottom, so no area is painted twice.
			c.drawRect(0, 0, viewWidth, top, outerSelectionPaint);
			c.drawRect(0, top, left, bottom, outerSelectionPaint);
			c.drawRect(right, top, viewWidth, bottom, outerSelectionPaint);
			c.drawRect(0, bottom, viewWidth, viewHeight, outerSelectionPaint);

			// Each corner arm is a third of the inset's shorter side, so a 300x120 inset gives 40.
			final int cornerLength = Math.min(right - left, bottom - top) / 3;
			final int halfWidth = mCropBordersWidth / 2;
			float x;
			float y;
			// Top lines
			x = left - mCropBordersWidth;
			// Horizontal arms sit half a border width outside the edge and start a full border
			// width past the corner, so they reach across the vertical arms.
			y = top - halfWidth;
			c.drawLine(x, y, left + cornerLength, y, cropBordersPaint);
			x = right + mCropBordersWidth;
			c.drawLine(x, y, right - cornerLength, y, cropBordersPaint);
			// Bottom lines
			x = left - mCropBordersWidth;
			y = bottom + halfWidth;
			c.drawLine(x, y, left + cornerLength, y, cropBordersPaint);
			x = right + mCropBordersWidth;
			c.drawLine(x, y, right - cornerLength, y, cropBordersPaint);
			// Left lines
			x = left - halfWidth;
			// y is shared by the left and right top arms, while the bottom arms compute their end
			// inline.
			y = top + cornerLength;
			c.drawLine(x, top, x, y, cropBordersPaint);
			c.drawLine(x, bottom, x, bottom - cornerLength, cropBordersPaint);
			// Right lines
			x = right + halfWidth;
			c.drawLine(x, top, x, y, cropBordersPaint);
			c.drawLine(x, bottom, x, bottom - cornerLength, cropBordersPaint);
		}
	}

	/**
	 * ratio.x is the inset fraction for the shorter side and ratio.y for the longer side. The
	 * values are not checked and take effect on the next draw.
	 */
	public void setBorderRatio(final PointF ratio)
	{
		borderRatioMin = ratio.x;
		borderRatioMax = ratio.y;
	}
}
