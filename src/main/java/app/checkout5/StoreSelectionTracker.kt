/*
 * Turns store-selection user actions into analytics events. The kind field chooses the event name
 * and how the single argument is cast and placed in the parameter map. The handler is cast to
 * AnalyticsTracker before each logEvent call. Only the store-tap branch also calls
 * AttributionReporter.reportStatus with "StoreRecap", and it does so after logging.
 */
package app.checkout5

import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.store.model.AvailableStoreDomainModel
import geo.model.LocationDomainModel

/**
 * At run time the handler must also be an AnalyticsTracker; otherwise every branch throws
 * ClassCastException at its cast.
 */
class StoreSelectionTracker(
    val handler: AttributionReporter,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val location = p1 as LocationDomainModel
                (handler as AnalyticsTracker).logEvent(
                    "ui_storeSelection_locationTapped",
                    mapOf("location" to location)
                )
            }
            1 -> {
                val text = p1 as String
                (handler as AnalyticsTracker).logEvent(
                    "ui_storeSelection_searchTextChanged",
                    mapOf("text" to text)
                )
            }
            2 -> {
                val locations = p1 as List<LocationDomainModel>
                (handler as AnalyticsTracker).logEvent(
                    "ui_storeSelection_locationsDataDisplayed",
                    mapOf("locations" to locations)
                )
            }
            3 -> {
                val stores = p1 as List<AvailableStoreDomainModel>
                (handler as AnalyticsTracker).logEvent(
                    "ui_storeSelection_storesDataDisplayed",
                    mapOf("stores" to stores)
                )
            }
            else -> {
                // Kinds 4 and above, as well as negative kinds, expect a Pair of a store and a
                // Boolean. Any other content fails on the casts below.
                val pair = p1 as Pair<*, *>
                val store = pair.first as AvailableStoreDomainModel
                val hasLocation = pair.second as Boolean
                val storeId = store.storeId
                val withGeolocation = hasLocation
                (handler as AnalyticsTracker).logEvent(
                    "ui_storeSelection_storeTapped",
                    mapOf(
                        "storeId" to storeId,
                        "withGeolocation" to withGeolocation,
                    )
                )
                // Runs only after logEvent returns normally. If logging throws, the status is
                // never reported.
                AttributionReporter.reportStatus(handler, "StoreRecap")
            }
        }
    }
}
