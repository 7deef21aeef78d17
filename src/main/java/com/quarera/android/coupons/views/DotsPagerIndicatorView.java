/*
 * Row of small round dots that marks the current page of a pager, the selected dot drawn larger
 * and optionally in its own color. The dot count comes from a styled attribute at creation, or
 * later from setDotsNumber, which rebuilds the row and selects the first dot. setSelection moves
 * the highlight, and setColors recolors the dots at any time.
 */
package com.quarera.android.coupons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;
import java.util.List;

public class DotsPagerIndicatorView extends LinearLayout {
  private static final int imageViewSize = ScreenSizeManager.getScaledSize(4);
  private static final int imageViewMargin = ScreenSizeManager.getScaledSize(2);

  private int mSelectedIndex;
  private List<ImageView> mImageViews;
  /**
   * Both colors stay null until setColors is called, and while null the dots keep the drawable's
   * own color.
   */
  private Integer mSelectedColor;
  private Integer mUnSelectedColor;

  private void init(Context aContext, AttributeSet aAttributeSet) {
    mImageViews = new ArrayList<>();
    mSelectedIndex = -1;

    setOrientation(LinearLayout.HORIZONTAL);

    TypedArray aTypedArray = aContext.obtainStyledAttributes(aAttributeSet, R.styleable.DotsPagerIndicatorView);
    // The dot count is read from the first attribute of the styleable, defaulting to zero.
    int lDotsNumber = aTypedArray.getInt(0, 0);

    setDotsNumber(lDotsNumber);

    aTypedArray.recycle();
  }

  public DotsPagerIndicatorView(Context aContext) {
    super(aContext);

    init(aContext, null);
  }

  public DotsPagerIndicatorView(Context aContext, AttributeSet aAttributeSet) {
    super(aContext, aAttributeSet);

    init(aContext, aAttributeSet);
  }

  public DotsPagerIndicatorView(Context aContext, AttributeSet aAttributeSet, int aDefaultStyleAttr) {
    super(aContext, aAttributeSet, aDefaultStyleAttr);

    init(aContext, aAttributeSet);
  }

  /**
   * Sets every dot to the unselected color, then gives the selected dot, if any, the selected
   * color.
   */
  public void setColors(int aSelectedColor, int aUnSelectedColor) {
    mSelectedColor = aSelectedColor;
    mUnSelectedColor = aUnSelectedColor;

    for (ImageView lImageView : mImageViews) {
      lImageView.setColorFilter(aUnSelectedColor);
    }

    if (mSelectedIndex >= 0) {
      mImageViews.get(mSelectedIndex).setColorFilter(aSelectedColor);
    }
  }

  /**
   * Rebuilds all dots; resetting the selection to -1 first makes the setSelection(0) call below
   * always highlight the first dot.
   */
  public void setDotsNumber(int aDotsNumber) {
    removeAllViews();
    mImageViews.clear();
    mSelectedIndex = -1;

    for (int i = 0; i < aDotsNumber; i++) {
      ImageView mImageView = new ImageView(getContext());

      LayoutParams layoutParams = new LayoutParams(imageViewSize, imageViewSize);
      layoutParams.setMargins(imageViewMargin, imageViewMargin, imageViewMargin, imageViewMargin);
      mImageView.setLayoutParams(layoutParams);

      mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.circle_black));

      if (mUnSelectedColor != null) {
        mImageView.setColorFilter(mUnSelectedColor);
      }

      mImageViews.add(mImageView);
      addView(mImageView);
    }

    setSelection(0);
  }

  /**
   * Does nothing when the index is already selected or there are no dots; an index outside the
   * list throws IndexOutOfBoundsException.
   */
  public void setSelection(int aIndex) {
    if (aIndex == mSelectedIndex || mImageViews.size() <= 0) {
      return;
    }

    if (mSelectedIndex >= 0) {
      ImageView lImageView = mImageViews.get(mSelectedIndex);
      // The previous dot shrinks back to normal size before the new one grows.
      lImageView.animate().scaleX(1).scaleY(1).start();

      if (mUnSelectedColor != null) {
        lImageView.setColorFilter(mUnSelectedColor);
      }
    }

    ImageView lImageView = mImageViews.get(aIndex);

    // The selected dot is shown 1.8 times the normal size.
    lImageView.animate().scaleX(1.8f).scaleY(1.8f).start();

    if (mSelectedColor != null) {
      lImageView.setColorFilter(mSelectedColor);
    }

    mSelectedIndex = aIndex;
  }
}
