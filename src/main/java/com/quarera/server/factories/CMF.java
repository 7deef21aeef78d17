/*
 * Cache get and put calls keyed by a CACHE and a string; both getters always return null and both
 * putters store nothing.
 */
package com.quarera.server.factories;

public class CMF {
	public static <T> T getPersistent(CACHE cache, String key) {
		return null;
	}

	public static <T> void putPersistent(CACHE cache, String cacheKey,
			Object value) {
	}

	public static void put(CACHE cache, String key,
			Object value) {
	}

	public static <T> T get(CACHE cache, String cacheKey) {
		return null;
	}
}
