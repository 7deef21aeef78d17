/*
 * An image view that lets the user drag the photo with one finger and pinch-zoom it with two,
 * keeping the result in a public matrix that it draws through setImageMatrix. Each gesture starts
 * from savedMatrix, copied when a finger goes down, and each move rebuilds matrix from that copy
 * plus the current offset or scale. When a finger lifts, the scale is brought back into the range
 * 1 to 5 around the pinch midpoint, and the translation is corrected so the photo's edges stay
 * outside the limitWidth by limitHeight area. CardFrameLayout sets that area to the crop size.
 */
package com.quarera.android.creations.cardprint.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The view in charge of photo transformations
 */
public class CardTouchImageView extends AppCompatImageView {

    /**
     * Current transform, read directly by CardFrameLayout for cropping and generation.
     */
    public Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; every move is applied to this copy, not added onto the
     * last frame.
     */
    public Matrix savedMatrix = new Matrix();

    /**
     * Point of the first touch for dragging, and the pinch centre used as the pivot for scaling.
     */
    public PointF start = new PointF();
    public PointF mid = new PointF();

    /**
     * Scale bounds, enforced only when a finger lifts after a zoom.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    public float oldDist = 1f;
    public float oldRotation = 0f;

    public float newRot = 0;
    public float[] lastEvent = null;

    /**
     * Last drag offset, which the release step compares against its corrections.
     */
    public float dx = 0;
    public float dy = 0;
    public float newDist = 0;

    /**
     * Crop size in pixels, set by CardFrameLayout.redrawImage; zero until then.
     */
    public float limitWidth = 0;
    public float limitHeight = 0;

    public CardTouchImageView(Context context) {
        super(context);
    }

    public CardTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable the event is consumed but ignored, since the release step reads the
        // drawable's bounds.
        if (getDrawable() == null)
            return true;

        // The mask removes the pointer index so that second-finger events match the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Zoom starts only when the fingers are more than 10 px apart, which keeps a tiny
                // divisor out of the scale ratio.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                oldRotation = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    dx = event.getX() - start.x;
                    dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spacing when the second finger went down;
                        // fingers moving from 100 px to 150 px apart give 1.5.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                float newDx = dx;
                float newDy = dy;
                float[] matrix_values = new float[9];
                matrix.getValues(matrix_values);
                float tran_x = matrix_values[Matrix.MTRANS_X];
                float tran_y = matrix_values[Matrix.MTRANS_Y];
                float scale = matrix_values[Matrix.MSCALE_X];
                if (mode == ZOOM) {

                    // Brings the zoom back within the allowed range
                    float newScale;
                    // A scale of 6 gives a factor of 5/6, bringing it to 5; a scale of 0.5 gives a
                    // factor of 2, bringing it to 1. In range, newScale equals scale and nothing
                    // is applied.
                    if (scale > MAX_ZOOM) {
                        newScale = MAX_ZOOM / scale;
                    } else if (scale < MIN_ZOOM) {
                        newScale = MIN_ZOOM / scale;
                    } else {
                        newScale = scale;
                    }

                    if (scale != newScale) {
                        matrix.postScale(newScale, newScale, mid.x, mid.y);
                        matrix.getValues(matrix_values);
                        tran_x = matrix_values[Matrix.MTRANS_X];
                        tran_y = matrix_values[Matrix.MTRANS_Y];
                        scale = matrix_values[Matrix.MSCALE_X];
                    }

                }

                // Keeps the photo covering the crop area
                if (tran_x + dx > 0) {
                    newDx = -tran_x;
                    if (newDy == dy)
                        newDy = 0;
                }

                if (tran_y + newDy > 0) {
                    newDy = -tran_y;
                    if (newDx == dx)
                        newDx = 0;
                }

                // Right edge: the drawn width is the drawable's right bound times scale. With
                // tran_x -200, a width of 500, dx 0 and limitWidth 350, the right edge is at 300 <
                // 350, so newDx = 350 + 200 - 500 = 50, which moves the edge to 350.
                if (tran_x + newDx + getDrawable().getBounds().right * scale < limitWidth) {
                    newDx = limitWidth - tran_x - getDrawable().getBounds().right * scale;
                    if (newDy == dy)
                        newDy = 0;
                }

                if (tran_y + newDy + getDrawable().getBounds().bottom * scale < limitHeight) {
                    newDy = limitHeight - tran_y - getDrawable().getBounds().bottom * scale;
                    if (newDx == dx)
                        newDx = 0;
                }

                // An offset still equal to the drag offset is zeroed, so only corrections move the
                // matrix here.
                if (newDy == dy)
                    newDy = 0;

                if (newDx == dx)
                    newDx = 0;


                matrix.postTranslate(newDx, newDy);
                mode = NONE;
                lastEvent = null;

                break;

        }
        // Every handled event applies the matrix, including drags that are still in progress.
        setImageMatrix(matrix);
        return true;
    }

    /**
     * Resets the photo image transformations
     */
    public void resetImageTransformation() {
        // New matrices put the photo back at identity, and the gesture state starts fresh.
        matrix = new Matrix();
        savedMatrix = new Matrix();
        start = new PointF();
        mid = new PointF();
        mode = NONE;
        oldDist = 1f;
        oldRotation = 0f;
        newRot = 0;
        lastEvent = null;
        setImageMatrix(matrix);
    }

    private float rotation(MotionEvent event) {
        // Angle in degrees of the line from the second pointer to the first.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Midpoint of the first two pointers, written into the given point.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
