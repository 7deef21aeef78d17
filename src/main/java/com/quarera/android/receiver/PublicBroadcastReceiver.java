/*
 * Handles two kinds of public broadcast. A connectivity change reloads orders, wakes the upload
 * service and makes sure the daily alarm exists. An intent carrying a "referrer" extra is passed
 * to the Adjust and Google Analytics receivers, then stored, tracked and checked for a coupon. Any
 * Throwable is logged and reported to Crashlytics.
 */
package com.quarera.android.receiver;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.upload.UploadGaeService;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import timber.log.Timber;

public class PublicBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context pContext, Intent pIntent) {
    try {
      Bundle extras = pIntent.getExtras();

      Timber.d("intent.getAction() = " + pIntent.getAction());

      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(pIntent.getAction())) {
        OrderManager.loadOrders();
        UploadGaeService.wake();
        // Does nothing once the "alarmSet" flag is true, so repeated connectivity changes do not
        // reschedule the alarm.
        AlarmBroadcastReceiver.initAlarm();
      }

      else if (extras != null && extras.getString("referrer") != null) {

        // Send referrer to Adjust
        new AdjustReferrerReceiver().onReceive(pContext, pIntent);

        // Send referrer to Google Analytics
        new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(pContext, pIntent);

        // The same intent has already been forwarded to both tracking receivers before the
        // referrer is read here.
        String referrer = extras.getString("referrer");
        Timber.w(this.getClass().getSimpleName() + " : referrer : " + referrer);
        SharedPreferencesManager.setReferrer(referrer);
        AnalyticsManager.trackReferrer(referrer);

        if (referrer.contains("coupon=")) {
          // The coupon value is read under the "coupon" key of the map built from the referrer
          // string and handed to CouponManager.
          CouponManager.setCouponRequest(ToolString.getQueryMap(referrer).get("coupon"));
        }
      }
    }
    catch (Throwable e) {
      // Because of this catch, a failure in any step ends the handler instead of crashing the
      // receiver.
      Timber.e(ToolException.stack2string(e));
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
