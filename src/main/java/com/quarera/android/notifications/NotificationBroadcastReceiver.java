/*
 * Receives the notification delete and click broadcasts and clears the stored currently displayed
 * notification. On click, it logs the open and tries to start the activity described by the
 * notification's intent URI. It falls back to SplashScreen when that URI cannot be parsed or
 * resolved. Every throwable is caught and logged, so a bad broadcast never crashes the receiver.
 */
package com.quarera.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.quarera.android.ui.SplashScreen;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.List;

import timber.log.Timber;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    public NotificationBroadcastReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Bundle extras = intent.getExtras();
            Timber.i("intent : " + intent + ", extras : " + extras);

            String androidNotificationType = null;

            // Delete branch: the type and id are read only for logging.
            if ("com.quarera.intent.NOTIFICATION_DELETE".equals(intent.getAction()))
            {
                SharedPreferencesManager.setStringProperty("currentlyDisplayedNotification", null);

                String androidNotificationId = intent.getStringExtra("androidNotificationId");
                androidNotificationType = intent.getStringExtra("androidNotificationType");

                Timber.d("deleted notification : " + androidNotificationType + ", " + androidNotificationId);
            }
            else if ("com.quarera.intent.NOTIFICATION_CLICK".equals(intent.getAction()))
            {
                Timber.d("INTENT_NOTIFICATION_CLICK");

                // The open is tracked under the "notification" extra, which is a different key
                // from "androidNotificationType".
                String androidNotificationType2 = intent.getStringExtra("notification");
                Timber.d("notifType : " + androidNotificationType2);

                if (androidNotificationType2 != null)
                {
                    NotificationAnalytics.INSTANCE.trackNotifOpened(androidNotificationType2);
                }

                SharedPreferencesManager.setStringProperty("currentlyDisplayedNotification", null);

                // get Intent for selected notification
                String androidNotificationIntentUri = intent.getStringExtra("androidNotificationIntentUri");
                String androidNotificationId = intent.getStringExtra("androidNotificationId");
                androidNotificationType = intent.getStringExtra("androidNotificationType");

                Intent j = null;
                try
                {
                    // A null or malformed URI throws here, is caught below, and leaves j null,
                    // which sends the user to SplashScreen.
                    Intent parsed = Intent.parseUri(androidNotificationIntentUri, Intent.URI_INTENT_SCHEME);
                    // NEW_TASK is needed because the activity is started from a receiver context
                    // and not from an activity.
                    parsed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Clearing the selector makes resolution and launch use this intent's own
                    // component, action and data.
                    parsed.setSelector(null);
                    // Every extra of the broadcast is copied onto the target, including the
                    // notification id and type.
                    parsed.putExtras(intent);

                    List<ResolveInfo> l = context.getPackageManager().queryIntentActivities(parsed, 0);
                    // The target is used only if at least one activity resolves and each match is
                    // exported.
                    if (l == null || l.isEmpty() || !allExported(l))
                    {
                        Timber.w("cannot open : " + androidNotificationIntentUri);
                    }
                    else
                    {
                        j = parsed;
                    }
                }
                catch (Throwable t)
                {
                    Timber.e(ToolException.stack2string(t));
                }

                if (j != null)
                {
                    // opens the notification's target
                    long nbNotificationsOpened = SharedPreferencesManager.incrementCount("nbNotificationsOpened");

                    // The returned count drives the rating prompt: counts 5, 10 and 15 add the
                    // extra, while 6 or 9 do not.
                    if (nbNotificationsOpened % 5 == 0)
                    {
                        j.putExtra("showRatingDialog", "user_action_notifications_opened");
                    }

                    context.startActivity(j);

                    // The rate-app flag is set only after the activity has started, and only for
                    // ids containing that marker.
                    if (androidNotificationId != null && androidNotificationId.contains("open_play_store_for_ratings"))
                    {
                        SharedPreferencesManager.setBooleanProperty("android_rateApp", true);
                    }
                }
                else
                {
                    // starts PelreDor application
                    j = new Intent(context, SplashScreen.class);
                    j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    j.putExtras(intent);

                    context.startActivity(j);
                }
            }
        }
        catch (Throwable t)
        {
            Timber.e(ToolException.stack2string(t));
        }
    }

    /**
     * Returns false as soon as an entry has no activityInfo or is not exported; an empty list
     * returns true, so the caller checks isEmpty separately.
     */
    private static boolean allExported(List<ResolveInfo> infos)
    {
        for (ResolveInfo info : infos)
        {
            if (info.activityInfo == null || !info.activityInfo.exported)
            {
                return false;
            }
        }
        return true;
    }
}
