package location

import android.content.Context
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success
import remote.source.CityResolver

/**
 * The device's location for the store step: [location] holds the lookup's outcome, Success of
 * (city name, position) once known, which StoreViewModel's locationObserver (ResultObserver) turns
 * into the stores around that city; StoreViewModel also measures each store's distance from it.
 */
class LocationTracker(private val context: Context, private val cityResolver: CityResolver) {

    val location = MutableLiveData<Outcome<Pair<String, GeoPosition>>>()

    /** Looks up the newest last known location of the platform's enabled providers, then its city. */
    fun requestLocation() {
        location.value = Progress(null)
        val manager = context.getSystemService(LocationManager::class.java)
        val last = try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        location.value = if (last == null) {
            ErrorFailure(IllegalStateException("no known location"), null, null)
        } else {
            Success(Pair(cityResolver.cityAt(last.latitude, last.longitude).orEmpty(), GeoPosition(last.latitude, last.longitude)))
        }
    }
}
