package com.quarera.android.analytics;

/**
 * The marketing side of the app's analytics: the cart, checkout and purchase steps of the funnel,
 * reported to the marketing event logger.
 */
public class MarketingAnalyticsManager {

    public static void trackCart() {
        FacebookEventsLoggerManager.trackAddedToCart();
    }

    public static void trackCheckout() {
        FacebookEventsLoggerManager.trackInitiatedCheckout();
    }

    public static void trackPurchased(double total) {
        FacebookEventsLoggerManager.trackPurchased(total);
    }
}
