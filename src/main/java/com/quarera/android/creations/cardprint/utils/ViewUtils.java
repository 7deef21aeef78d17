/*
 * Hands out view ids from 1 up to 0x00FFFFFF, wrapping back to 1, without locks.
 */
package com.quarera.android.creations.cardprint.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
	private static final AtomicInteger nextGenerator = new AtomicInteger(1);

	public static int generateViewId() {

		for (;;) {
			int result = nextGenerator.get();
			// keep generated IDs within 0x00FFFFFF
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.
			// If another thread moved the counter first, the loop retries, so each call gets its
			// own value.
			if (nextGenerator.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
