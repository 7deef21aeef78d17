package com.quarera.pixel.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.b;
import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.g_2;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.tools.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * init does nothing once a tracker exists. The tracker is assigned before the ad id lookup, so a
 * lookup failure leaves it set and is not retried.
 */
public class GoogleAnalyticsManager {

	private static g_2 gaTracker;

	public static void init(Context context) {
		try {
			if (gaTracker == null) {

				b googleAnalytics = b.a(context);
				googleAnalytics.a(300);
				gaTracker = googleAnalytics.b(Config.isDebug() ? "YOUR_DEBUG_GA_TRACKING_ID" : "YOUR_RELEASE_GA_TRACKING_ID");
				gaTracker.b(true);
				gaTracker.h(300L);
				gaTracker.a(true);

				// This call blocks and must not run on the main thread.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				final String adId = adInfo.getId();

				// A blank advertising id is not attached.
				if (ToolString.isNotBlank(adId)) {
					Timber.d("adid : " + adId);
					// Attach the device's advertising id to the tracker
					gaTracker.g(adId);
				}
			}
		} catch (Exception e) {
			Timber.e(e,"init: ");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public static void send(e_2 hit) {
		// send and both track methods require init to have set gaTracker first.
		gaTracker.a(hit.a());
	}

	public static void track(String category, String action) {
		com.google.android.gms.analytics.c_2 eventBuilder = new com.google.android.gms.analytics.c_2();
		eventBuilder.b(category);
		eventBuilder.a(action);
		gaTracker.a(eventBuilder.a());
	}

	public static void track(String category, Map<String, Object> payload) {
		Map<String, String> stringPayload = new HashMap<>();
		Set<String> keys = payload.keySet();
		for (String key : keys)
			if (payload.get(key) == null) {
				stringPayload.put(key, "");
			} else {
				stringPayload.put(key, payload.get(key).toString());
			}
		com.google.android.gms.analytics.c_2 eventBuilder = new com.google.android.gms.analytics.c_2();
		eventBuilder.b(category);
		eventBuilder.a(stringPayload);
		gaTracker.a(eventBuilder.a());
	}

}
