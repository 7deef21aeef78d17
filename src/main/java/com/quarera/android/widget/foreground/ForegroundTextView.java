package com.quarera.android.widget.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the theme's touch feedback (selectableItemBackground) over its content.
 */
public class ForegroundTextView extends TextView
{
  public ForegroundTextView(Context context)
  {
    this(context, null);
  }

  public ForegroundTextView(Context context, AttributeSet attrs)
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
