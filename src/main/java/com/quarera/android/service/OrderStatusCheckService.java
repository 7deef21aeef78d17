package com.quarera.android.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.tools.OrderManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OrderStatusCheckService extends JobIntentService
{
    public static final String INTENT_ORDER_ID = "order_id";

    @Override
    protected void onHandleWork(Intent intent)
    {
        String orderId = intent.getStringExtra( INTENT_ORDER_ID );
        // Started on its own (the alarm, no screen open), it loads the saved orders first, as BootReceiver does, and
        // waits for them (no file: the list in memory): the refreshed order is saved with the others
        CountDownLatch loaded = new CountDownLatch( 1 );
        OrderManager.loadOrders( orders -> loaded.countDown() );
        try { loaded.await( 10, TimeUnit.SECONDS ); } catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
        OrderManager.refreshOrder( orderId, false );

        int occurrence = (int) SharedPreferencesManager.getLongProperty( "order_status_check_alarm_occ" );
        occurrence++;

        if( occurrence < 5 )
            AlarmBroadcastReceiver.initNextOrderStatusCheck( false, orderId );

        SharedPreferencesManager.setLongProperty( "order_status_check_alarm_occ", occurrence );
    }
}
