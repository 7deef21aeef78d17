/*
 * Static helpers for photobook analytics. Each one calls the inherited push with a fixed event
 * prefix and a value such as the book type, page layout, generation status or book size name.
 */
package com.quarera.android.creations.photobook;

import com.quarera.pixel.analytics.AnalyticsManager;

@SuppressWarnings({"unused", "checkstyle:JavadocType", "checkstyle:JavadocMethod"})
public class BookAnalytics extends AnalyticsManager {

    public static void trackBookCreation(String bookType) {
        push("BookCreation_", bookType);
    }

    public static void trackPageCreation(String layout) {
        push("PageCreation_", layout);
    }

    public static void trackPageGenerationStatus(String status) {
        push("BookPageGeneration_", status);
    }

    public static void trackCheckout(String bookSizeName) {
        push("BookCheckout_", bookSizeName);
    }

    public static void trackOrderConfirmed(String bookSizeName) {
        push("BookOrderConfirmed_", bookSizeName);
    }

    // This event carries only its name, so an empty value is pushed.
    public static void trackPreviewOfReorder() {
        push("ClickedOnReorderedBookInCart", "");
    }


}
