/*
 * Sends analytics events for photos picked from suggestions. Selecting a photo pushes a bare named
 * event, and ordering one pushes a SuggestionPhotoOrderedEvent built from a PrintItem. Both go
 * through the inherited push method, and the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.quarera.android.googlephotos.suggestions;

import com.google.gson.annotations.SerializedName;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionAnalytics extends AnalyticsManager {
    public static final SuggestionAnalytics INSTANCE = new SuggestionAnalytics();

    /**
     * The event name is fixed to SuggestionPhotoOrdered. All four values are required, and
     * quantity is kept as a primitive int, so it can never be null.
     */
    public static final class SuggestionPhotoOrderedEvent extends AnalyticEvent {
        @SerializedName("orderId")
        private final String orderId;
        @SerializedName("productId")
        private final String productId;
        @SerializedName("quantity")
        private final int quantity;
        @SerializedName("url")
        private final String url;

        public SuggestionPhotoOrderedEvent(String productId, int quantity, String url, String orderId) {
            super("SuggestionPhotoOrdered");
            Intrinsics.checkNotNullParameter(productId, "productId");
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(orderId, "orderId");
            this.productId = productId;
            this.quantity = quantity;
            this.url = url;
            this.orderId = orderId;
        }
    }

    private SuggestionAnalytics() {
    }

    public static final void trackPhotoSelected() {
        push(new AnalyticEvent("GooglePhotosSuggestionPhotoSelected"));
    }

    /**
     * Copies the product id, quantity and url from the print item. If the product id or url is
     * null, Intrinsics throws before anything is pushed.
     */
    public static final void trackPhotoOrdered(PrintItem printItem, String orderId) {
        Intrinsics.checkNotNullParameter(printItem, "printItem");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        String productId = printItem.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "printItem.productId");
        int quantity = printItem.getQuantity();
        String url = printItem.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "printItem.url");
        push(new SuggestionPhotoOrderedEvent(productId, quantity, url, orderId));
    }
}
