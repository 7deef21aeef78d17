package com.quarera;

import com.google.appengine.api.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings shared by the app and the server. They are read once from quarera.properties on the
 * class path; a system property of the same key wins over the file, so that a run can point the
 * hosts at another machine (e.g. -Dapi.hostname=localhost:8080).
 */
public final class Config {

	private static final Properties properties = load();

	/** Host name of the backend, without scheme. */
	public static final String HOSTNAME = getProperty("api.hostname");

	/** Version code of the app. */
	public static final int VERSION = Integer.parseInt(getProperty("app.version", "0").trim());

	public static final String VERSION_NAME = getProperty("app.version_name", "");

	/** Store the app was installed from ("google", ...). */
	public static final String MARKET_NAME = getProperty("market.name", "");

	public static final String MARKET_URL = getProperty("market.url", "");

	/** Version name, code and store, as reported to the backend and the analytics. */
	public static final String FULL_VERSION_NAME = VERSION_NAME + "-" + VERSION + "-" + MARKET_NAME;

	/** The system the code runs on, as reported to partners. */
	public static final String DEVICE_VERSION = getProperty("device.version",
			System.getProperty("os.name") + " " + System.getProperty("os.version"));

	private Config() {
	}

	private static Properties load() {
		Properties props = new Properties();
		InputStream in = Config.class.getResourceAsStream("/quarera.properties");
		if (in != null) {
			try {
				props.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("quarera.properties unreadable", e);
			} finally {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return props;
	}

	/**
	 * The setting of the key, the system property first; null if neither has it.
	 */
	public static String getProperty(String key) {
		String value = System.getProperty(key);
		return value != null ? value : properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value != null ? value : defaultValue;
	}

	/** True when running on App Engine (the server). */
	public static boolean isServer() {
		return System.getProperty("com.google.appengine.runtime.environment") != null;
	}

	/** True on a test backend or in a test run: more logging, test accounts and endpoints. */
	public static boolean isTest() {
		return Boolean.parseBoolean(getProperty("test", "false"))
				|| "Development".equals(System.getProperty("com.google.appengine.runtime.environment"));
	}

	public static boolean isDebug() {
		return Boolean.parseBoolean(getProperty("debug", "false"));
	}

	/** Base URL of the backend, without a trailing slash. */
	public static String getUrl() {
		return getProperty("api.url", "https://" + HOSTNAME);
	}

	public static String getAppVersion() {
		return VERSION_NAME;
	}

	/** Mail domain of the addresses the backend makes up for users. */
	public static String getAppEmailDomain() {
		return getProperty("app.email_domain", HOSTNAME);
	}

	/**
	 * A pool of n threads; on App Engine its threads are request threads, the only ones allowed.
	 */
	public static ExecutorService createFixedThreadPool(int n) {
		int size = Math.max(1, n);
		if (isServer()) {
			return Executors.newFixedThreadPool(size, ThreadManager.currentRequestThreadFactory());
		}
		return Executors.newFixedThreadPool(size);
	}
}
