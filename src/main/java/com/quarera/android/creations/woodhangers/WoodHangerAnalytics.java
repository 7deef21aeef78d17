/*
 * Sends wood hanger analytics events. Each tracking method checks that its argument is not null,
 * then pushes one AnalyticEvent through AnalyticsManager.push, built from a fixed event key and
 * the given string. The static methods on the outer class only forward to the single Companion
 * instance, which holds the logic.
 */
package com.quarera.android.creations.woodhangers;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WoodHangerAnalytics extends AnalyticsManager {
    /**
     * Created once at class load. The null marker is ignored by the constructor it selects.
     */
    public static final Companion Companion = new Companion(null);

    public static final void trackWoodHangerAddedToCart(String productId) {
        Companion.trackWoodHangerAddedToCart(productId);
    }

    public static final void trackWoodHangerAddedToCartFromUpsale(String productId) {
        Companion.trackWoodHangerAddedToCartFromUpsale(productId);
    }

    public static final void trackWoodHangerQuantityDialogShown(String value) {
        Companion.trackWoodHangerQuantityDialogShown(value);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Has no static forwarder on the outer class, so callers reach it through Companion.
         */
        public final void trackSizeSelected(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerSizeSelected", productId));
        }

        public final void trackWoodHangerAddedToCart(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerAddedToCart", productId));
        }

        public final void trackWoodHangerAddedToCartFromUpsale(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            AnalyticsManager.push(new AnalyticEvent("woodHangerAddedToCartFromUpsale", productId));
        }

        public final void trackWoodHangerQuantityDialogShown(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            // The pushed key differs from the method name, so look for this event under
            // "woodHangerTriedToAddMoreThanTwo" in analytics data.
            AnalyticsManager.push(new AnalyticEvent("woodHangerTriedToAddMoreThanTwo", value));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
