package com.quarera.android.widget.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows the theme's touch feedback (selectableItemBackground) over its content.
 */
public class ForegroundLinearLayout extends LinearLayout
{
  public ForegroundLinearLayout(Context context)
  {
    this(context, null);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    if (getForeground() == null)
    {
      TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
      setForeground(a.getDrawable(0));
      a.recycle();
    }
  }
}
