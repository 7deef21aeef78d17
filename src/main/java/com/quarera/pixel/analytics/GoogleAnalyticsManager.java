/*
 * A static wrapper around one Google Analytics tracker that init creates lazily and that send and
 * both track methods use. These methods use gaTracker directly, so they throw a
 * NullPointerException if init never created it. init sets a 300-second local dispatch period and
 * a 300-second session timeout, and turns on auto activity tracking and advertising-id collection.
 * It then uses the advertising id as the client id when the id is not blank.
 */
package com.quarera.pixel.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.tools.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class GoogleAnalyticsManager {

	private static Tracker gaTracker;

	public static void init(Context context) {
		try {
			// Once the tracker exists, later init calls do nothing.
			if (gaTracker == null) {

				GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
				googleAnalytics.setLocalDispatchPeriod(300);
				gaTracker = googleAnalytics.newTracker(Config.isDebug() ? "YOUR_DEBUG_GA_TRACKING_ID" : "YOUR_RELEASE_GA_TRACKING_ID");
				gaTracker.enableAutoActivityTracking(true);
				gaTracker.setSessionTimeout(300L);
				gaTracker.enableAdvertisingIdCollection(true);

				// The advertising id lookup blocks and throws if called on the main thread; any
				// failure is caught below after gaTracker is assigned, so the tracker stays usable
				// but keeps its default client id.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				final String adId = adInfo.getId();

				if (ToolString.isNotBlank(adId)) {
					Timber.d("adid : " + adId);
					// Attach the device's advertising id to the tracker
					gaTracker.setClientId(adId);
				}
			}
		} catch (Exception e) {
			Timber.e(e,"init: ");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public static void send(HitBuilders.ScreenViewBuilder hit) {
		gaTracker.send(hit.build());
	}

	public static void track(String category, String action) {
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		eventBuilder.setCategory(category);
		eventBuilder.setAction(action);
		gaTracker.send(eventBuilder.build());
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
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		eventBuilder.setCategory(category);
		// Payload keys are used as hit parameter names unchanged, and no action is set in this
		// overload.
		eventBuilder.setAll(stringPayload);
		gaTracker.send(eventBuilder.build());
	}

}
