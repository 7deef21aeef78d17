/*
 * Holds the store selection state and builds it from saved recent store ids, availability lists
 * around a point and the device's last known location. Each producer writes a state object to
 * uiState, which readers observe through the read-only publicState. resolveSelectedStore restores
 * the last store, and selectCity hands loading to CityStoresLoader. Both convert raw store models
 * with toStoreItem, which also derives the current opening-hours entry and the distance in miles.
 * The location observer is removed when the view model is cleared.
 */
package app.checkout.ui2

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository2.ItemsProvider
import app.repository2.ListSource
import app.repository2.LocalStoreHolder
import app.repository2.LocalStore
import app.repository2.UrlResolver
import app.store.model.AvailableStoreDomainModel
import app.store.model.StoreList
import app.store.model.StoreDomainModel as StoreModel
import geo.model.LocationDomainModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.store.model.isOnlineProduct
import location.LocationTracker
import remote.source.CityResolver
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StoreViewModel(
    val availabilityApi: ListSource,
    val storeSearchApi: UrlResolver,
    val preferences: LocalStore,
    val locationSource: ItemsProvider,
    val cityResolver: CityResolver,
    val locationState: LocationTracker,
) : ViewModel() {

    /**
     * Typed Any so that any of the state objects, such as LoadingState, StoresError or a
     * Selection, can be published.
     */
    val uiState = MutableStateFlow<Any>(LoadingState)
    val publicState = uiState.asStateFlow()

    val cityQuery = MutableStateFlow("")
    val cityName = MutableStateFlow("")
    val searchQuery = MutableStateFlow("")

    /**
     * The same instance is passed to removeObserver in onCleared.
     */
    val locationObserver = ResultObserver(this)

    init {
        // DelayedActionLambda kind 0 (out of the build) is launched here: it collects the search
        // query debounced by 300 ms into MultiStateSuspendLambda kind 21, which is in no file.
        // Logger2.launch(this, DelayedActionLambda(this, null, 0))
    }

    /** Restores the most recently used store together with up to three nearby alternatives. */
    suspend fun resolveSelectedStore() {
        uiState.value = LoadingState
        val gps = locationSource.fetchItems() as List<String>
        // The stored value may be a single id or a comma-separated list, and only the first
        // non-empty entry is used. For example, ",12,34" gives "12", while "" gives null and skips
        // the search.
        val savedId = (preferences as LocalStoreHolder).resource
            .get<String>("recent_stores", null, String::class)
            ?.let {
                when {
                    it.contains(",") -> it.split(",").firstOrNull { s -> s.isNotEmpty() }
                    it.isEmpty() -> null
                    else -> it
                }
            }

        val selected = if (savedId == null) {
            null
        } else {
            // Only the first emission of the search flow is awaited, and first() throws if the
            // flow completes without emitting.
            val fetched = storeSearchApi.storeSearch(savedId, gps).first()
            (fetched.unwrap() as StoreModel?)
                ?.let { toStoreItem(it, gps) }
                ?.takeIf { it.isAvailable }
        }

        // A saved store with a note of exactly 1.0 is shown alone. Otherwise up to three available
        // stores near it with that note, excluding itself, are added in the order the API returns
        // them.
        val selection: Selection = when {
            selected == null -> NoSelection
            selected.note == 1.0 -> RecentStores(selected, emptyList())
            else -> {
                val nearbyResult = availabilityApi.fetchItems(
                    selected.latitude.toString(),
                    selected.longitude.toString(),
                    gps,
                )
                val nearby = (nearbyResult.unwrap() as StoreList?)?.stores
                    ?.map { toStoreItem(it, gps) }
                    ?.filter { it.isAvailable && it.storeId != selected.storeId && it.note == 1.0 }
                    ?.take(3)
                    ?: emptyList()
                RecentStores(selected, nearby)
            }
        }
        uiState.value = selection
    }

    fun selectCity(city: LocationDomainModel, showAll: Boolean) {
        cityName.value = city.name
        uiState.value = StoresLoadingState
        // uiState switches to StoresLoadingState before the launch, and the load is cancelled
        // together with viewModelScope.
        viewModelScope.launch { CityStoresLoader(this@StoreViewModel, city, showAll).load() }
    }

    fun toStoreItem(
        store: StoreModel,
        gps: List<String>,
    ): AvailableStoreDomainModel {
        val storeId = store.id
        val coords = store.coordinates
        val streetAddress = store.address.streetAddress
        val stateCode = store.address.stateCode
        val zipCode = store.address.zipCode
        val city = store.address.city
        val isOnline = store.isOnlineProduct(gps)
        // Holds the entries of gps that are not among the store's products. For example, gps ["a",
        // "b"] with products ["a"] gives ["b"].
        val capabilities = gps.filter { it !in store.capabilities.products }.toList()
        val estimatedPickupTime = store.estimatedPickupTime
        val brand = store.brand
        val name = store.name
        val latitude = coords.latitude
        val longitude = coords.longitude
        val timeZone = store.timeZone
        val openingHours = store.openingHours

        // First opening-hours entry covering the store's current time; an unparsable entry ends the search.
        val currentHours = run findHours@{
            // All four inputs must be present, or currentHours is null. The reference time is
            // estimatedPickupTime in the store's time zone, not the current clock.
            if (openingHours != null && openingHours.isNotEmpty() && estimatedPickupTime != null && timeZone != null) {
                val now = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply { time = Date(estimatedPickupTime) }
                openingHours.map { oh ->
                    val open = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                        .apply { this.timeZone = TimeZone.getTimeZone(timeZone) }
                        .parse("${oh.day}T${oh.openTime}", ParsePosition(0))
                        ?.let { Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply { time = it } }
                    val close = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                        .apply { this.timeZone = TimeZone.getTimeZone(timeZone) }
                        .parse("${oh.day}T${oh.closeTime}", ParsePosition(0))
                        ?.let { Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply { time = it } }
                    // This returns null from the run block, so currentHours is null even when a
                    // later entry would have matched.
                    if (open == null || close == null) return@findHours null
                    // A close time earlier than the open time is on the next day.
                    if (close < open) close.add(Calendar.DAY_OF_YEAR, 1)
                    // An entry matches when the pickup falls on the opening day or before the
                    // opening, and no later than closing. For example, with 09:00–17:00 on the
                    // pickup day, 08:00 and 12:00 match, but 18:00 does not.
                    if ((open[Calendar.YEAR] == now[Calendar.YEAR] && open[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR] || now < open) && now <= close) {
                        return@findHours oh
                    }
                }
            }
            null
        }

        // This is null while no location is known. distanceTo returns metres, and dividing by
        // 1609.34 gives miles, so 3218.68 m becomes 2.0.
        val distanceMiles = locationState.location.value
            ?.unwrap()?.second?.let { origin ->
                val from = Location(null as String?)
                from.latitude = origin.latitude
                from.longitude = origin.longitude
                val to = Location(null as String?)
                to.latitude = coords.latitude
                to.longitude = coords.longitude
                from.distanceTo(to) / 1609.34
            }

        return AvailableStoreDomainModel(
            storeId,
            streetAddress,
            city,
            stateCode,
            zipCode,
            isOnline,
            capabilities,
            estimatedPickupTime,
            brand,
            name,
            latitude,
            longitude,
            timeZone,
            currentHours,
            distanceMiles,
            store.note,
        )
    }

    override fun onCleared() {
        // The observer is removed before the base ViewModel cleanup, so no location updates reach
        // this cleared instance.
        locationState.location.removeObserver(locationObserver)
        super.onCleared()
    }
}
