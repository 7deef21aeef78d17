/*
 * Base for touch image views that draw a crop selection. It reads padding, offset, alpha and
 * colour settings from XML attributes and sets up two paints: a fill for the outer selection area
 * and a stroke for the crop border. It holds the crop's width and height ratios and animates
 * changes to them, either to a new ratio or by swapping width and height. Each step is passed to
 * setRatio, which hands the work to TouchImageViewManager. One flag keeps a single ratio animation
 * running at a time, and the setters update paints or values, then call invalidate to redraw.
 */
package com.quarera.android.cart.touchimageview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public abstract class AbstractTouchImageView extends BaseTouchImageView
{
  int mCropBordersWidth;
  int mDarkAlpha;
  int mHeightPadding;
  int mLightAlpha;
  /**
   * True while a ratio animation runs. Both animation methods return at once while it is set, and
   * each clears it in its end listener.
   */
  private boolean mIsAnimatingRatioChange = false;
  /**
   * A reusable task whose only action is to call invalidate on this view.
   */
  final Runnable mInvalidationRunnable;
  Paint cropBordersPaint;
  private float heightRatio;
  Paint outerSelectionPaint;
  int mWidthPadding;
  int mYOffset;
  private float widthRatio;

  int nbIterLight = 0, nbIterDark = 0;

  public AbstractTouchImageView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
        R.styleable.AbstractTouchImageView);
    // Attribute reads fall back to defaults when unset: alpha 230 for the dark fill and 150 for
    // the light one, and sizes scaled from 4 for the border width and from 32 for each padding.
    mDarkAlpha = typedArray.getInt(2, 230);
    mLightAlpha = typedArray.getInt(4, 150);
    int internalColor = typedArray.getColor(5, -1);
    int cropBordersColor = typedArray.getColor(0,
        ContextCompat.getColor(context, R.color.colorAccent));
    int cropBordersWidth = typedArray.getDimensionPixelSize(1, ScreenSizeManager.getScaledSize(4.0F));
    mWidthPadding = typedArray.getDimensionPixelSize(7,
        ScreenSizeManager.getScaledSize(32.0F));
    mHeightPadding = typedArray.getDimensionPixelSize(3,
        ScreenSizeManager.getScaledSize(32.0F));
    mYOffset = typedArray.getDimensionPixelSize(8,
        ScreenSizeManager.getScaledSize(0.0F));
    selectionRectangleVisible = typedArray.getBoolean(6, true);
    // The TypedArray must be recycled after its last read; every value needed has already been
    // copied out above.
    typedArray.recycle();
    outerSelectionPaint = new Paint();
    outerSelectionPaint.setStyle(Paint.Style.FILL);
    outerSelectionPaint.setColor(internalColor);
    // The fill paint starts at the dark alpha, and setDarkAlpha keeps the two in step afterwards.
    outerSelectionPaint.setAlpha(mDarkAlpha);
    mCropBordersWidth = cropBordersWidth;
    cropBordersPaint = new Paint();
    cropBordersPaint.setStyle(Paint.Style.STROKE);
    cropBordersPaint.setColor(cropBordersColor);
    cropBordersPaint.setStrokeWidth(mCropBordersWidth);
    mInvalidationRunnable = new Runnable() {
      public void run() {
        invalidate();
      };
    };
  }

  /**
   * Interpolates both ratios from their current values to the targets over 250 ms. The overshoot
   * interpolator lets the animated fraction pass 1, so the ratio briefly goes past the target
   * before settling. The end listener sets the exact targets, calls onCropFinished and clears the
   * flag. A call made while another ratio animation is running is dropped.
   */
  public void animateRatioChange(final float endWidthRatio, final float endHeightRatio) {
    if (mIsAnimatingRatioChange)
      return;
    mIsAnimatingRatioChange = true;
    // The starting values are captured once, so every animation step interpolates from the same
    // starting ratio.
    final float savedWidthRatio = this.widthRatio;
    final float savedHeightRatio = this.heightRatio;
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = valueAnimator.getAnimatedFraction();
        AbstractTouchImageView.this.setRatio(
            savedWidthRatio + f * (endWidthRatio - savedWidthRatio),
            savedHeightRatio + f * (endHeightRatio - savedHeightRatio), null);
      }
    });
    valueAnimator.addListener(new EndAnimatorListener() {
      public void onAnimationEnd(Animator animator) {
        setRatio(endWidthRatio, endHeightRatio, null);
        onCropFinished();
        mIsAnimatingRatioChange = false;
      }
    });
    valueAnimator.setDuration(250L).setInterpolator(
        new OvershootInterpolator(1.5F));
    valueAnimator.start();
  }

  public int getHeightPadding() {
    return mHeightPadding;
  }

  public int getWidthPadding() {
    return mWidthPadding;
  }

  public int getYOffset() {
    return mYOffset;
  }

  /**
   * Swaps the width and height ratios with the same animation. For example, a 2:3 ratio passes
   * 2.5:2.5 at fraction 0.5 and ends at 3:2. The runnable runs only after the swap completes; if
   * an animation is already running, the call returns and the runnable is never run.
   */
  public void invertRatios(final Runnable runnable) 
  {
    if (mIsAnimatingRatioChange)
      return;
    mIsAnimatingRatioChange = true;
    final float savedWidthRatio = this.widthRatio;
    final float savedHeightRatio = this.heightRatio;
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = valueAnimator.getAnimatedFraction();
        AbstractTouchImageView.this.setRatio(
            savedWidthRatio + f * (savedHeightRatio - savedWidthRatio),
            savedHeightRatio + f * (savedWidthRatio - savedHeightRatio), null);
      }
    });
    valueAnimator.addListener(new EndAnimatorListener() {
      public void onAnimationEnd(Animator animator) {
        // The final values are set exactly, since the last update may fall short of them or go
        // past them.
        setRatio(savedHeightRatio, savedWidthRatio, null);
        onCropFinished();
        AbstractTouchImageView.this.mIsAnimatingRatioChange = false;
        runnable.run();
      }
    });
    valueAnimator.setDuration(250L).setInterpolator(
        new OvershootInterpolator(1.5F));
    valueAnimator.start();
  }

  public void setCropBordersColor(int color) {
    cropBordersPaint.setColor(color);
    invalidate();
  }

  public void setCropBordersWidth(int width) {
    mCropBordersWidth = width;
    cropBordersPaint.setStrokeWidth(mCropBordersWidth);
    invalidate();
  }

  /**
   * The ratios are stored before fitImageToView runs so that the refit uses them. Unlike setRatio,
   * this does not go through TouchImageViewManager.
   */
  void setCropRatio(float widthRatio, float heightRatio) {
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
    fitImageToView();
  }

  public void setDarkAlpha(int darkAlpha) {
    mDarkAlpha = darkAlpha;
    outerSelectionPaint.setAlpha(mDarkAlpha);
    invalidate();
  }

  public void setHeightPadding(int heightPadding) {
    mHeightPadding = heightPadding;
    invalidate();
  }

  /**
   * Unlike setDarkAlpha, this only stores the value and redraws; no paint in this class is given
   * the light alpha.
   */
  public void setLightAlpha(int lightAlpha) {
    mLightAlpha = lightAlpha;
    invalidate();
  }

  public void setOuterSelectionColor(int internalColor) {
    outerSelectionPaint.setColor(internalColor);
    invalidate();
  }

  /**
   * Both setPrintItem and setRatio delegate to TouchImageViewManager, passing this view as the
   * target.
   */
  public void setPrintItem(PrintItem printItem)
  {
    TouchImageViewManager.setPrintItem(this, printItem);
  }

  public void setRatio(float width, float height, float[] initialCropInfo)
  {
    TouchImageViewManager.setRatio(this, width, height, initialCropInfo);
  }

  public void setWidthPadding(int widthPadding) {
    mWidthPadding = widthPadding;
    invalidate();
  }

  public void setYOffset(int yOffset) {
    mYOffset = yOffset;
    invalidate();
  }
}
