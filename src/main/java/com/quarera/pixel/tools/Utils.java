package com.quarera.pixel.tools;

import com.google.android.gms.common.d_2;
import com.quarera.pixel.Quarera;

public final class Utils {
	/**
	 * Receives a single result of type E.
	 */
	public interface Callback<E> {
		void onResult(E result);
	}

	public static boolean isGooglePlayServiceAvailable() {
		// 0 means the services are available
		return d_2.a().c(Quarera.getAppContext()) == 0;
	}
}
