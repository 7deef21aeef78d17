/*
 * Sends magnet purchase analytics events. Three static entry points forward to one shared
 * Companion instance. The Companion rejects a null product id and then pushes an AnalyticEvent
 * that pairs a fixed event name with that id.
 */
package com.quarera.android.creations.magnet;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MagnetAnalytics extends AnalyticsManager {

    public static final class Companion {
        private Companion() {
            super();
        }

        public final void trackMagnetAddedToCart(String productId) {
            // Throws before any event is built, so no event with a null id is ever pushed.
            Intrinsics.checkNotNullParameter(productId, "productId");

            push(new AnalyticEvent("magnetAddedToCart", productId));
        }

        public final void trackMagnetAddedToCartFromUpsale(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");

            push(new AnalyticEvent("magnetAddedToCartFromUpsale", productId));
        }

        public final void trackSizeSelected(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");

            push(new AnalyticEvent("magnetSizeSelected", productId));
        }

        /**
         * Used only by the static field below, which passes null; the marker is ignored and only
         * the private constructor runs.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }


    /**
     * Single instance created at class load; every static method here delegates to it.
     */
    public static final Companion Companion = new Companion(null);

    public static final void trackMagnetAddedToCart(String productId) {
        Companion.trackMagnetAddedToCart(productId);
    }

    public static final void trackMagnetAddedToCartFromUpsale(String productId) {
        Companion.trackMagnetAddedToCartFromUpsale(productId);
    }

    public static final void trackSizeSelected(String productId) {
        Companion.trackSizeSelected(productId);
    }

}
