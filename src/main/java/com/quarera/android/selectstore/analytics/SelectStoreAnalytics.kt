/*
 * Sends store-selection analytics: each track method wraps its arguments in an AnalyticEvent, or
 * one of its subclasses, under a fixed event name and hands it to the inherited push. Most events
 * carry one string value. StoreUnavailableEvent and UserPositionEvent carry several fields, kept
 * as private properties of the event object.
 */
package com.quarera.android.selectstore.analytics

import android.location.Location

import com.quarera.android.selectstore.StoreManager
import com.quarera.common.datamodel.PrintStore
import com.quarera.pixel.analytics.AnalyticEvent
import com.quarera.pixel.analytics.AnalyticsManager

object SelectStoreAnalytics : AnalyticsManager() {

    fun trackCheckoutEnteredInStoreNotInFile(storeId: String)
    {
        push(AnalyticEvent("CheckoutEnteredInStoreNotInFile", storeId))
    }

    fun trackLocationSearch(address: String) {
        push(AnalyticEvent("SelectStoreLocationSearch", address))
    }

    fun trackLocationSearchError(message: String) {
        push(AnalyticEvent("SelectStoreLocationSearchError", message))
    }

    fun trackOrderPlacedInStoreNotInFile(storeId: String)
    {
        push(AnalyticEvent("OrderPlacedInStoreNotInFile", storeId))
    }

    /**
     * The whole PrintStore goes into the event rather than a single id.
     */
    fun trackStoreChosen(printStore: PrintStore) {
        push(
            SkillStoreEvent(
                "MapStoreChosen",
                printStore
            )
        )
    }

    fun trackStoreLoadingFinished(isAvailable: Boolean) {
        // The flag becomes a word, so false is sent as "unavailable".
        push(
            AnalyticEvent(
                "StoreLoadingFinished",
                if (isAvailable) "available" else "unavailable"
            )
        )
    }

    fun trackStoreLoadingStarted() {
        push(AnalyticEvent("StoreLoadingStarted"))
    }

    /**
     * Besides the name "store_unavailable", the event holds the store id, reason and origin, and
     * optional details that default to null.
     */
    class StoreUnavailableEvent(private val store_id: String,
                                private val reason: String,
                                private val origin: String,
                                private val details: String? = null) : AnalyticEvent("store_unavailable")

    fun trackStoreUnavailable(storeId: String, reason: String, origin: String, details: String? = null) {
        push(StoreUnavailableEvent(storeId, reason, origin, details))
    }

    fun trackStoresProductsAbility() {
       // The value is "true" when StoreManager.storesProductsUnavailable is null or empty and
       // "false" otherwise, so a null list reports "true".
       push(
           AnalyticEvent(
               "StoresProductsUnavailableEmpty",
               (StoreManager.storesProductsUnavailable?.isEmpty() ?: true).toString()
           )
       )
    }


    /**
     * The user's position when stores are listed; both coordinates are null without a location.
     */
    class UserPositionEvent(location: Location?) : AnalyticEvent("UserPosition") {
        private val latitude: Double? = location?.latitude
        private val longitude: Double? = location?.longitude
    }

   fun trackUserPosition(location: Location?)
    {
        push(UserPositionEvent(location))
    }

}
