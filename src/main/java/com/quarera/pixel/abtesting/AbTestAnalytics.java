package com.quarera.pixel.abtesting;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * Tracks the first assignment of a device to an A/B or A/B/C test.
 */
public final class AbTestAnalytics extends AnalyticsManager {

    public static void trackABTestingEvent(String key, boolean isA) {
        AnalyticsManager.push(new AbTestEvent("ABTesting", key, isA ? "A" : "B"));
    }

    public static void trackABTestingEvent(String key, String value) {
        AnalyticsManager.push(new AbTestEvent("ABTesting", key, value));
    }

    public static final class AbTestEvent extends AnalyticEvent {
        @SerializedName("key")
        private final String key;

        // The variant goes out as the event's own "value".
        public AbTestEvent(String eventName, String key, String value) {
            super(eventName, value);
            this.key = key;
        }
    }
}
