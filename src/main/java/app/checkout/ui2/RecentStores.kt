package app.checkout.ui2

import app.store.model.AvailableStoreModel

/**
 * lastPickupStore may be null, while alsoNearbyStores is always a list that may be empty.
 */
data class RecentStores(
    val lastPickupStore: AvailableStoreModel?,
    val alsoNearbyStores: List<AvailableStoreModel>,
) : StoreSection()
