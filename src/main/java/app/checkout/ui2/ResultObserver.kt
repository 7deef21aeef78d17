package app.checkout.ui2

import androidx.lifecycle.Observer
import geo.model.Coordinates
import geo.model.LocationDomainModel
import location.GeoPosition
import location.LocationTracker
import progress.CartListLoading
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success

/**
 * Watches one location lookup. It unregisters itself from the tracker's location on Success, ErrorFailure
 * and CartListLoading, and stays registered only while Progress arrives.
 */
class ResultObserver(
    val viewModel: StoreViewModel,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A value that is not an Outcome makes this cast throw.
        val outcome = value as Outcome<*>
        val uiState = viewModel.uiState
        val locationState = viewModel.locationState
        when (outcome) {
            is Success -> {
                // A null payload skips selectCity, but the observer is still removed.
                val cityAndLocation = outcome.unwrap() as Pair<*, *>?
                if (cityAndLocation != null) {
                    // The pair must hold a String city and a GeoPosition, otherwise the casts throw.
                    val city = cityAndLocation.first as String
                    val coordinate = cityAndLocation.second as GeoPosition
                    viewModel.selectCity(
                        LocationDomainModel(
                            city,
                            Coordinates(coordinate.latitude, coordinate.longitude)
                        ), true
                    )
                }
                locationState.location.removeObserver(this)
            }
            is ErrorFailure -> {
                uiState.value = StoresError
                locationState.location.removeObserver(this)
            }
            is Progress -> {
                // Still loading: keep observing.
                uiState.value = StoresLoadingState
            }
            is CartListLoading -> {
                locationState.location.removeObserver(this)
            }
        }
    }
}
