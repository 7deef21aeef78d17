package com.quarera.android.creations.canvas;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import i.v.d.g_2;
import i.v.d.i_2;

/**
 * Canvas analytics events. Each one pushes a single AnalyticEvent with a fixed name, and the
 * string passed in becomes its value.
 */
public final class CanvasAnalytics extends AnalyticsManager {

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point that forwards to the companion, so callers need no companion reference.
     */
    public static final void trackCanvasQuantityDialogShown(String value) {
        Companion.trackCanvasQuantityDialogShown(value);
    }

    public static final class Companion  {

        private Companion() {
        }
        public final void trackCanvasAddedToCart(String productId) {
            i_2.b(productId, "productId");
            push(new AnalyticEvent("canvasAddedToCart", productId));
        }

        public final void trackCanvasAddedToCartFromUpsale(String productId) {
            i_2.b(productId, "productId");
            push(new AnalyticEvent("canvasAddedToCartFromUpsale", productId));
        }

        public final void trackCanvasQuantityDialogShown(String value) {
            i_2.b(value, "value");
            // This is recorded under canvasTriedToAddMoreThanTwo, not under the method's name.
            // Renaming it would split the event's history.
            push(new AnalyticEvent("canvasTriedToAddMoreThanTwo", value));
        }

        public final void trackSizeSelected(String productId) {
            i_2.b(productId, "productId");
            push(new AnalyticEvent("canvasSizeSelected", productId));
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
