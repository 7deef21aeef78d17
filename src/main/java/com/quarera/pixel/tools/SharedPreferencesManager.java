/*
 * Wraps the app's default SharedPreferences in static typed getters and setters, and gives each
 * type its own fallback when a key is absent (false, 0, -1 or null). Maps are flattened into one
 * string of key|=|value pairs joined by |;| and parsed back into insertion-ordered maps. String
 * lists are stored joined by "|". Writes go through apply(), so reads see them at once and they
 * reach disk later. When no cache size has been stored, a default is worked out from the free
 * space in the cache directory.
 */
package com.quarera.pixel.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SharedPreferencesManager {

	private static final String PREF_USERID = "userId";
	private static final String PREF_VERSION = "version";
	private static final String PREF_SERVER_VERSION = "serverVersion";
	private static final String PREF_LAST_RATING_DATE = "lastRatingDate";
	private static final String PREF_UNAVAILABLE_FEATURES = "unavailableFeatures";
	private static final String PREF_CACHE_SIZE = "cacheSize";

	/**
	 * Created when the class loads, so Quarera.getAppContext() must already return a context
	 * before any member here is first used.
	 */
	public static final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Quarera.getAppContext());

	public static boolean getBooleanProperty(String key) {
		return getBooleanProperty(key, false);
	}

	public static boolean getBooleanProperty(String key, boolean defautlValue) {
		return sp.getBoolean(key, defautlValue);
	}

	public static long getCount(String key) {
		return sp.getLong(key, 0);
	}

	/**
	 * Empty here, so the getter hands callers a zero-length array.
	 */
	private static String[] currentBooleanPreferences = new String[]{};

	public static String[] getCurrentBooleanPreferences() {
		return currentBooleanPreferences;
	}

	/**
	 * Holds only the last-rating-date key, and the getter returns this same array object.
	 */
	private static String[] currentLongPreferences = new String[]{
			PREF_LAST_RATING_DATE
	};

	public static String[] getCurrentLongPreferences() {
		return currentLongPreferences;
	}

	public static String getFcmId() {
		return getStringProperty("fcmId");
	}

	public static int getIntProperty(String key) {
		// Falls back to -1 rather than 0 for an absent key, unlike the long getters.
		return getIntProperty(key, -1);
	}

	public static int getIntProperty(String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}

	public static long getLongProperty(String key) {
		return sp.getLong(key, 0);
	}

	public static Map<String, Long> getMapLongProperty(String key) {
		Map<String, Long> result = new LinkedHashMap<String, Long>();
		String mapAsString = sp.getString(key, null);
		if (mapAsString != null) {
			// The pipes are escaped because split takes a regex. Example: "a|=|3|;|b|=|7" gives
			// {a=3, b=7}.
			String[] entries = mapAsString.split("\\|;\\|");
			for (String entry : entries) {
				String[] keyAndValue = entry.split("\\|=\\|");
				// An entry must split into exactly two parts. One with no separator, with two
				// separators, or with an empty value (split drops trailing empties, so "a|=|"
				// gives one part) is logged and skipped.
				if (keyAndValue.length == 2) {
					// Long.valueOf throws NumberFormatException on a non-numeric value, which ends
					// the whole parse.
					result.put(keyAndValue[0], Long.valueOf(keyAndValue[1]));
				} else {
					Timber.w("bad entry : " + entry);
				}
			}
		}
		return result;
	}

	public static Map<String, String> getMapProperty(String key) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		String mapAsString = sp.getString(key, null);
		if (mapAsString != null) {
			String[] entries = mapAsString.split("\\|;\\|");
			for (String entry : entries) {
				String[] keyAndValue = entry.split("\\|=\\|");
				if (keyAndValue.length == 2) {
					// Same parsing as getMapLongProperty, but values stay strings, so non-numeric
					// values pass through.
					result.put(keyAndValue[0], String.valueOf(keyAndValue[1]));
				} else {
					Timber.w("bad entry : " + entry);
				}
			}
		}
		return result;
	}

	public static long getMaxCacheSize() {
		// -1 stands for an absent key, and any negative stored value sends the code down the same
		// path. The computed default is returned but not stored.
		long maxCacheSize = sp.getLong(PREF_CACHE_SIZE, -1);
		if (maxCacheSize < 0) {

			final long SIZE_MAG = 1024 * 1024;
			final int SIZE_BASE_KO = 192;
			final int SIZE_MAX_MO =   1024 ;
			final File dir = new File(StorageManager.getCachePath());

			int tmpSize = SIZE_BASE_KO;
			int maxSize = SIZE_MAX_MO;
			// Usable bytes in the cache directory, floored at 1.
			final long minimumSizeLimitToDevice = Math.max(1, dir.getUsableSpace());
			// halve the cache size (in MB) while usable space is small, minimum 2 MB
			while ( (maxSize > 1) && (minimumSizeLimitToDevice <= (maxSize * SIZE_MAG)) ) {
				// With 300 MB usable, 300 ≤ 1024 halves to 96/512, then 300 ≤ 512 halves to
				// 48/256, then 300 > 256 stops. With more than 1 GB usable the loop never runs and
				// the base 192 MB stays. maxSize reaches 1 after at most ten halvings, and tmpSize
				// never drops below 2.
				tmpSize = Math.max(2, (tmpSize / 2));
				maxSize = maxSize / 2;
			}

			// Caps the result at the usable space. With 1.5 MB free, the loop ends with tmpSize at
			// 2, and min(2 MB, 1.5 MB) gives 1.5 MB.
			maxCacheSize = Math.min(tmpSize * SIZE_MAG, minimumSizeLimitToDevice);

		}

		return maxCacheSize;
	}

	public static String getReferrer() {
		return sp.getString("referrer", null);
	}

	public static int getServerVersion() {
		return sp.getInt(PREF_SERVER_VERSION, 0);
	}

	public static List<String> getStringList(String key) {
		return getStringList(key, false);
	}

	/**
	 * nullIfNotFound matters only when the key is absent: it picks null over a new empty list.
	 */
	public static List<String> getStringList(String key, boolean nullIfNotFound) {
		String value = sp.getString(key, null);
		if (value != null) {
			// Reads back the "|"-joined string that setStringList writes.
			return ToolString.split(value, "\\|");
		} else if (!nullIfNotFound) {
			return new ArrayList<String>();
		} else {
			return null;
		}

	}

	public static String getStringProperty(String key) {
		return sp.getString(key, null);
	}

	public static String getUserId() {
		return sp.getString(PREF_USERID, null);
	}

	public static int getVersion() {
		return sp.getInt(PREF_VERSION, 0);
	}

	public static boolean hasRatedLastTenMinutes() {
		// An absent date reads as 0 (the epoch), so a user who never rated gets false. The window
		// is 10 * 60 * 1000 = 600,000 ms.
		long timestamp = getLongProperty(PREF_LAST_RATING_DATE);
		Date DateLastRating = new Date(timestamp);
		Date DateNow = new Date();
		// A stored date later than the device clock gives a negative difference, and so returns
		// true.
		return (DateNow.getTime() - DateLastRating.getTime()) < (10 * 60 * 1000);
	}

	public static boolean hasRatedLastThreeDays() {
		// 3 * 24 * 3600 * 1000 = 259,200,000 ms, which still fits in int before it is widened to
		// long.
		final long THREE_DAYS = 3 * 24 * 3600 * 1000;
		long timestamp = getLongProperty(PREF_LAST_RATING_DATE);
		Date DateLastRating = new Date(timestamp);
		Date DateNow = new Date();
		return (DateNow.getTime() - DateLastRating.getTime()) < THREE_DAYS;
	}

	public static long incrementCount(String key) {
		return incrementCount(key, 1);
	}

	/**
	 * A missing key counts as 0, so the first incrementCount(key) writes and returns 1. The offset
	 * may be negative.
	 */
	static long incrementCount(String key, int offset) {
		long n = sp.getLong(key, 0) + offset;
		setLongProperty(key, n);
		return n;
	}

	public static void removeProperty(String key) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		// apply() changes the in-memory values at once and writes them to disk in the background.
		editor.apply();
	}

	/**
	 * putBoolean unboxes value, so it must not be null.
	 */
	public static void setBooleanProperty(String key, Boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static void setFcmId(String fcmId) {
		setStringProperty("fcmId", fcmId);
	}

	public static void setIntProperty(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void setLongProperty(String key, long value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void setMapProperty(String key, Map<String, ?> value) {
		StringBuilder bui;
		SharedPreferences.Editor editor = sp.edit();
		// Storing null removes the key in SharedPreferences, so getMapProperty then returns an
		// empty map.
		if( (value == null) || (value.isEmpty()) ){
			editor.putString(key, null);
		} else {
			bui = new StringBuilder();
			Iterator<String> keys = value.keySet().iterator();
			String keyValue;
			String valueValue;
			while (keys.hasNext()) {
				keyValue = keys.next();
				// Each value must be non-null because toString() is called on it. Keys and values
				// must not contain |=| or |;|, or they will not parse back.
				valueValue = value.get(keyValue).toString();
				bui.append(keyValue);
				bui.append("|=|");
				bui.append(valueValue);
				// The separator goes only between pairs, so {a=3, b=7} becomes a|=|3|;|b|=|7.
				if (keys.hasNext()) {
					bui.append("|;|");
				}
			}
			editor.putString(key, bui.toString());
		}
		editor.apply();
		editor.commit();
	}

	public static void setMaxCacheSize(long value) {
		setLongProperty(PREF_CACHE_SIZE, value);
	}

	public static void setRatingDate() {
		// Milliseconds since the epoch, read by both hasRated checks.
		setLongProperty(PREF_LAST_RATING_DATE, new Date().getTime());
	}

	public static void setReferrer(String referrer) {
		setStringProperty("referrer", referrer);
	}

	public static void setServerVersion(int version) {
		setIntProperty(PREF_SERVER_VERSION, version);
	}

	public static void setStringList(String key, List<String> value) {
		setStringProperty(key, ToolString.join(value, "|"));
	}

	public static void setStringProperty(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		// Removing rather than storing null means getStringProperty returns null in both cases.
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.apply();
	}

	public static void setUserId(String userId) {
		setStringProperty(PREF_USERID, userId);
	}

	public static void setVersion(int version) {
		setIntProperty(PREF_VERSION, version);
	}

}
