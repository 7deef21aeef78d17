package com.quarera.android.cart;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A pinch detector like the framework's ScaleGestureDetector, without its minimum span: a pinch
 * with two fingers close together still scales. The span is the mean distance of the pointers
 * from their focus (their centroid); the scale factor is the current span over the previous one.
 */
public class ScaleGestureDetectorNoMinSpan
{
  public interface OnScaleGestureListener
  {
    boolean onScale(ScaleGestureDetectorNoMinSpan detector);

    boolean onScaleBegin(ScaleGestureDetectorNoMinSpan detector);

    void onScaleEnd(ScaleGestureDetectorNoMinSpan detector);
  }

  public static class SimpleOnScaleGestureListener implements OnScaleGestureListener
  {
    public boolean onScale(ScaleGestureDetectorNoMinSpan detector)
    {
      return false;
    }

    public boolean onScaleBegin(ScaleGestureDetectorNoMinSpan detector)
    {
      return true;
    }

    public void onScaleEnd(ScaleGestureDetectorNoMinSpan detector)
    {
    }
  }

  private final OnScaleGestureListener mListener;
  private float mFocusX;
  private float mFocusY;
  private float mCurrSpan;
  private float mPrevSpan;
  private boolean mInProgress;

  public ScaleGestureDetectorNoMinSpan(Context context, OnScaleGestureListener listener)
  {
    mListener = listener;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    final int action = event.getActionMasked();
    final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
    final int skipIndex = pointerUp ? event.getActionIndex() : -1;
    final int count = event.getPointerCount();
    final int div = pointerUp ? count - 1 : count;

    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
    {
      if (mInProgress)
      {
        mListener.onScaleEnd(this);
        mInProgress = false;
      }
      return true;
    }

    float sumX = 0, sumY = 0;
    for (int i = 0; i < count; i++)
    {
      if (i == skipIndex) continue;
      sumX += event.getX(i);
      sumY += event.getY(i);
    }
    mFocusX = sumX / div;
    mFocusY = sumY / div;
    float devSum = 0;
    for (int i = 0; i < count; i++)
    {
      if (i == skipIndex) continue;
      devSum += Math.hypot(event.getX(i) - mFocusX, event.getY(i) - mFocusY);
    }
    final float span = div > 0 ? devSum / div * 2 : 0;

    final boolean configChanged = action == MotionEvent.ACTION_POINTER_DOWN || pointerUp;
    if (configChanged && mInProgress)
    {
      mListener.onScaleEnd(this);
      mInProgress = false;
    }
    if (configChanged)
    {
      mPrevSpan = mCurrSpan = span;
    }
    if (!mInProgress && div >= 2 && span > 0)
    {
      mPrevSpan = mCurrSpan = span;
      mInProgress = mListener.onScaleBegin(this);
    }
    if (action == MotionEvent.ACTION_MOVE && mInProgress)
    {
      mCurrSpan = span;
      if (mListener.onScale(this))
      {
        mPrevSpan = mCurrSpan;
      }
    }
    return true;
  }

  public boolean isInProgress()
  {
    return mInProgress;
  }

  public float getFocusX()
  {
    return mFocusX;
  }

  public float getFocusY()
  {
    return mFocusY;
  }

  public float getScaleFactor()
  {
    return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
  }
}
