package remote.source

import android.content.Context
import android.location.Geocoder

/**
 * Names the city at a point for the store step (StoreViewModel, LocationTracker), as the
 * platform's geocoder answers; null when it has no answer.
 */
class CityResolver(context: Context) {
    val geocoder = Geocoder(context)

    fun cityAt(latitude: Double, longitude: Double): String? =
        runCatching { geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.locality }.getOrNull()
}
