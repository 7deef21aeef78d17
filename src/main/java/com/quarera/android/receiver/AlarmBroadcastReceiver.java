/*
 * Schedules wake-up alarms through AlarmManager that deliver broadcasts back to this receiver, and
 * onReceive hands each alarm's extras to one of two JobIntentServices. initAlarm sets a daily
 * repeating alarm once, guarded by the "alarmSet" preference. initNextOrderStatusCheck sets a
 * one-shot order status check, and initOrderPaidAlarm sets a one-shot "order_paid" notification.
 * The "is_order_status_check_alarm_set" preference is written when scheduling a status check and
 * read in onReceive to choose the service. Each scheduling method catches any Throwable and logs
 * it.
 */
package com.quarera.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.quarera.android.notifications.NotificationService;
import com.quarera.android.service.OrderStatusCheckService;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
  /**
   * Used three ways: as the alarm intent's data URI, as the boolean extra key, and as the extra
   * tested in onReceive for routing.
   */
  public static final String ORDER_CHECK_STATUS = "order_check_status";

  public static void initAlarm() {
    try {
      Context mContext = Quarera.getAppContext();

      // The flag makes the daily alarm get scheduled once; BootReceiver clears it so the alarm is
      // set up again after a reboot.
      if (!SharedPreferencesManager.getBooleanProperty("alarmSet", false)) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmBroadcastReceiver.class);
        int requestCode = 0;
        PendingIntent recurringAlarm = PendingIntent.getBroadcast(mContext, requestCode, intent, 0);

        long timeInMillis = System.currentTimeMillis();
        long lastPrintOrderTime = SharedPreferencesManager.getLongProperty("lastPrintOrderDate");
        long lastOpenAppTime = SharedPreferencesManager.getLongProperty("lastDateAppOpen");

        // The start time is anchored to the last print order, else the last app open, else now, so
        // the daily alarm keeps that event's time of day.
        if (lastPrintOrderTime > 0) {
          timeInMillis = lastPrintOrderTime;
        }
        else if (lastOpenAppTime > 0) {
          timeInMillis = lastOpenAppTime;
        }

        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(timeInMillis);

        int hourOfDay = alarmStartTime.get(Calendar.HOUR_OF_DAY);

        // Avoid firing during the night: move to 7 am
        if (hourOfDay >= 0 && hourOfDay <= 6) {
          alarmStartTime.set(Calendar.HOUR_OF_DAY, 7);
        }

        Date currentDate = new Date();

        // Whole days are added until the time is not in the past: an anchor three days ago at
        // 09:00, with now at 14:00, ends at 09:00 tomorrow.
        while (alarmStartTime.getTime().before(currentDate)) {
          alarmStartTime.setTimeInMillis(alarmStartTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }

        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, recurringAlarm);

        // Written only after scheduling succeeded; if anything above throws, the flag stays false
        // and the next call tries again.
        SharedPreferencesManager.setBooleanProperty("alarmSet", true);
      }
    }
    catch (Throwable th) {
      Timber.e(ToolException.stack2string(th));
    }
  }

  public static void initNextOrderStatusCheck(boolean increaseInterval, String orderId) {
    try {
      Context mContext = Quarera.getAppContext();

      AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
      // The data URI gives this intent its own PendingIntent identity despite sharing request code
      // 0 with the other alarms, because PendingIntent matching compares intent data but not
      // extras.
      Intent intent = new Intent(null, Uri.parse(ORDER_CHECK_STATUS), mContext, AlarmBroadcastReceiver.class);
      intent.putExtra(ORDER_CHECK_STATUS, true);
      intent.putExtra("order_id", orderId);
      int requestCode = 0;
      // FLAG_UPDATE_CURRENT replaces the order id extra of a pending check, and am.set with the
      // same PendingIntent replaces the earlier alarm, so at most one status check is pending.
      PendingIntent recurringAlarm = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Calendar time = Calendar.getInstance();

      // Only the one-hour path sets the preference that onReceive needs before it routes to
      // OrderStatusCheckService.
      if (increaseInterval) {
        time.add(Calendar.HOUR_OF_DAY, 1);
        SharedPreferencesManager.setBooleanProperty("is_order_status_check_alarm_set", true);
      }
      else {
        time.add(Calendar.MINUTE, 15);
      }

      // Fires once; a further check needs another call to this method.
      am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), recurringAlarm);
    }
    catch (Throwable th) {
      Timber.e(ToolException.stack2string(th));
    }
  }

  public static void initOrderPaidAlarm() {
    setUpOneTimeAlarm(NOTIFICATION.order_paid, Calendar.HOUR_OF_DAY, 1);
  }

  private static void setUpOneTimeAlarm(NOTIFICATION pNotif, int calendarField, int calendarValue) {
    // With a null image URL and -1 as the screen id, neither optional extra is added, because the
    // screen id is only added when it is positive.
    setUpOneTimeAlarm(pNotif, calendarField, calendarValue, null, -1);
  }

  /**
   * Hands the alarm extras over to the matching job service.
   */
  @Override
  public void onReceive(Context pContext, Intent pIntent) {
    Timber.d("onReceive");
    // A fresh intent copies only the extras; the action and data URI of the alarm are dropped.
    Intent broadcastIntent = new Intent();
    Bundle extras = pIntent.getExtras();
    if (extras != null) {
      broadcastIntent.putExtras(extras);
    }

    // Both the intent's extra and the stored preference must be true; every other alarm, including
    // the daily one, goes to NotificationService.
    if (pIntent.getBooleanExtra(ORDER_CHECK_STATUS, false) && SharedPreferencesManager.getBooleanProperty("is_order_status_check_alarm_set")) {
      JobIntentService.enqueueWork(pContext, OrderStatusCheckService.class, 7, broadcastIntent);
    }
    else {
      JobIntentService.enqueueWork(pContext, NotificationService.class, 6, broadcastIntent);
    }
  }

  private static void setUpOneTimeAlarm(NOTIFICATION pNotif, int calendarField, int calendarValue, String imageUrl,
                                        int pScreenNameId) {
    try {
      Context mContext = Quarera.getAppContext();

      AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
      String type = pNotif.name();

      // The notification name serves as the data URI and as the "type" extra; a second alarm of
      // the same type replaces the first.
      Intent intent = new Intent(null, Uri.parse(type), mContext, AlarmBroadcastReceiver.class);
      intent.putExtra("type", type);
      if (imageUrl != null) {
        intent.putExtra("image_url", imageUrl);
      }
      if (pScreenNameId > 0) {
        intent.putExtra("screen_name", pScreenNameId);
      }

      int requestCode = 0;
      PendingIntent recurringAlarm = PendingIntent.getBroadcast(mContext, requestCode, intent, 0);

      Calendar time = Calendar.getInstance();
      // For example, HOUR_OF_DAY with value 1 fires one hour from now.
      time.add(calendarField, calendarValue);
      am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), recurringAlarm);
    }
    catch (Throwable th) {
      Timber.e(ToolException.stack2string(th));
    }
  }
}
