/*
 * Records use of the date scrubber through a singleton analytics manager. trackDateScrubberUsed
 * wraps the from and to date strings in a DateScrubberEvent named "DateScrubberUsed" and passes it
 * to the inherited static push. The private constructor leaves INSTANCE as the only instance.
 */
package com.quarera.android.ui.fastscroll;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * Static service for tracking usage of Fast Scroll functionality of the app
 */
public final class FastScrollAnalytics extends AnalyticsManager
{
    public static final FastScrollAnalytics INSTANCE = new FastScrollAnalytics();

    private FastScrollAnalytics()
    {
    }

    public static final class DateScrubberEvent extends AnalyticEvent
    {
        /**
         * The SerializedName keys fix the JSON field names Gson writes for these values.
         */
        @SerializedName("fromDate")
        private final String fromDate;
        @SerializedName("toDate")
        private final String toDate;

        public DateScrubberEvent(String fromDate, String toDate)
        {
            super("DateScrubberUsed");
            this.fromDate = fromDate;
            this.toDate = toDate;
        }
    }

    public static final void trackDateScrubberUsed(String fromDate, String toDate)
    {
        push(new DateScrubberEvent(fromDate, toDate));
    }
}
