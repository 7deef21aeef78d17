/*
 * Page view that inflates layout_collage_banner and gives slot 0 a 4 by 2 crop ratio and slots 1
 * to 3 a 1.33 by 2 ratio.
 */
package com.quarera.android.creations.collagio.ui;

import android.content.Context;
import android.graphics.PointF;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.pelredor.R;

public class CollageLayoutViewFour extends CollageLayoutView {
  public CollageLayoutViewFour(Context context, Collage collage) {
    super(context, collage);
  }

  @Override
  protected PointF getCropRatio(int index) {
    // Only indices 0 to 3 have ratios, matching the four views bound by the base class; any other
    // index returns null.
    switch (index) {
      case 0:
        return new PointF(4f, 2f);
      case 1:
        return new PointF(1.33f, 2f);
      case 2:
        return new PointF(1.33f, 2f);
      case 3:
        return new PointF(1.33f, 2f);
    }
    return null;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.layout_collage_banner;
  }
}
