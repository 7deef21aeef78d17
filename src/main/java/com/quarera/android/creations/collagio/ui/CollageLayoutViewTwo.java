/*
 * Collage layout view that inflates the four-bars layout and asks for a 4:1 crop ratio for each
 * element, whatever its position.
 */
package com.quarera.android.creations.collagio.ui;

import android.content.Context;
import android.graphics.PointF;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.pelredor.R;

public class CollageLayoutViewTwo extends CollageLayoutView {
    public CollageLayoutViewTwo(Context context, Collage collage) {
        super(context, collage);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_collage_four_bars;
    }

    @Override
    protected PointF getCropRatio(int elementPosition) {
        return new PointF(4, 1);
    }
}
