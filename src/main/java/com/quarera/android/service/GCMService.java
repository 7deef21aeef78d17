/*
 * Runs queued work that carries a serialized object in the "SERIALIZED" extra, decoded by
 * Streams.decode. A String is tracked as a received message and, when it starts with
 * "order_update_", refreshes that order, and an AndroidNotification is displayed unless its type
 * is steve_response. Any other object is ignored, and any Throwable is only logged.
 */
package com.quarera.android.service;

import timber.log.Timber;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.notifications.QuareraNotificationManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.android.tools.Streams;

public class GCMService extends JobIntentService
{
    @Override
    protected void onHandleWork(Intent intent)
    {
        try
        {
            Timber.d( "onHandleIntent" );

            String serializedObject = intent.getStringExtra( "SERIALIZED" );
            Object object = Streams.decode( serializedObject );
            Timber.d( "object : " + object );
            if ( object instanceof String )
            {
                Timber.d( "object instanceof String" );

                String item = (String) object;

                AppAnalytics.trackGCMReceived( item );
                AnalyticsManager.flush();

                if( item.startsWith( "order_update_" ) )
                {
                    // The order id is the rest of the string, so "order_update_A12" refreshes
                    // order "A12".
                    OrderManager.refreshOrder( item.replaceAll("order_update_", ""), true );
                }
            }
            else if( object instanceof AndroidNotification )
            {
                AndroidNotification notification = ( (AndroidNotification) object );

                if( notification.getType() != NOTIFICATION.steve_response )
                {
                    QuareraNotificationManager.gcmNotificationDisplay(notification);
                }
            }
        }
        catch ( Throwable e )
        {
            Timber.e( ToolException.stack2string( e ) );
        }
    }
}
