/*
 * Sends print book events through AnalyticsManager.push via INSTANCE, and the private constructor
 * keeps other instances from being made outside this class. Most events carry a string such as a
 * product id, while the selection event carries an int.
 */
package com.quarera.android.creations.printbooks;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * This class is responsible of tracking some events about the print book feature
 *
 */
public final class PrintBookAnalytics extends AnalyticsManager {

    public static final PrintBookAnalytics INSTANCE = new PrintBookAnalytics();

    private PrintBookAnalytics() {
    }

    /**
     * This event carries only its name, with no payload.
     */
    public final void trackTappedOnPictureWithMaxSelection() {
        AnalyticsManager.push(new AnalyticEvent("TappedOnPictureWithMaxSelection"));
    }

    public final void trackSelectionChanged(int value) {
        // The count is boxed with Integer.valueOf, so the payload is an Integer object rather than
        // a string.
        AnalyticsManager.push(new AnalyticEvent("PrintBooksPhotoSelectionChanged", Integer.valueOf(value)));
    }

    public final void trackPrintBookAddedToCart(String value) {
        AnalyticsManager.push(new AnalyticEvent("PrintBookAddedToCart", value));
    }

    public final void trackSizeSelected(String value) {
        AnalyticsManager.push(new AnalyticEvent("PrintBooksSizeSelected", value));
    }

    public final void trackPrintBookQuantityDialogShown(String productId) {
        AnalyticsManager.push(new AnalyticEvent("PrintBooksQuantityDialogShown", productId));
    }
}
