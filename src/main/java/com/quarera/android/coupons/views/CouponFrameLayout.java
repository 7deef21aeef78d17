/*
 * Frame layout whose height is always 65 percent of its width, with every child forced to fill
 * exactly that box.
 */
package com.quarera.android.coupons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CouponFrameLayout extends FrameLayout {
  public static final float VIEW_RATIO = 0.65f;

  public CouponFrameLayout(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The super call supplies a measured width to use when the parent gives no width limit.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int lWidth;
    int lWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    if (lWidthMode == MeasureSpec.UNSPECIFIED) {
      lWidth = getMeasuredWidth();
    } else {
      lWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    // For example a width of 400 px gives a height of 260 px.
    setMeasuredDimension(lWidth, (int) (lWidth * VIEW_RATIO));

    for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
      View child = getChildAt(i);
      // Children are measured again at exactly the frame's size, so they fill it whatever their
      // own layout params ask.
      child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
  }

  public CouponFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CouponFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
