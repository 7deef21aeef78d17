/*
 * Sends analytics events about the Impact flow through AnalyticsManager.push: app opens through an
 * Impact URL, with their error, exception, success and no-connection outcomes, installs and placed
 * orders. Each track method builds an ImpactEvent through the mask constructor, so the fields a
 * method does not pass are set to null. The Kotlin Intrinsics checks reject null for the arguments
 * they name before anything is pushed. The single shared instance is INSTANCE, since the
 * constructor is private.
 */
package com.quarera.android.impact;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImpactAnalytics extends AnalyticsManager {
    public static final ImpactAnalytics INSTANCE = new ImpactAnalytics();

    private ImpactAnalytics() {
    }

    public final void trackAppOpenedWithImpact(String url) {
        Intrinsics.checkNotNullExpressionValue(url, "url");
        // Mask 54 is 2+4+16+32, so data, clickId, orderId and exceptionMessage become null and
        // only url is kept.
        AnalyticsManager.push(new ImpactEvent("AppOpenedWithImpact", null, null, url, null, null, 54, null));
    }

    public final void trackImpactAppOpenedError(List<ImpactError> errors, String url) {
        Intrinsics.checkNotNullExpressionValue(errors, "errors");
        Intrinsics.checkNotNullExpressionValue(url, "url");
        // Mask 52 is 4+16+32, so the errors list stays as the event data and url is kept, while
        // clickId, orderId and exceptionMessage become null.
        AnalyticsManager.push(new ImpactEvent("ImpactAppOpenedError", errors, null, url, null, null, 52, null));
    }

    public final void trackImpactAppOpenedException(String exceptionMessage, String url) {
        Intrinsics.checkNotNullExpressionValue(url, "url");
        // exceptionMessage is not null-checked and may be null; mask 22 is 2+4+16, which keeps url
        // and exceptionMessage.
        AnalyticsManager.push(new ImpactEvent("ImpactAppOpenedException", null, null, url, null, exceptionMessage, 22, null));
    }

    public final void trackImpactAppOpenedSuccessful(String clickId, String url) {
        Intrinsics.checkNotNullExpressionValue(clickId, "clickId");
        Intrinsics.checkNotNullExpressionValue(url, "url");
        // Mask 50 is 2+16+32, which keeps clickId and url.
        AnalyticsManager.push(new ImpactEvent("ImpactAppOpenedSuccessful", null, clickId, url, null, null, 50, null));
    }

    public final void trackImpactAppOpenedWithNoConnection(String url) {
        Intrinsics.checkNotNullExpressionValue(url, "url");
        AnalyticsManager.push(new ImpactEvent("ImpactAppOpenedWithNoConnection", null, null, url, null, null, 54, null));
    }

    public final void trackImpactInstallSuccessful(String clickId) {
        Intrinsics.checkNotNullExpressionValue(clickId, "clickId");
        // Mask 58 is 2+8+16+32, so clickId is the only field kept.
        AnalyticsManager.push(new ImpactEvent("ImpactInstallSuccessful", null, clickId, null, null, null, 58, null));
    }

    public final void trackImpactOrderPlaced(String clickId, String orderId) {
        Intrinsics.checkNotNullExpressionValue(clickId, "clickId");
        Intrinsics.checkNotNullExpressionValue(orderId, "orderId");
        // Mask 42 is 2+8+32, which keeps clickId and orderId.
        AnalyticsManager.push(new ImpactEvent("ImpactOrderPlaced", null, clickId, null, orderId, null, 42, null));
    }

    public static final class ImpactEvent extends AnalyticEvent {
        private final String clickId;
        private final String exceptionMessage;
        private final String orderId;
        private final String url;

        public ImpactEvent(String eventName, Object data, String clickId, String url, String orderId, String exceptionMessage) {
            super(eventName, data);
            this.clickId = clickId;
            this.url = url;
            this.orderId = orderId;
            this.exceptionMessage = exceptionMessage;
        }

        // Default-arguments constructor: each set bit in defaultsMask replaces the matching argument with null.
        public ImpactEvent(String eventName, Object data, String clickId, String url, String orderId, String exceptionMessage, int defaultsMask, DefaultConstructorMarker marker) {
            // Bit 1 is never tested, so eventName is always passed through unchanged.
            this(eventName, (defaultsMask & 2) != 0 ? null : data, (defaultsMask & 4) != 0 ? null : clickId, (defaultsMask & 8) != 0 ? null : url, (defaultsMask & 16) != 0 ? null : orderId, (defaultsMask & 32) != 0 ? null : exceptionMessage);
        }
    }
}
