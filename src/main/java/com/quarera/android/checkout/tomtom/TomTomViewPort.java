/*
 * Holds the two corners of a TomTom viewport, top-left and bottom-right. The constructor throws if
 * either corner is null. Nothing checks that the two corners are in order.
 */
package com.quarera.android.checkout.tomtom;

import kotlin.jvm.internal.Intrinsics;

final public class TomTomViewPort {
    private final TomTomPosition btmRightPoint;
    private final TomTomPosition topLeftPoint;

    public TomTomViewPort(TomTomPosition topLeftPoint, TomTomPosition btmRightPoint) {
        Intrinsics.checkNotNullParameter(topLeftPoint, "topLeftPoint");
        Intrinsics.checkNotNullParameter(btmRightPoint, "btmRightPoint");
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
