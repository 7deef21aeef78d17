/*
 * Records poster events by pushing a named AnalyticEvent that carries the product id through
 * AnalyticsManager.push. The static methods on the outer class only forward to the shared
 * Companion instance, so calling either form sends the same event.
 */
package com.quarera.android.creations.posters;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * This class is responsible of tracking some events about the poster feature
 *
 */
public final class PosterAnalytics extends AnalyticsManager {

    /**
     * Shared instance behind the static forwarders; Companion's private constructor means it can
     * only be created within PosterAnalytics.
     */
    public static final Companion Companion = new Companion();

    public static final void trackPosterAddedToCart(final String productId) {
        Companion.trackPosterAddedToCart(productId);
    }

    public static final void trackPosterAddedToCartFromUpsale(final String productId) {
        Companion.trackPosterAddedToCartFromUpsale(productId);
    }

    public static final void trackSizeSelected(final String productId) {
        Companion.trackSizeSelected(productId);
    }

    public static final class Companion {

        private Companion() {
        }

        public final void trackPosterAddedToCart(final String productId) {
            AnalyticsManager.push(new AnalyticEvent("posterAddedToCart", productId));
        }

        /**
         * Its own event name lets adds from the upsale be counted apart from plain add-to-cart
         * events.
         */
        public final void trackPosterAddedToCartFromUpsale(final String productId) {
            AnalyticsManager.push(new AnalyticEvent("posterAddedToCartFromUpsale", productId));
        }

        public final void trackSizeSelected(final String productId) {
            AnalyticsManager.push(new AnalyticEvent("posterSizeSelected", productId));
        }
    }
}
