package com.quarera.android.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.tools.OrderManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

public class OrderStatusCheckService extends JobIntentService
{
    public static final String INTENT_ORDER_ID = "order_id";

    @Override
    protected void onHandleWork(Intent intent)
    {
        String orderId = intent.getStringExtra( INTENT_ORDER_ID );
        OrderManager.refreshOrder( orderId, false );

        int occurrence = (int) SharedPreferencesManager.getLongProperty( "order_status_check_alarm_occ" );
        occurrence++;

        if( occurrence < 5 )
            AlarmBroadcastReceiver.initNextOrderStatusCheck( false, orderId );

        SharedPreferencesManager.setLongProperty( "order_status_check_alarm_occ", occurrence );
    }
}
