package com.quarera.android.analytics;

import com.facebook.c0.g_2;
import com.quarera.pixel.Quarera;

import java.math.BigDecimal;
import java.util.Currency;

import m.a.a;

/**
 * Each track method logs the event through getLogger() and then passes a short label to a.a.
 */
public class FacebookEventsLoggerManager {
    private static g_2 logger;

    /**
     * The logger is created on first use from the application context and reused by every later
     * call.
     */
    private static g_2 getLogger() {
        if (logger == null) {
            logger = g_2.b(Quarera.getAppContext());
        }
        return logger;
    }

    public static void init() {
    }

    public static void trackAddedToCart() {
        getLogger().a("fb_mobile_add_to_cart");
        a.a("trackAddedToCart");
    }

    public static void trackInitiatedCheckout() {
        getLogger().a("fb_mobile_initiated_checkout");
        a.a("trackCheckout");
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 19.99 is sent as 19.99. The amount is
     * always tagged as USD.
     */
    public static void trackPurchased(double total) {
        getLogger().a(
            BigDecimal.valueOf(total),
            Currency.getInstance("USD")
        );
        a.a("trackPurchased");
    }
}
