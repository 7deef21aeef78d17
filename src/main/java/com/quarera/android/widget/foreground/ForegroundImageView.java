package com.quarera.android.widget.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView that shows the theme's touch feedback (selectableItemBackground) over its content.
 */
public class ForegroundImageView extends ImageView
{
  public ForegroundImageView(Context context)
  {
    this(context, null);
  }

  public ForegroundImageView(Context context, AttributeSet attrs)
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
