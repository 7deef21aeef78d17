/*
 * Builds print-score analytics events and hands them to push, which is inherited from
 * AnalyticsManager. Both static trackers create a PrintScoreEvent with a fixed event name.
 * Ordering fills order id, product, URL and quantity and leaves screen null. Selection fills only
 * screen and nulls the rest through the mask constructor. The score may be null in either event.
 */
package com.quarera.android.googlephotos.printscore;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrintScoreAnalytics extends AnalyticsManager {
    public static final PrintScoreAnalytics INSTANCE = new PrintScoreAnalytics();

    private PrintScoreAnalytics() {
    }

    public static final void trackPhotoOrdered(String score, String orderId, String productId, int quantity, String url) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        // Uses the full constructor, so screen is passed as an explicit null and quantity is boxed
        // to Integer.
        push(new PrintScoreEvent(
                "PrintScorePhotoOrdered",
                score,
                null,
                orderId,
                url,
                productId,
                quantity));
    }

    public static final void trackPhotoSelected(String score, String screen) {
        Intrinsics.checkParameterIsNotNull(screen, "screen");
        // Mask 120 is 8+16+32+64, so orderId, url, productId and quantity become null while screen
        // is kept.
        push(new PrintScoreEvent("PrintScorePhotoSelected", score, screen, null, null, null, null, 120, null));
    }

    public static final class PrintScoreEvent extends AnalyticEvent {
        @SerializedName("score")
        private final String score;
        @SerializedName("screen")
        private final String screen;
        @SerializedName("orderId")
        private final String orderId;
        @SerializedName("url")
        private final String url;
        @SerializedName("productId")
        private final String productId;
        /**
         * Boxed so that selection events can hold null here.
         */
        @SerializedName("quantity")
        private final Integer quantity;

        // Default-argument constructor: each bit set in mask replaces the matching optional argument with null
        public PrintScoreEvent(String eventName, String score, String screen, String orderId, String url, String productId, Integer quantity, int mask, DefaultConstructorMarker marker) {
            // Bit 4 maps to screen, 8 to orderId, 16 to url, 32 to productId and 64 to quantity;
            // eventName and score have no bit and always pass through.
            this(eventName, score,
                    (mask & 4) != 0 ? null : screen,
                    (mask & 8) != 0 ? null : orderId,
                    (mask & 0x10) != 0 ? null : url,
                    (mask & 0x20) != 0 ? null : productId,
                    (mask & 0x40) != 0 ? null : quantity);
        }

        public PrintScoreEvent(String eventName, String score, String screen, String orderId, String url, String productId, Integer quantity) {
            super(eventName);
            Intrinsics.checkParameterIsNotNull(eventName, "eventName");
            this.score = score;
            this.screen = screen;
            this.orderId = orderId;
            this.url = url;
            this.productId = productId;
            this.quantity = quantity;
        }
    }
}
