/*
 * Declares a generic single-result callback interface and a check that Google Play services report
 * SUCCESS for the application context.
 */
package com.quarera.pixel.tools;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quarera.pixel.Quarera;

public final class Utils {
	public interface Callback<E> {
		void onResult(E result);
	}

	public static boolean isGooglePlayServiceAvailable() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Quarera.getAppContext()) == ConnectionResult.SUCCESS;
	}
}
