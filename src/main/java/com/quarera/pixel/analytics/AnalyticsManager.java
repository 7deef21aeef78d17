/*
 * The central analytics entry point. Track methods turn app events into category/action strings,
 * or into Gson-serialized AnalyticEvents with an empty category. push sends these to Firebase
 * Analytics on the background executor and records them in the shared simpleLogs list. At class
 * load, lists saved in files whose names start with "simpleLogs" are read back into simpleLogs and
 * the files are deleted. flush and flushBackground send an echo RPC only when the list is
 * non-empty, and neither clears it.
 */
package com.quarera.pixel.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quarera.common.datamodel.SimpleLog;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.analytics.referrer.InstallReferrer;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.RPC;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AnalyticsManager {
	/**
	 * HTML escaping is off, so characters such as < or = stay literal in the JSON, and Dates are
	 * written as epoch milliseconds.
	 */
	private static Gson mGson = new GsonBuilder().disableHtmlEscaping()
			.registerTypeAdapter(Date.class, new DateTypeAdapter()).create();

	static final List<SimpleLog> simpleLogs;

	static {
		// A synchronized list, because background executor threads append while other callers
		// read; iterating over the list returned by getSimpleLogs still requires synchronizing on
		// it.
		simpleLogs = Collections.synchronizedList(new ArrayList<SimpleLog>());
		try {
			// If listFiles returns null, the NullPointerException is caught by the outer catch and
			// no files are loaded.
			for (File file : Quarera.getAppContext().getFilesDir().listFiles()) {
				if (file.getName().startsWith("simpleLogs")) {
					try (FileInputStream fileIn = new FileInputStream(file);
							ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
						final List<SimpleLog> readList = (List<SimpleLog>) objectIn.readObject();
						simpleLogs.addAll(readList);
						Timber.i("loading log file " + file.getAbsolutePath() + " : "
								+ ToolString.formatFileSize(file.length()) + " : " + readList);

					} catch (Throwable t) {
						Timber.e(ToolException.stack2string(t));
					}
					// The file is deleted whether or not it was read, so an unreadable file is
					// dropped rather than retried on the next launch.
					file.delete();
				}
			}
		} catch (Throwable t) {
			Timber.e(ToolException.stack2string(t));
		}
	}

	public static void flush() {
		if (!simpleLogs.isEmpty()) {
			try {
				// Runs on the caller's thread, so trackCrash makes the RPC before it returns; the
				// message carries the current time.
				RPC.getRpcService().echo("flush logs " + System.currentTimeMillis());
			} catch (Throwable t) {
				Timber.e(ToolException.stack2string(t));
			}
		}
	}

	public static void flushBackground() {
		if (!simpleLogs.isEmpty()) {
			org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						RPC.getRpcService().echo("flush logs");
					} catch (Throwable t) {
						Timber.e(ToolException.stack2string(t));
					}
				}
			}, "analytics", "analytics");
		}
	}

	public static List<SimpleLog> getSimpleLogs() {
		return simpleLogs;
	}

	public static void init() {
		org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				FirebaseAnalyticsManager.init(Quarera.getAppContext());
				// The install referrer is fetched only when none has been stored, except in debug
				// builds, where it is fetched on every init.
				if (Config.isDebug() || SharedPreferencesManager.getStringProperty("install_referrer") == null) {
					new InstallReferrer(Quarera.getAppContext());
				}
			}
		}, "analytics", "analytics");
	}

	public static void trackAdjustNewInstallDeeplink(Uri data) {
		try {
			// A null Uri concatenates as "null", so the log still records the event.
			pushQuareraLog("AdjustNewInstallDeeplink_" + data);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public static void trackAdvertisingId(String advertisingId) {
		push(new AnalyticEvent("advertisingId", advertisingId));
	}

	public static void trackCrash() {
		pushQuareraLog("ThatBoyCrashed");
		flush();
	}

	public static void trackForegroundImageViewCrash(AnalyticEvent event) {
		push(event);
	}

	public static void trackInstallNew() {
		push("/install", "/new_install/" + Config.getFullVersionName());
	}

	public static void trackInstallUpgrade(int from, int to) {
		push("/install", "/upgrade/" + from + "_" + to);
	}

	public static void trackReferrer(String referrer) {
		push("/referrer", "/" + referrer);
	}

	public static void trackSessionStop(int nbActivities, final int seconds) {
		// Buckets the duration: 25 gives "30_sec", 45 gives "1_min", and 150 gives "2_min" by
		// integer division, so with 3 activities the action is "/2_min/3_activities".
		String duration = seconds <= 30 ? "30_sec" : (seconds <= 60 ? "1_min" : (seconds / 60) + "_min");
		push("/session", "/" + duration + "/" + nbActivities + "_activities");
	}

	public static void trackStartupTime(long ms) {
		push(new AnalyticEvent("startupTime", String.valueOf(ms)));
	}

	@Deprecated
	protected static void push(final String category, final String action) {
		final String fullEvent = category + action;
		org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Timber.i("pushing " + category + " " + action);
					FirebaseAnalyticsManager.track(category, action);
					// The entry is added only after the Firebase call succeeds, so a failed send
					// leaves no entry.
					simpleLogs.add(new SimpleLog(fullEvent));
				} catch (NullPointerException e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					Timber.d("retrying pushing " + fullEvent);
					push(category, action);

				} catch (Throwable t) {
					Timber.e(ToolException.stack2string(t));
				}

			}
		}, "analytics", "analytics");
	}

	protected static void push(AnalyticEvent event) {
		// The empty category makes FirebaseAnalyticsManager log under "event", with the event's
		// JSON as content.
		push("", mGson.toJson(event));
	}

	protected static void push(final String category, final Map<String, Object> payload, final boolean pushLogs) {
		org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Timber.i("pushing " + category + " " + payload);
					FirebaseAnalyticsManager.track(category, payload);
				} catch (NullPointerException e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					Timber.d("retrying pushing " + category);
					push(category, payload, pushLogs);

				} catch (Throwable t) {
					Timber.e(ToolException.stack2string(t));
				}

			}
		}, "analytics", "analytics");
	}

	protected static void pushJson(String json) {
		push("", json);
	}

	@Deprecated
	protected static void pushQuareraLog(String json) {
		Timber.i("pushing pictalog " + json);
		simpleLogs.add(new SimpleLog(json));
	}

	/**
	 * Serializes and records the event, then starts a background flush, which runs only if the
	 * list is non-empty.
	 */
	protected static void pushQuareraLog(AnalyticEvent event) {
		pushQuareraLog(mGson.toJson(event));
		Timber.d("pushQuareraLog");
		flushBackground();
	}

	/**
	 * Dates map to and from a JSON number of milliseconds since the epoch.
	 */
	private static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
		@Override
		public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			return new Date(json.getAsLong());
		}

		@Override
		public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.getTime());
		}
	}
}
