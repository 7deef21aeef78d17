/*
 * Measures the time until a view's first layout: init() stamps the start, and
 * appLaunchedWhenViewFullyDrawn() adds a one-shot layout listener that sends the elapsed
 * milliseconds to analytics. init() must run first, or the time is counted from 0.
 */
package com.quarera.pixel.tools;

import android.view.View;
import android.view.ViewTreeObserver;

import com.quarera.pixel.analytics.AnalyticsManager;

public class StartUpTimeTrackingManager {
	private static final String PREF_STARTUP_TIME_MEASURE_LAST_VERSION = "startup_time_measure_last_version";
	private static long mAppStartedTime;

	public static void appLaunchedWhenViewFullyDrawn(final View view) {
		if (SharedPreferencesManager.getIntProperty(PREF_STARTUP_TIME_MEASURE_LAST_VERSION, 0) < Config.getVersion()) {
			// measure once per app version, on the first layout pass of the view
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					reportAppReady();
				}
			});
			// The version is saved when the listener is added, not when it fires, so each version
			// is measured at most once.
			SharedPreferencesManager.setIntProperty(PREF_STARTUP_TIME_MEASURE_LAST_VERSION, Config.getVersion());
		}
	}

	public static void init() {
		mAppStartedTime = System.currentTimeMillis();
	}

	private static void reportAppReady() {
		AnalyticsManager.trackStartupTime(System.currentTimeMillis() - mAppStartedTime);
	}
}
