package com.quarera.android.checkout.tomtom;

import i.v.d.i_2;

/**
 * A rectangle given by its top-left and bottom-right corners, both positions taken from a TomTom
 * result.
 */
final public class TomTomViewPort {
    private final TomTomPosition btmRightPoint;
    private final TomTomPosition topLeftPoint;

    public TomTomViewPort(TomTomPosition topLeftPoint, TomTomPosition btmRightPoint) {
        i_2.b(topLeftPoint, "topLeftPoint");
        i_2.b(btmRightPoint, "btmRightPoint");
        this.topLeftPoint = topLeftPoint;
        this.btmRightPoint = btmRightPoint;
    }

    public final TomTomPosition getBtmRightPoint() {
        return this.btmRightPoint;
    }

    public final TomTomPosition getTopLeftPoint() {
        return this.topLeftPoint;
    }
}
