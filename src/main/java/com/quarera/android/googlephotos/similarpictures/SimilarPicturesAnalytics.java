/*
 * Sends analytics events for the similar-pictures flow through the inherited push method. Each
 * tracking method builds one SimilarPicturesEvent with a fixed name and only the values that
 * apply, and a bit mask forces the other fields to null. When Gson serializes an event, the
 * @SerializedName values give the keys. The private constructor means INSTANCE is the only
 * instance.
 */
package com.quarera.android.googlephotos.similarpictures;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SimilarPicturesAnalytics extends AnalyticsManager {
    public static final SimilarPicturesAnalytics INSTANCE = new SimilarPicturesAnalytics();

    public static final class SimilarPicturesEvent extends AnalyticEvent {
        @SerializedName("nbPhotosInCart")
        private final Integer nbPhotosInCart;
        @SerializedName("nbSimilarPictures")
        private final Integer nbSimilarPictures;
        @SerializedName("orderId")
        private final String orderId;
        @SerializedName("productId")
        private final String productId;
        @SerializedName("quantity")
        private final Integer quantity;
        @SerializedName("url")
        private final String url;

        // Each bit set in the mask replaces the matching argument with null
        public SimilarPicturesEvent(String eventName, Integer nbPhotosInCart, Integer nbSimilarPictures, String orderId, String url, String productId, Integer quantity, int mask, DefaultConstructorMarker marker) {
            // Bit 2 clears nbPhotosInCart, 4 clears nbSimilarPictures, 8 clears orderId, 16 clears
            // url, 32 clears productId and 64 clears quantity. Bit 1 is not read, so eventName is
            // always kept, and the marker argument is ignored.
            this(eventName, (mask & 2) != 0 ? null : nbPhotosInCart, (mask & 4) != 0 ? null : nbSimilarPictures, (mask & 8) != 0 ? null : orderId, (mask & 16) != 0 ? null : url, (mask & 32) != 0 ? null : productId, (mask & 64) != 0 ? null : quantity);
        }

        /**
         * Only eventName is required; every other field may be null.
         */
        public SimilarPicturesEvent(String eventName, Integer nbPhotosInCart, Integer nbSimilarPictures, String orderId, String url, String productId, Integer quantity) {
            super(eventName);
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            this.nbPhotosInCart = nbPhotosInCart;
            this.nbSimilarPictures = nbSimilarPictures;
            this.orderId = orderId;
            this.url = url;
            this.productId = productId;
            this.quantity = quantity;
        }
    }

    private SimilarPicturesAnalytics() {
    }

    public static final void trackSimilarPicturesProcessed(int nbSimilarPictures) {
        // Mask 122 is 2+8+16+32+64, so every field except nbSimilarPictures is null.
        push(new SimilarPicturesEvent("SimilarPicturesProcessed", null, Integer.valueOf(nbSimilarPictures), null, null, null, null, 122, null));
    }

    public static final void trackSimilarPicturesShown(int nbPhotosInCart, int nbSimilarPictures) {
        // Mask 120 is 8+16+32+64, so only the two counts are kept.
        push(new SimilarPicturesEvent("SimilarPicturesShown", Integer.valueOf(nbPhotosInCart), Integer.valueOf(nbSimilarPictures), null, null, null, null, 120, null));
    }

    public static final void trackPhotoSelected() {
        // Mask 126 clears all six fields, so the event carries only its name.
        push(new SimilarPicturesEvent("SimilarPictureSelected", null, null, null, null, null, null, 126, null));
    }

    public static final void trackPhotoOrdered(String orderId, String productId, int quantity, String url) {
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(productId, "productId");
        // Mask 6 clears the two counts and keeps orderId, url, productId and quantity. The url is
        // not null-checked, so it may be null.
        push(new SimilarPicturesEvent("SimilarPictureOrdered", null, null, orderId, url, productId, Integer.valueOf(quantity), 6, null));
    }
}
