/*
 * Singleton that reports notification display, opening and non-display, FCM push receipt and
 * device storage levels. Storage values go out as boxed Float event values. Display events are
 * logged through pushQuareraLog, and opens and storage through push.
 */
package com.quarera.android.notifications;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAnalytics extends AnalyticsManager
{
    /**
     * Private constructor, so this is the only instance.
     */
    public static final NotificationAnalytics INSTANCE = new NotificationAnalytics();

    private NotificationAnalytics()
    {
    }

    public final void trackLowStorageNotification(float len)
    {
        // The float is boxed into a Float and sent as the event value; trackStorageRatio below
        // does the same under another name.
        push(new AnalyticEvent("lowStorageNotificationShown", Float.valueOf(len)));
    }

    public final void trackNotifNotShown(String notifTitle)
    {
        Intrinsics.checkNotNullParameter(notifTitle, "notifTitle");
        // Shown and not-shown events go through pushQuareraLog with the title appended to the
        // name, for example "NotifShown_order_ready". Opened events use push with the prefix and
        // title passed separately.
        pushQuareraLog("NotifNotShown_" + notifTitle);
    }

    public final void trackNotifOpened(String notifTitle)
    {
        Intrinsics.checkNotNullParameter(notifTitle, "notifTitle");
        push("NotifOpened_", notifTitle);
    }

    public final void trackNotifShown(String notifTitle)
    {
        Intrinsics.checkNotNullParameter(notifTitle, "notifTitle");
        pushQuareraLog("NotifShown_" + notifTitle);
    }

    public final void trackPushReceived(String pushType, String orderId)
    {
        // Neither pushType nor orderId is checked, so either may be null in the logged event.
        pushQuareraLog(new FCMPushEventEvent("FCMPushReceived", pushType, orderId));
    }

    public final void trackStorageRatio(float len)
    {
        push(new AnalyticEvent("storageRatio", Float.valueOf(len)));
    }

    public static final class FCMPushEventEvent extends AnalyticEvent
    {
        private final String pushType;
        private final String orderId;

        public FCMPushEventEvent(String eventName, String pushType, String orderId)
        {
            super(eventName);
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            this.pushType = pushType;
            this.orderId = orderId;
        }

    }
}
