/*
 * Counts calls per calendar day in shared preferences, keyed by the current date.
 */
package com.quarera.android.googlephotos;

import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GooglePhotosCallCounter {
	public static final class Companion {
		/** Increments the call counter stored under the current day */
		public final void incrementCounter() {
			// The yyyy-MM-dd key follows the device's default time zone; for example, a stored 4
			// under today's key becomes 5, and a new day's key starts from 0.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			int value = SharedPreferencesManager.getIntProperty(date, 0);
			SharedPreferencesManager.setIntProperty(date, value + 1);
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion Companion = new Companion(null);
}
