/*
 * Reports whether a notification channel is enabled, as an event whose value is the flag and whose
 * "channel" field is the channel id. The static method forwards to the single Companion instance,
 * which checks the id and pushes the event.
 */
package com.quarera.android.notifications;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationChannelsAnalytics extends AnalyticsManager
{
    public static final Companion Companion = new Companion();

    /**
     * Static entry point that delegates to Companion, so callers need no instance.
     */
    public static final void trackNotificationChannel(final String channelId, final boolean enabled)
    {
        Companion.trackNotificationChannel(channelId, enabled);
    }

    public static final class NotificationChannelEvent extends AnalyticEvent
    {
        @SerializedName("channel")
        private final String channel;

        public NotificationChannelEvent(String channel, boolean enabled)
        {
            // The enabled flag becomes the event value, boxed as a Boolean.
            super("NotificationChannelEnabled", Boolean.valueOf(enabled));
            Intrinsics.checkNotNullParameter(channel, "channel");
            this.channel = channel;
        }

    }

    public static final class Companion
    {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion()
        {
        }

        public final void trackNotificationChannel(final String channelId, final boolean enabled)
        {
            Intrinsics.checkNotNullParameter(channelId, "channelId");
            push(new NotificationChannelEvent(channelId, enabled));
        }
    }
}
