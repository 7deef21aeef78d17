package com.quarera.android.creations.collagio.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.quarera.android.widget.ImageView;

/**
 * Collage slot image that the user pans and pinch-zooms. The image always covers the view; the
 * crop saved for the slot is the part of the image under the view, shaped to the slot's crop
 * ratio. A tap without a move is a click.
 */
public class CollageTouchImageView extends ImageView {

  private static final float MAX_ZOOM = 4f;

  private final Matrix mMatrix = new Matrix();
  private final float[] mValues = new float[9];
  private final ScaleGestureDetector mScaleDetector;
  private final int mTouchSlop;
  private float mCropRatioWidth;
  private float mCropRatioHeight;
  private float mLastX;
  private float mLastY;
  private float mDownX;
  private float mDownY;
  private boolean mMoved;

  public CollageTouchImageView(Context context) {
    this(context, null);
  }

  public CollageTouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        mMoved = true;
        float scale = getCurrentScale();
        float factor = detector.getScaleFactor();
        float maxScale = getCoverScale() * MAX_ZOOM;
        float minScale = Math.min(getCoverScale(), scale);
        factor = Math.max(minScale / scale, Math.min(factor, maxScale / scale));
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        applyMatrix();
        return true;
      }
    });
  }

  /**
   * Shape (width:height) of the slot, used for the saved crop.
   */
  public void setCropRatio(float width, float height) {
    mCropRatioWidth = width;
    mCropRatioHeight = height;
  }

  /**
   * Drops any pan and zoom.
   */
  public void resetZoom() {
    mMatrix.reset();
    super.setImageMatrix(mMatrix);
  }

  /**
   * Scales the image to cover the view, centred.
   */
  public void fitImageToView() {
    Drawable drawable = getDrawable();
    if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
      return;
    }
    float scale = getCoverScale();
    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
      (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
    applyMatrix();
  }

  @Override
  public void setImageMatrix(Matrix matrix) {
    mMatrix.set(matrix);
    applyMatrix();
  }

  /**
   * The crop as fractions [left, top, right, bottom] of the image: the largest centred part of
   * the view with the crop ratio, mapped back onto the image. Null without an image.
   */
  public float[] getCropInfo() {
    Drawable drawable = getDrawable();
    if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
      || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    float width = getWidth();
    float height = getHeight();
    if (mCropRatioWidth > 0 && mCropRatioHeight > 0) {
      float ratio = mCropRatioWidth / mCropRatioHeight;
      if (width / height > ratio) {
        width = height * ratio;
      } else {
        height = width / ratio;
      }
    }
    RectF window = new RectF((getWidth() - width) / 2f, (getHeight() - height) / 2f,
      (getWidth() + width) / 2f, (getHeight() + height) / 2f);
    Matrix inverse = new Matrix();
    if (!mMatrix.invert(inverse)) {
      return null;
    }
    inverse.mapRect(window);
    float w = drawable.getIntrinsicWidth();
    float h = drawable.getIntrinsicHeight();
    return new float[]{window.left / w, window.top / h, window.right / w, window.bottom / h};
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (getDrawable() == null) {
      return super.onTouchEvent(event);
    }
    mScaleDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mMoved = false;
        mDownX = mLastX = event.getX();
        mDownY = mLastY = event.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_POINTER_DOWN:
        // The remaining finger goes on from where it is.
        int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        break;
      case MotionEvent.ACTION_MOVE:
        if (!mScaleDetector.isInProgress()) {
          float x = event.getX();
          float y = event.getY();
          if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
            mMoved = true;
          }
          if (mMoved) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            applyMatrix();
          }
          mLastX = x;
          mLastY = y;
        }
        break;
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        if (!mMoved) {
          performClick();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      default:
        break;
    }
    return true;
  }

  private float getCoverScale() {
    Drawable drawable = getDrawable();
    if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      return 1f;
    }
    return Math.max(getWidth() / (float) drawable.getIntrinsicWidth(),
      getHeight() / (float) drawable.getIntrinsicHeight());
  }

  private float getCurrentScale() {
    mMatrix.getValues(mValues);
    return mValues[Matrix.MSCALE_X];
  }

  /**
   * Keeps the image over the whole view, then shows the matrix.
   */
  private void applyMatrix() {
    Drawable drawable = getDrawable();
    if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
      RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      mMatrix.mapRect(bounds);
      float dx = 0;
      float dy = 0;
      if (bounds.width() >= getWidth()) {
        dx = bounds.left > 0 ? -bounds.left : (bounds.right < getWidth() ? getWidth() - bounds.right : 0);
      }
      if (bounds.height() >= getHeight()) {
        dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0);
      }
      mMatrix.postTranslate(dx, dy);
    }
    super.setImageMatrix(mMatrix);
    invalidate();
  }
}
