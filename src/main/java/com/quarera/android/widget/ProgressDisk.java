/*
 * A circular progress indicator drawn over its image as a moving sine wave. setProgress sets a
 * target, and every frame moves the shown progress one percent closer to it. Each frame builds a
 * path from the wave's points inside the circle, closes it along the circle's edge, fills it
 * white, then schedules another invalidate 16 ms later on the app handler. The loop stops once the
 * wave sits wholly above the circle, and setProgress restarts it. Circle geometry is computed on
 * each global layout.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.quarera.android.PelreDor;
import com.quarera.pixel.tools.ScreenSizeManager;

public class ProgressDisk extends ImageView {

//region Constant
    private static final int MARGIN = ScreenSizeManager.getScaledSize(4);
    /**
     * Wave height in pixels above and below the fill line.
     */
    private static final double AMPLITUDE = 5;
    /**
     * Periods of the wave per view width: 0.3 means the view shows about a third of one wave.
     */
    private static final double FREQUENCY = 0.3;
    /**
     * Fraction of the width that the wave shifts on each frame.
     */
    private static final double SPEED = 0.1;


    private static final int SLEEPING_TIME_MILLIS = 16;
//endregion

//region Members
    private final Paint mPaint;
    private final Path mPath;
    private final Runnable mInvalidationRunnable;
    private RectF mCircleRect;
    /**
     * Percentage currently drawn, which lags mUpdatedProgress by at most one step per frame.
     */
    private int mProgress;
    private int mUpdatedProgress = 0;
    private int mCenterX;
    private int mCenterY;
    private int mRadius;
    private int mWidth = 0;
    private int mOffsetX = 0;
    private boolean mIsEnded;
//endregion

//region Inherited
    public ProgressDisk(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        mPath = new Path();
        mIsEnded = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = getWidth();
                mCenterX = mWidth / 2;
                mCenterY = getHeight() / 2;
                // The circle is inset by half of MARGIN on each side, and the radius comes from
                // the width only.
                mCircleRect = new RectF(MARGIN / 2, MARGIN / 2, mWidth - MARGIN / 2, getHeight() - MARGIN / 2);
                mRadius = (mWidth - MARGIN) / 2;
            }
        });

        mInvalidationRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending frame so the loop stops once the view leaves the window.
        PelreDor.getHandler().removeCallbacks(mInvalidationRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        double h = height / 100d;
        if (mUpdatedProgress > mProgress) {
            mProgress++;
        }
        // The fill line rises from the bottom. Example: height 200 and progress 50 give h = 2 and
        // initialY = 100, which is the vertical centre.
        int initialY = height - (int) (h * mProgress);

        // The compound assignment truncates the shift to int on each frame; a width of 95 adds 9
        // pixels.
        mOffsetX += mWidth * SPEED;

        buildPath(initialY);

        canvas.drawPath(mPath, mPaint);
        // The path is cleared after drawing because buildPath always appends to it.
        mPath.reset();

        if (!mIsEnded) {
            PelreDor.getHandler().postDelayed(mInvalidationRunnable, SLEEPING_TIME_MILLIS);
        }
    }
//endregion

//region Methods
    private void buildPath(int initialY) {
        int x = 0;
        float y, yStart, yLast;
        y = getSin(x, initialY);
        // Skip the unwanted part
        while (!isInCircle(x, y) && x <= mWidth) {
            y = getSin(++x, initialY);
        }

        // If sine was in the circle at least once:
        if (x < mWidth) {

            yStart = y;
            mPath.moveTo(x, y);
            y = getSin(++x, initialY);
            yLast = y;
            // Follows the wave while it stays inside the circle, and yLast keeps the last point
            // that was inside.
            while (isInCircle(x, y) && x <= mWidth) {
                mPath.lineTo(x, y);
                yLast = y;
                y = getSin(++x, initialY);
            }

            // The start and end heights are converted into circle angles so the path can be closed
            // along the edge between the two points.
            int startAngle = getAngle(yLast);
            int sweepAngle = -(180 + startAngle + getAngle(yStart));

            // A sweep of -360 happens only when both ends have angle 90, the bottom of the circle;
            // the path is then rebuilt as the whole disk before the arc is added.
            if (sweepAngle == -360) {
                fullCircle();
            }

            mPath.arcTo(mCircleRect, startAngle, sweepAngle);
            mPath.close();

        } else {
            // The wave never touched the circle. Below the centre it lies beneath the disk, so the
            // whole disk is painted; above it nothing is painted and the redraw loop stops.
            if (initialY > mCenterY) {
                fullCircle();
            } else {
                mIsEnded = true;
            }
        }
    }

    private void fullCircle() {
        // Disk is completely filled
        mPath.reset();
        mPath.moveTo(mCenterX, getHeight() - MARGIN / 2);
        mPath.addArc(mCircleRect, 0, 360);
        mPath.close();
    }

    private boolean isInCircle(int x, float y) {
        return Math.sqrt(Math.pow(x - mCenterX, 2) + Math.pow(y - mCenterY, 2)) <= mRadius;
    }

    private int getAngle(float yLast) {
        // Gives the angle, measured from the horizontal, of the point on the edge at height yLast,
        // made negative above the centre. Example: radius 100 and yLast 50 above the centre give c
        // = 0.5, acos = 60 degrees, so the angle is 30, then -30.
        double c = (double) Math.abs(mCenterY - yLast) / mRadius;
        int angle = 90 - (int) (Math.acos(c) * 180 / Math.PI);

        if (yLast <= mCenterY) {
            angle = -angle;
        }
        return angle;
    }

    private float getSin(int x, int initialY) {
        // The offset slides the wave sideways over time, and the result is a y coordinate centred
        // on initialY.
        return (float) (Math.sin((double) (x + mOffsetX) / mWidth * 2 * Math.PI * FREQUENCY) * AMPLITUDE + initialY);
    }

    public void setProgress(int Progress) {

        // Restarts the redraw loop if it had stopped
        if (mIsEnded) {
            // The loop posts itself again only while mIsEnded is false, so this restarts it once
            // it has stopped.
            mIsEnded = false;
            PelreDor.getHandler().post(mInvalidationRunnable);
        }

        // Allows progress to goes back to 0
        if (Progress == 0) {
            // Zero resets at once, because the per-frame step only moves mProgress upward.
            mProgress = mUpdatedProgress = 0;
        } else {
            mUpdatedProgress = Progress;
        }
    }
//endregion
}
