/*
 * Records canvas purchase-flow events by pushing AnalyticEvent objects through the static push
 * inherited from AnalyticsManager. Each static method on the outer class forwards to the one
 * shared Companion instance. The matching Companion method rejects a null argument, then pushes an
 * event with a fixed name and the given string as its value.
 */
package com.quarera.android.creations.canvas;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CanvasAnalytics extends AnalyticsManager {

    /**
     * Single instance that every static tracking method delegates to; it is built through the
     * marker constructor with a null argument.
     */
    public static final Companion Companion = new Companion(null);

    public static final void trackCanvasAddedToCart(String productId) {
        Companion.trackCanvasAddedToCart(productId);
    }

    public static final void trackCanvasAddedToCartFromUpsale(String productId) {
        Companion.trackCanvasAddedToCartFromUpsale(productId);
    }

    public static final void trackSizeSelected(String productId) {
        Companion.trackSizeSelected(productId);
    }

    public static final void trackCanvasQuantityDialogShown(String value) {
        Companion.trackCanvasQuantityDialogShown(value);
    }

    public static final class Companion  {

        private Companion() {
        }
        public final void trackCanvasAddedToCart(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            push(new AnalyticEvent("canvasAddedToCart", productId));
        }

        public final void trackCanvasAddedToCartFromUpsale(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            push(new AnalyticEvent("canvasAddedToCartFromUpsale", productId));
        }

        public final void trackCanvasQuantityDialogShown(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            // The event name pushed here is canvasTriedToAddMoreThanTwo, not a name matching the
            // method, so reports must look for that name.
            push(new AnalyticEvent("canvasTriedToAddMoreThanTwo", value));
        }

        public final void trackSizeSelected(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            push(new AnalyticEvent("canvasSizeSelected", productId));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
