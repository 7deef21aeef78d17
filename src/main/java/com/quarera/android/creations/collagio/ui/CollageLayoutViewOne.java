/*
 * Page view that inflates layout_collage_four_squares and gives every slot a 1 by 1 crop ratio,
 * whatever the index, including out-of-range ones.
 */
package com.quarera.android.creations.collagio.ui;

import android.content.Context;
import android.graphics.PointF;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.pelredor.R;

public class CollageLayoutViewOne extends CollageLayoutView {

  public CollageLayoutViewOne(Context context, Collage collage) {
    super(context, collage);
  }

  @Override
  protected PointF getCropRatio(int index) {
    return new PointF(1, 1);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.layout_collage_four_squares;
  }
}
