package com.quarera.android.cart.touchimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarera.android.cart.ScaleGestureDetectorNoMinSpan;

/**
 * An image view the user pans, pinches, flings and double-taps to frame a crop. The image always
 * covers the selection rectangle (the whole view when there is none); the crop is reported as the
 * selection's left, top, right and bottom, as fractions of the image.
 */
public class BaseTouchImageView extends AppCompatImageView
{
  public enum State
  {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
  }

  public interface OnTouchImageViewListener
  {
    void onMove();
  }

  public interface OnCropFinishedListener
  {
    void onCropFinished(float[] cropInfos);
  }

  public interface ActionFinishedListener
  {
    void onActionFinished();
  }

  Matrix matrix = new Matrix();
  State state = State.NONE;
  float normalizedScale = 1f;
  float minScale = TouchImageViewManager.MIN_SCALE_DOWN_VALUE;
  float maxScale = TouchImageViewManager.MAX_SCALE_UP_VALUE;
  float superMinScale = TouchImageViewManager.SUPER_MIN_MULTIPLIER * minScale;
  float superMaxScale = TouchImageViewManager.SUPER_MAX_MULTIPLIER * maxScale;
  int viewWidth;
  int viewHeight;
  float matchViewWidth;
  float matchViewHeight;
  Fling fling;
  ScaleGestureDetectorNoMinSpan mScaleDetector;
  GestureDetector mGestureDetector;
  GestureDetector.OnDoubleTapListener doubleTapListener;
  View.OnTouchListener userTouchListener;
  OnTouchImageViewListener touchImageViewListener;
  OnCropFinishedListener onCropFinishedListener;
  ActionFinishedListener mListener;
  protected Rect selection;
  protected boolean selectionRectangleVisible = true;
  protected boolean touchedIn;
  protected boolean touchedOut;
  private float[] pendingCropInfos;
  private final float[] m = new float[9];

  public BaseTouchImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    super.setClickable(true);
    mScaleDetector = new ScaleGestureDetectorNoMinSpan(context, new ScaleListener(this));
    mGestureDetector = new GestureDetector(context, new GestureListener(this));
    setImageMatrix(matrix);
    setScaleType(ScaleType.MATRIX);
    super.setOnTouchListener(new PrivateOnTouchListener(this));
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener listener)
  {
    userTouchListener = listener;
  }

  public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
  {
    doubleTapListener = listener;
  }

  public void setOnTouchImageViewListener(OnTouchImageViewListener listener)
  {
    touchImageViewListener = listener;
  }

  public OnTouchImageViewListener getOnTouchImageViewListener()
  {
    return touchImageViewListener;
  }

  public void setOnCropFinishedListener(OnCropFinishedListener listener)
  {
    onCropFinishedListener = listener;
  }

  public OnCropFinishedListener getOnCropFinishedListener()
  {
    return onCropFinishedListener;
  }

  public void setActionFinishedListener(ActionFinishedListener listener)
  {
    mListener = listener;
  }

  void setState(State state)
  {
    this.state = state;
  }

  public boolean isStateNone()
  {
    return state == State.NONE;
  }

  void compatPostOnAnimation(Runnable runnable)
  {
    postOnAnimation(runnable);
  }

  public Rect getSelection()
  {
    return selection;
  }

  public void setSelection(Rect selection)
  {
    this.selection = selection;
    fitImageToView();
  }

  /** The crop to show once the image is fitted: left, top, right, bottom as fractions. */
  public void setCropInfos(float[] cropInfos)
  {
    pendingCropInfos = cropInfos;
  }

  float getImageWidth()
  {
    return matchViewWidth * normalizedScale;
  }

  float getImageHeight()
  {
    return matchViewHeight * normalizedScale;
  }

  @Override
  public void setImageBitmap(Bitmap bm)
  {
    super.setImageBitmap(bm);
    fitImageToView();
  }

  @Override
  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
    fitImageToView();
  }

  @Override
  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
    fitImageToView();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    Drawable drawable = getDrawable();
    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
    {
      setMeasuredDimension(0, 0);
      return;
    }
    int oldWidth = viewWidth;
    int oldHeight = viewHeight;
    viewWidth = TouchImageViewManager.getViewSize(MeasureSpec.getMode(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec), drawable.getIntrinsicWidth());
    viewHeight = TouchImageViewManager.getViewSize(MeasureSpec.getMode(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec), drawable.getIntrinsicHeight());
    setMeasuredDimension(viewWidth, viewHeight);
    if (viewWidth != oldWidth || viewHeight != oldHeight)
    {
      fitImageToView();
    }
  }

  /** The area the image must cover: the selection when one is shown, else the whole view. */
  private Rect frame()
  {
    if (selectionRectangleVisible && selection != null && selection.width() > 0 && selection.height() > 0)
    {
      return selection;
    }
    return new Rect(0, 0, viewWidth, viewHeight);
  }

  /**
   * Scales the image to just cover the frame (scale 1), centred on it, or placed on the pending
   * crop when one was given.
   */
  protected void fitImageToView()
  {
    Drawable drawable = getDrawable();
    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0 || viewWidth == 0 || viewHeight == 0)
    {
      return;
    }
    int drawableWidth = drawable.getIntrinsicWidth();
    int drawableHeight = drawable.getIntrinsicHeight();
    Rect frame = frame();
    float scale = Math.max((float) frame.width() / drawableWidth, (float) frame.height() / drawableHeight);
    matchViewWidth = scale * drawableWidth;
    matchViewHeight = scale * drawableHeight;
    normalizedScale = 1f;
    matrix.setScale(scale, scale);
    matrix.postTranslate(frame.left + (frame.width() - matchViewWidth) / 2, frame.top + (frame.height() - matchViewHeight) / 2);

    float[] crop = pendingCropInfos;
    if (crop != null && crop.length >= 4 && crop[2] > crop[0] && crop[3] > crop[1])
    {
      float zoom = Math.min(1f / (crop[2] - crop[0]), 1f / (crop[3] - crop[1]));
      zoom = Math.max(minScale, Math.min(maxScale, zoom));
      normalizedScale = zoom;
      float total = scale * zoom;
      matrix.setScale(total, total);
      matrix.postTranslate(frame.left - crop[0] * getImageWidth(), frame.top - crop[1] * getImageHeight());
    }
    fixTrans();
    setImageMatrix(matrix);
  }

  /**
   * Multiplies the zoom by deltaScale around the focus, keeping it within the limits (the wider
   * "super" limits while a pinch may overshoot).
   */
  void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper)
  {
    float lowerScale = stretchImageToSuper ? superMinScale : minScale;
    float upperScale = stretchImageToSuper ? superMaxScale : maxScale;
    float origScale = normalizedScale;
    normalizedScale *= deltaScale;
    if (normalizedScale > upperScale)
    {
      normalizedScale = upperScale;
      deltaScale = upperScale / origScale;
    }
    else if (normalizedScale < lowerScale)
    {
      normalizedScale = lowerScale;
      deltaScale = lowerScale / origScale;
    }
    matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
    fixScaleTrans();
  }

  /** Keeps the image over the frame: no gap may open between the image's edge and the frame's. */
  void fixTrans()
  {
    matrix.getValues(m);
    Rect frame = frame();
    float fixX = getFixTrans(m[Matrix.MTRANS_X], frame.left, frame.right, getImageWidth());
    float fixY = getFixTrans(m[Matrix.MTRANS_Y], frame.top, frame.bottom, getImageHeight());
    if (fixX != 0 || fixY != 0)
    {
      matrix.postTranslate(fixX, fixY);
    }
  }

  /** After a scale, an image smaller than the frame is centred on it; otherwise as fixTrans. */
  void fixScaleTrans()
  {
    fixTrans();
    matrix.getValues(m);
    Rect frame = frame();
    if (getImageWidth() < frame.width())
    {
      m[Matrix.MTRANS_X] = frame.left + (frame.width() - getImageWidth()) / 2;
    }
    if (getImageHeight() < frame.height())
    {
      m[Matrix.MTRANS_Y] = frame.top + (frame.height() - getImageHeight()) / 2;
    }
    matrix.setValues(m);
  }

  private static float getFixTrans(float trans, float frameStart, float frameEnd, float contentSize)
  {
    float frameSize = frameEnd - frameStart;
    float minTrans;
    float maxTrans;
    if (contentSize <= frameSize)
    {
      minTrans = frameStart;
      maxTrans = frameEnd - contentSize;
    }
    else
    {
      minTrans = frameEnd - contentSize;
      maxTrans = frameStart;
    }
    if (trans < minTrans) return minTrans - trans;
    if (trans > maxTrans) return maxTrans - trans;
    return 0;
  }

  /**
   * The frame as fractions of the image: left, top, right, bottom, each within 0 to 1. Null while
   * no image is fitted.
   */
  public float[] getCropInfos()
  {
    if (getDrawable() == null || getImageWidth() == 0 || getImageHeight() == 0)
    {
      return null;
    }
    matrix.getValues(m);
    Rect frame = frame();
    float transX = m[Matrix.MTRANS_X];
    float transY = m[Matrix.MTRANS_Y];
    return new float[]{
        clamp((frame.left - transX) / getImageWidth()),
        clamp((frame.top - transY) / getImageHeight()),
        clamp((frame.right - transX) / getImageWidth()),
        clamp((frame.bottom - transY) / getImageHeight())};
  }

  private static float clamp(float value)
  {
    return Math.max(0f, Math.min(1f, value));
  }

  /** Called when a gesture ends: hands the crop now shown to the crop listener. */
  void onCropFinished()
  {
    float[] cropInfos = getCropInfos();
    if (onCropFinishedListener != null && cropInfos != null)
    {
      onCropFinishedListener.onCropFinished(cropInfos);
    }
  }
}
