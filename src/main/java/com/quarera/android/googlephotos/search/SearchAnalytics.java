/*
 * Reports Google Photos search activity to analytics through push, which is inherited from
 * AnalyticsManager. Most trackers build a SearchEvent that carries the keyword plus, depending on
 * the event, a hint type or a first page size. They use the mask constructor to null the fields
 * that an event lacks. Ordering uses its own SearchPhotoOrderedEvent with product, quantity, URL,
 * order id and keyword. Screen exit sends a plain AnalyticEvent, and every tracker rejects a null
 * string argument before building its event.
 */
package com.quarera.android.googlephotos.search;

import com.google.gson.annotations.SerializedName;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchAnalytics extends AnalyticsManager {
    public static final SearchAnalytics INSTANCE = new SearchAnalytics();

    private SearchAnalytics() {
    }

    public static final void trackPhotoOrdered(PrintItem printItem, String orderId, String keyword) {
        Intrinsics.checkParameterIsNotNull(printItem, "printItem");
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        // The PrintItem getters are checked here, so a null product id or URL throws before any
        // event is pushed; quantity is read into an int.
        String productId = printItem.getProductId();
        Intrinsics.checkExpressionValueIsNotNull(productId, "printItem.productId");
        int quantity = printItem.getQuantity();
        String url = printItem.getUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "printItem.url");
        push(new SearchPhotoOrderedEvent(productId, quantity, url, orderId, keyword));
    }

    public static final void trackPhotoSelected(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        // Mask 12 is 4+8, so hintType and firstPageSize are both null and only the keyword is
        // sent.
        push(new SearchEvent("GooglePhotosSearchPhotoSelected", keyword, null, null, 12, null));
    }

    public static final void trackSearchResponse(String keyword, int firstPageSize) {
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        // Mask 4 nulls only hintType and keeps the boxed page size, for example 20 results on the
        // first page.
        push(new SearchEvent("GooglePhotosSearchResponse", keyword, null, Integer.valueOf(firstPageSize), 4, null));
    }

    public static final void trackSearchTriggered(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        push(new SearchEvent("GooglePhotosSearchTriggered", keyword, null, null, 12, null));
    }

    public static final void trackHintTapped(String hint, String hintType) {
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        Intrinsics.checkParameterIsNotNull(hintType, "hintType");
        // Mask 8 nulls firstPageSize and keeps hintType; here the keyword field carries the hint
        // text, such as an album title.
        push(new SearchEvent("GooglePhotosSearchHintTapped", hint, hintType, null, 8, null));
    }

    public static final void trackTapOnResetButton(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "keyword");
        push(new SearchEvent("GooglePhotosSearchTapOnReset", keyword, null, null, 12, null));
    }

    public static final void trackScreenExited(String from) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        // Uses the base event directly, passing from as its second constructor argument instead of
        // a keyword field.
        push(new AnalyticEvent("GooglePhotosSearchScreenExited", from));
    }

    public static final class SearchPhotoOrderedEvent extends AnalyticEvent {
        @SerializedName("productId")
        private final String productId;
        /**
         * Primitive int, so an order event always carries a quantity, unlike the nullable page
         * size in SearchEvent.
         */
        @SerializedName("quantity")
        private final int quantity;
        @SerializedName("url")
        private final String url;
        @SerializedName("orderId")
        private final String orderId;
        @SerializedName("keyword")
        private final String keyword;

        public SearchPhotoOrderedEvent(String productId, int quantity, String url, String orderId, String keyword) {
            // The event name is fixed here instead of being passed by the caller.
            super("SearchPhotoOrdered");
            Intrinsics.checkParameterIsNotNull(productId, "productId");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(orderId, "orderId");
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            this.productId = productId;
            this.quantity = quantity;
            this.url = url;
            this.orderId = orderId;
            this.keyword = keyword;
        }
    }

    public static final class SearchEvent extends AnalyticEvent {
        @SerializedName("keyword")
        private final String keyword;
        @SerializedName("hintType")
        private final String hintType;
        /**
         * Boxed so that events other than search responses can leave it null.
         */
        @SerializedName("firstPageSize")
        private final Integer firstPageSize;

        // Default-argument constructor: each bit set in mask replaces the matching optional argument with null
        public SearchEvent(String eventName, String keyword, String hintType, Integer firstPageSize, int mask, DefaultConstructorMarker marker) {
            // Bit 4 nulls hintType and bit 8 nulls firstPageSize; eventName and keyword always
            // pass through and must be non-null.
            this(eventName, keyword,
                    (mask & 4) != 0 ? null : hintType,
                    (mask & 8) != 0 ? null : firstPageSize);
        }

        public SearchEvent(String eventName, String keyword, String hintType, Integer firstPageSize) {
            super(eventName);
            Intrinsics.checkParameterIsNotNull(eventName, "eventName");
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            this.keyword = keyword;
            this.hintType = hintType;
            this.firstPageSize = firstPageSize;
        }
    }
}
