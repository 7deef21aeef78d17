/*
 * Restores background work after the device boots: it clears the "alarmSet" flag so initAlarm
 * schedules the daily alarm again, since alarms do not survive a reboot, and then reloads the
 * order list.
 */
package com.quarera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarera.android.tools.OrderManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullExpressionValue(context, "context");
    Intrinsics.checkNotNullExpressionValue(intent, "intent");

    // Set the alarm here.
    SharedPreferencesManager.setBooleanProperty("alarmSet", false);
    AlarmBroadcastReceiver.initAlarm();

    OrderManager.loadOrders();
  }

}
