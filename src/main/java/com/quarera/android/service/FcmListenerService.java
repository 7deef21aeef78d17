/*
 * Handles Firebase Cloud Messaging data messages: every message is tracked by its push_type, an
 * "order_status" push refreshes the named order, and a "campaign" push is turned into an
 * AndroidNotification and displayed. For a campaign with no "intent" value, a deep-link intent URI
 * is built from a fixed set of data keys, URL-encoded in a fixed order.
 */
package com.quarera.android.service;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarera.android.PelreDor;
import com.quarera.android.notifications.NotificationAnalytics;
import com.quarera.android.notifications.QuareraNotificationManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.tools.DeviceManager;

import java.util.Map;

import timber.log.Timber;

public class FcmListenerService extends FirebaseMessagingService
{
    /**
     * Appends key=value for one data key, with the value percent-encoded by Uri.encode and an "&"
     * only when the string already has content; a missing key leaves the string unchanged.
     * Example: "" with campagne "spring sale" gives "campagne=spring%20sale", and then coupon "A1"
     * gives "campagne=spring%20sale&coupon=A1".
     */
    private String addParameterString(Map<String, String> params, String parameterString, final String key)
    {
        final String value = params.get(key);
        if (value != null)
        {
            String parameter = key + "=" + Uri.encode( value );

            if ( ToolString.isNotBlank( parameterString ) )
            {
                parameterString += "&";
            }
            parameterString += parameter;
        }
        return parameterString;
    }

    private AndroidNotification createAndroidNotification( final Map<String, String> params )
    {
        final String campaign = params.get( "campagne" );
        final String title = params.get( "title" );
        final String text = params.get( "description" );
        final String imageUrl = params.get( "image" );
        String intentUrl = params.get( "intent" );

        if (intentUrl == null)
        {
            String parameterString = urlEncodeParams( params );
            intentUrl = "intent://open?" + parameterString + "#Intent;scheme=pelredor;action=android.intent.action.VIEW;end";
        }

        String deviceId = DeviceManager.getDeviceId();
        // Combines campaign, device id and the current time in milliseconds, so repeated pushes of
        // one campaign to one device get distinct ids unless they arrive in the same millisecond.
        String id = campaign + "_" + deviceId + "_" + System.currentTimeMillis();
        // Only two campaign values map to specific types; any other value, including a missing
        // one, becomes NOTIFICATION.other.
        NOTIFICATION notificationType = "steve_response".equals( campaign )
                                      ? NOTIFICATION.steve_response
                                      : ( "cart_recovery_gcm".equals( campaign )
                                          ? NOTIFICATION.cart_recovery_same_day
                                          : NOTIFICATION.other
                                      );

        AndroidNotification an = new AndroidNotification( id, PelreDor.getAppPackageName(), deviceId, notificationType, intentUrl, title, text);
        an.setImageUrl( imageUrl );
        an.setCampaign( campaign );
        return an;
    }

    /**
     * Only these seven keys are forwarded, in this order regardless of how they arrived, and all
     * other data keys are left out of the URI.
     */
    private String urlEncodeParams(Map<String, String> params)
    {
        String parameterString = "";
        parameterString = addParameterString(params, parameterString, "campagne");
        parameterString = addParameterString(params, parameterString, "coupon");
        parameterString = addParameterString(params, parameterString, "screen");
        parameterString = addParameterString(params, parameterString, "onboarding");
        parameterString = addParameterString(params, parameterString, "onboarding_id");
        parameterString = addParameterString(params, parameterString, "image_url");
        parameterString = addParameterString(params, parameterString, "msg_id");

        return parameterString;
    }

    @Override
    public void onMessageReceived( RemoteMessage remoteMessage )
    {
        remoteMessage.getFrom();

        final Map<String, String> dataMap = remoteMessage.getData();

        Timber.e( "Notification received" );

        try
        {
            String pushType = dataMap.get("push_type");
            // Tracked before the switch, so every message is counted even when its type is not
            // handled below.
            NotificationAnalytics.INSTANCE.trackPushReceived(pushType, dataMap.get("orderIdentifier") );

            // Types other than these two cases are ignored. A message without push_type makes the
            // switch on a null String throw NullPointerException, which ends in the catch below.
            switch ( pushType )
            {
                case "order_status":
                    OrderManager.refreshOrder( dataMap.get( "orderIdentifier" ), true );
                    break;

                case "campaign":
                    QuareraNotificationManager.gcmNotificationDisplay(createAndroidNotification(dataMap));
                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure while handling the push is logged and reported to Crashlytics instead of
            // leaving the messaging service.
            Timber.d( e );
            FirebaseCrashlytics.getInstance().recordException( e );
        }
    }
}
