/*
 * A thin static wrapper over one FirebaseAnalytics instance that init sets. Every logging method
 * uses that field directly, so calling one before init throws a NullPointerException;
 * AnalyticsManager.push catches this to retry. Both track overloads log an empty category as
 * "event" and store values in a Bundle as strings.
 */
package com.quarera.pixel.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;

public class FirebaseAnalyticsManager {

	private static FirebaseAnalytics mFirebaseAnalytics;

	public static void logEvent(String event, Bundle bundle) {
		mFirebaseAnalytics.logEvent(event, bundle);
	}

	public static void init(Context context) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	public static void track(String category, String action) {
		Bundle bundle = new Bundle();
		// The action is always stored under the key "content".
		bundle.putString("content", action);
		if (category.isEmpty()) {
			category = "event";
		}
		mFirebaseAnalytics.logEvent(category, bundle);
	}

	public static void track(String category, Map<String, Object> payload) {
		Bundle bundle = new Bundle();
		Set<String> keys = payload.keySet();
		for (String key : keys) {
			// Null values become empty strings and others use toString, so {count=3, x=null} gives
			// count "3" and x "".
			if (payload.get(key) == null) {
				bundle.putString(key, "");
			} else {
				bundle.putString(key, payload.get(key).toString());
			}
		}
		if (category.isEmpty()) {
			category = "event";
		}
		mFirebaseAnalytics.logEvent(category, bundle);
	}
}
