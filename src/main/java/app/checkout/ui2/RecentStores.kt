/*
 * Holds the last pickup store plus nearby alternatives.
 */
package app.checkout.ui2

import app.store.model.AvailableStoreDomainModel

data class RecentStores(
    val lastPickupStore: AvailableStoreDomainModel?,
    val alsoNearbyStores: List<AvailableStoreDomainModel>,
) : StoreSection()
