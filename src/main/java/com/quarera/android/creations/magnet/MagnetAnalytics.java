package com.quarera.android.creations.magnet;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import i.v.d.g_2;
import i.v.d.i_2;

public final class MagnetAnalytics extends AnalyticsManager {

    public static final class Companion {
        private Companion() {
            super();
        }

        public final void trackMagnetAddedToCart(String productId) {
            i_2.b(productId, "productId");

            // The event name is fixed, and only the product id varies between calls.
            push(new AnalyticEvent("magnetAddedToCart", productId));
        }

        public final void trackMagnetAddedToCartFromUpsale(String productId) {
            i_2.b(productId, "productId");

            push(new AnalyticEvent("magnetAddedToCartFromUpsale", productId));
        }

        public final void trackSizeSelected(String productId) {
            i_2.b(productId, "productId");

            push(new AnalyticEvent("magnetSizeSelected", productId));
        }

        /**
         * The marker argument is unused; this only forwards to the private constructor.
         */
        public Companion(g_2 marker) {
            this();
        }

    }


    /**
     * Single shared instance through which all magnet tracking calls are made.
     */
    public static final Companion Companion = new Companion(null);

}
