/*
 * Page view that inflates layout_collage_side_bar and gives slot 0 a 2 by 4 crop ratio and slots 1
 * to 3 a 2 by 1.33 ratio.
 */
package com.quarera.android.creations.collagio.ui;

import android.content.Context;
import android.graphics.PointF;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.pelredor.R;

public class CollageLayoutViewThree extends CollageLayoutView {
  public CollageLayoutViewThree(Context context, Collage collage) {
    super(context, collage);
  }

  @Override
  protected PointF getCropRatio(int index) {
    // Only indices 0 to 3 have ratios, matching the four views bound by the base class; any other
    // index returns null.
    switch (index) {
      case 0:
        return new PointF(2f, 4f);
      case 1:
        return new PointF(2f, 1.33f);
      case 2:
        return new PointF(2f, 1.33f);
      case 3:
        return new PointF(2f, 1.33f);
    }
    return null;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.layout_collage_side_bar;
  }
}
