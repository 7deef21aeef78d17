package com.quarera.android.creations.woodhangers;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import i.v.d.g_2;
import i.v.d.i_2;

/**
 * Static shortcut to the Companion, used for the quantity dialog event only; the other events are
 * reached only through Companion.
 */
public final class WoodHangerAnalytics extends AnalyticsManager {
    public static final Companion Companion = new Companion(null);

    public static final void trackWoodHangerQuantityDialogShown(String value) {
        Companion.trackWoodHangerQuantityDialogShown(value);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void trackSizeSelected(String productId) {
            i_2.b(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerSizeSelected", productId));
        }

        public final void trackWoodHangerAddedToCart(String productId) {
            i_2.b(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerAddedToCart", productId));
        }

        public final void trackWoodHangerAddedToCartFromUpsale(String productId) {
            i_2.b(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerAddedToCartFromUpsale", productId));
        }

        public final void trackWoodHangerQuantityDialogShown(String value) {
            i_2.b(value, "value");
            // The recorded event name is this string, not the method name, so renaming the method
            // leaves the recorded event unchanged.
            AnalyticsManager.push(new AnalyticEvent("woodHangerTriedToAddMoreThanTwo", value));
        }

        /**
         * Only delegates to the private constructor; the static Companion field is built through
         * it with null.
         */
        public Companion(g_2 marker) {
            this();
        }
    }
}
