/*
 * Reports adding to cart, starting checkout and purchasing to Facebook App Events through one
 * static AppEventsLogger built on first use.
 */
package com.quarera.android.analytics;

import com.facebook.appevents.AppEventsLogger;
import com.quarera.pixel.Quarera;

import java.math.BigDecimal;
import java.util.Currency;

import timber.log.Timber;

/**
 * Each track method logs the event through getLogger() and then logs a short label.
 */
public class FacebookEventsLoggerManager {
    private static AppEventsLogger logger;

    /**
     * Builds the logger from Quarera's application context on the first call and returns that same
     * instance on every later call.
     */
    private static AppEventsLogger getLogger() {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(Quarera.getAppContext());
        }
        return logger;
    }

    public static void init() {
    }

    public static void trackAddedToCart() {
        getLogger().logEvent("fb_mobile_add_to_cart");
        Timber.d("trackAddedToCart");
    }

    public static void trackInitiatedCheckout() {
        getLogger().logEvent("fb_mobile_initiated_checkout");
        Timber.d("trackCheckout");
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text, so 19.99 stays 19.99;
     * the currency is always US dollars.
     */
    public static void trackPurchased(double total) {
        getLogger().logPurchase(
            BigDecimal.valueOf(total),
            Currency.getInstance("USD")
        );
        Timber.d("trackPurchased");
    }
}
