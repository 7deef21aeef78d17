package com.quarera.android.notifications;

/**
 * Notification channels of the app (Android 8 requires every notification to be attached to a channel
 * that the user can see and disable). Each channel has an ID, a user-visible name and an importance
 * (3 = default importance).
 */
public enum QuareraNotificationChannel
{
    /**
     * Names are fixed English text rather than string resources, so they are not localized.
     */
    UPLOAD("upload", "Upload", 3),
    ORDER_STATUS("order_status", "Order updates", 3),
    LOW_STORAGE("low_storage", "Low storage alerts", 3),
    REMINDERS("reminders", "Your reminders", 3),
    STEVE_RESPONSE("steve_response", "Help chat", 3),
    OTHER("other", "Special offers", 3);

    private final String channelId;
    private final CharSequence channelName;
    private final int importance;

    /**
     * Enum constructors are implicitly private, so only the six constants above exist.
     */
    QuareraNotificationChannel(String channelId, CharSequence channelName, int importance)
    {
        this.channelId = channelId;
        this.channelName = channelName;
        this.importance = importance;
    }

    public final String getChannelId()
    {
        return channelId;
    }

    public final CharSequence getChannelName()
    {
        return channelName;
    }

    public final int getImportance()
    {
        return importance;
    }
}
