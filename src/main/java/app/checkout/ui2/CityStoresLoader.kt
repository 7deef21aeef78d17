/*
 * Fetches the stores around a city for the device's GPS list and converts each one with
 * StoreViewModel.toStoreItem. It then splits them by availability and writes exactly one state to
 * the view model's uiState: an error, an empty state or the selection.
 */
package app.checkout.ui2

import app.store.model.StoreList
import geo.model.LocationDomainModel
import progress.ErrorFailure

/** Loads the stores around [city] and publishes them, recommended store first. */
class CityStoresLoader(
    private val viewModel: StoreViewModel,
    private val city: LocationDomainModel,
    private val showAll: Boolean,
) {
    suspend fun load() {
        val vm = viewModel
        val gps = vm.locationSource.fetchItems() as List<String>
        val result = vm.availabilityApi.fetchItems(city.coordinates.latitude.toString(), city.coordinates.longitude.toString(), gps)
        if (result is ErrorFailure<*>) {
            vm.uiState.value = StoresError
            return
        }
        val response = result.unwrap() as StoreList?
        val allStores = response?.stores?.map { viewModel.toStoreItem(it, gps) } ?: emptyList()
        val (available, upcoming) = allStores.partition { it.isAvailable }
        if (available.isEmpty() && upcoming.isEmpty()) {
            vm.uiState.value = NoStoresState
            return
        }
        val recommended = available.indexOfFirst { it.note == 1.0 }
        // Index 0 needs no move, and -1 means no store has a note of exactly 1.0. For example,
        // index 2 in [A, B, C] gives [C, A, B], built on a copy of the list.
        val sorted = if (recommended > 0) {
            available.toMutableList().also { it.add(0, it.removeAt(recommended)) }
        } else {
            available
        }
        vm.uiState.value = StoreSelection(showAll, sorted, upcoming)
    }
}
