/*
 * Handles the delete and click actions of displayed notifications. Both actions clear the stored
 * "currentlyDisplayedNotification" property and report the notification's type and id to
 * analytics. A click rebuilds the target intent from a URI extra and starts it only if some
 * activity resolves it; otherwise it starts the splash screen. On every fifth successful open, the
 * launched intent also asks for a rating dialog.
 */
package com.quarera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.SplashScreen;
import com.quarera.common.tool.ToolException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private final static Logger LOG = LoggerFactory.getLogger(NotificationBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            LOG.info("intent : " + intent + ", extras : " + extras);

            if ("com.quarera.intent.NOTIFICATION_DELETE".equals(intent.getAction())) {
                // Clearing this property marks that no notification is showing any more.
                Utils.setStringProperty("currentlyDisplayedNotification", null);
                String androidNotificationId = intent.getStringExtra("androidNotificationId");
                String androidNotificationType = intent.getStringExtra("androidNotificationType");
                LOG.debug("deleted notification : " + androidNotificationType + ", " + androidNotificationId);

                Analytics.trackNotificationDelete(androidNotificationType, androidNotificationId);
                Analytics.flush();
            } else if ("com.quarera.intent.NOTIFICATION_CLICK".equals(intent.getAction())) {
                Utils.setStringProperty("currentlyDisplayedNotification", null);
                String intentUriStr = intent.getStringExtra("androidNotificationIntentUri");
                String androidNotificationId = intent.getStringExtra("androidNotificationId");
                String androidNotificationType = intent.getStringExtra("androidNotificationType");

                Intent notificationIntent = null;
                try {
                    // A null or malformed URI throws here and is caught below, which sends the
                    // flow to the splash-screen fallback.
                    notificationIntent = Intent.parseUri(intentUriStr, Intent.URI_INTENT_SCHEME);
                    // A new task is needed because the activity is started from a receiver context
                    // rather than from an activity.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Copies the broadcast's extras, including the notification id and type, onto
                    // the launched intent.
                    notificationIntent.putExtras(intent);
                    // Resolving the intent first means that an intent with no matching activity is
                    // swapped for the fallback instead of failing in startActivity.
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(notificationIntent, 0);
                    if ((resInfoList == null) || resInfoList.isEmpty()) {
                        LOG.warn("cannot open : " + intentUriStr);
                        notificationIntent = null;
                    }
                } catch (Throwable e) {
                    notificationIntent = null;
                    LOG.error(ToolException.stack2string(e));
                }
                if (notificationIntent != null) { // valid intent found
                    // The counter grows only on successful opens, so the 5th, 10th and 15th opens
                    // each add the rating-dialog extra.
                    long nbNotificationsOpened = Utils.incrementCount("nbNotificationsOpened");
                    if (nbNotificationsOpened % 5 == 0) {
                        notificationIntent.putExtra("showRatingDialog", "user_action_notifications_opened");
                    }
                    context.startActivity(notificationIntent);

                    Analytics.trackNotificationOpen(androidNotificationType, androidNotificationId);
                    // Opening a notification whose id contains this marker acknowledges the
                    // app-rating feature for the user.
                    if ((androidNotificationId != null) && androidNotificationId.contains("open_play_store_for_ratings")) {
                        Users.acknowledgeFeature("android_rateApp");
                    }
                } else { // fall back to the splash screen
                    Intent defaultIntent = new Intent(context, SplashScreen.class);
                    defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    defaultIntent.putExtras(intent);
                    context.startActivity(defaultIntent);

                    // Failed opens are tracked separately from successful ones.
                    Analytics.trackNotificationOpenFail(androidNotificationType, androidNotificationId);
                }
                // Flushes the analytics events from either branch.
                Analytics.flush();
            }
        } catch (Throwable e) {
            // Any failure is only logged, so neither intent action crashes the receiver.
            LOG.error(ToolException.stack2string(e));
        }
    }
}
