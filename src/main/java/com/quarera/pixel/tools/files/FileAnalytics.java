/*
 * Reports the device's first-use date to analytics as a "firstDeviceUsageDate" event; the static
 * method only forwards to the single Companion instance, which builds the event and hands it to
 * AnalyticsManager.push.
 */
package com.quarera.pixel.tools.files;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import java.util.Date;

public final class FileAnalytics extends AnalyticsManager {

    public static final class Companion {

        private Companion() {
        }

        public final void trackFirstDeviceUseDate(Date date) {
            AnalyticsManager.push(new AnalyticEvent("firstDeviceUsageDate", date));
        }

    }

    public static final Companion Companion = new Companion();

    public static final void trackFirstDeviceUseDate(Date date) {
        Companion.trackFirstDeviceUseDate(date);
    }
}
