/*
 * Sends order-detail analytics events through AnalyticsManager.push, each under the "OrderDetail_"
 * prefix.
 */
package com.quarera.android.orderdetail;

import com.quarera.pixel.analytics.AnalyticsManager;

public class OrderDetailAnalytics extends AnalyticsManager {

    private static void push(String eventName) {
        AnalyticsManager.push("OrderDetail_", eventName);
    }

    public static void trackStepperReorderClicked() {
        push("reorderFromStepper");
    }

    public static void trackPartiallyFailedOrder(String reason) {
        // The reason becomes part of the event name, after "partiallyFailedOrder_".
        push("partiallyFailedOrder_" + reason);
    }

    public static void trackReorderSelectedClicked() {
        push("reorderSelectedPrints");
    }
}
