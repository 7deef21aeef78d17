/*
 * Draws the crop overlay on top of the image that the superclass paints: a dimmed mask over
 * everything outside `selection`, and corner brackets along its edges. When the touchedIn or
 * touchedOut flag is raised, the mask alpha fades between mDarkAlpha and mLightAlpha over
 * NB_ITER_MAX frames. Each frame reposts mInvalidationRunnable, so the next onDraw runs the next
 * step until the counter reaches zero.
 */
package com.quarera.android.cart.touchimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quarera.android.PelreDor;

/**
 * Extends a regular touch image view to add photo crop area
 */

public class TouchImageView extends AbstractTouchImageView {

    public TouchImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image must be drawn first so the mask and brackets paint over it.
        super.onDraw(canvas);

        if (selectionRectangleVisible) {

            // Is touched in?
            if (touchedIn) {
                // A fade-in starts from where an unfinished fade-out stopped: with NB_ITER_MAX 5
                // and nbIterDark 2 left, the light fade runs 3 frames. Zeroing nbIterDark cancels
                // the opposite fade.
                nbIterLight = TouchImageViewManager.NB_ITER_MAX - nbIterDark;
                touchedIn = false;
                nbIterDark = 0;
            }

            // Fade ?
            if (nbIterLight > 0) {
                nbIterLight--;
                // Interpolates from mDarkAlpha toward mLightAlpha. With NB_ITER_MAX 5, the first
                // frame (nbIterLight now 4) moves 1/5 of the way, and the frame where nbIterLight
                // hits 0 lands exactly on mLightAlpha.
                int dark = mDarkAlpha + (TouchImageViewManager.NB_ITER_MAX - nbIterLight) * (mLightAlpha - mDarkAlpha) / TouchImageViewManager.NB_ITER_MAX;

                outerSelectionPaint.setAlpha(dark);
                // Posting invalidation makes onDraw run again, which drives the next fade step.
                PelreDor.getHandler().post(mInvalidationRunnable);
            }

            // Is touched out?
            if (touchedOut) {
                // Mirror of the fade-in setup: the dark fade resumes from the light fade's
                // progress and cancels it.
                nbIterDark = TouchImageViewManager.NB_ITER_MAX - nbIterLight;
                touchedOut = false;
                nbIterLight = 0;
            }

            // Fade ?
            if (nbIterDark > 0) {
                nbIterDark--;
                // Same interpolation in reverse, ending on mDarkAlpha when nbIterDark reaches 0.
                int dark = mLightAlpha + (TouchImageViewManager.NB_ITER_MAX - nbIterDark) * (mDarkAlpha - mLightAlpha) / TouchImageViewManager.NB_ITER_MAX;

                // Alpha is only ever raised here, never lowered, during this fade.
                if (outerSelectionPaint.getAlpha() < dark)
                    outerSelectionPaint.setAlpha(dark);
                PelreDor.getHandler().post(mInvalidationRunnable);
            }

            // Draw on top, ...
            canvas.drawRect(0, 0, getWidth(), selection.top, outerSelectionPaint);

            // ... on left, ...
            canvas.drawRect(0, selection.top, selection.left, selection.bottom, outerSelectionPaint);

            // ... on right, ...
            canvas.drawRect(selection.right, selection.top, getWidth(), selection.bottom, outerSelectionPaint);

            // ... at bottom
            canvas.drawRect(0, selection.bottom, getWidth(), getHeight(), outerSelectionPaint);

            // Draw inner corners (1/3 of the smallest side of the selection)
            int length = Math.min(selection.right - selection.left, selection.bottom - selection.top) / 3;
            // Half of mCropBordersWidth shifts each bracket line outward so it sits just outside
            // the selection edge. Horizontal lines also extend mCropBordersWidth past the corner
            // to cover the vertical lines' ends. Bracket length: a 300×200 selection gives 200/3 =
            // 66 px.
            int halfCrop = mCropBordersWidth / 2;

            // At top-left corner
            canvas.drawLine(selection.left - mCropBordersWidth, selection.top - halfCrop,
                    (selection.left + length), selection.top - halfCrop, cropBordersPaint);

            // At top-right corner
            canvas.drawLine(selection.right + mCropBordersWidth, selection.top - halfCrop,
                    (selection.right - length), selection.top - halfCrop, cropBordersPaint);

            // At bottom-left corner
            canvas.drawLine((selection.left - mCropBordersWidth), selection.bottom + halfCrop,
                    (selection.left + length), selection.bottom + halfCrop, cropBordersPaint);

            // At bottom-right corner
            canvas.drawLine(selection.right + mCropBordersWidth, selection.bottom + halfCrop,
                    (selection.right - length), selection.bottom + halfCrop, cropBordersPaint);

            // At top-left corner
            canvas.drawLine(selection.left - halfCrop, selection.top,
                    selection.left - halfCrop, selection.top + length, cropBordersPaint);

            // At bottom-left corner
            canvas.drawLine(selection.left - halfCrop, selection.bottom,
                    selection.left - halfCrop, selection.bottom - length, cropBordersPaint);

            // At top-right corner
            canvas.drawLine(selection.right + halfCrop, selection.top,
                    selection.right + halfCrop, selection.top + length, cropBordersPaint);

            // At bottom-right corner
            canvas.drawLine(selection.right + halfCrop, selection.bottom,
                    selection.right + halfCrop, selection.bottom - length, cropBordersPaint);
        }
    }
}
