package app.repository2

import app.store.model.StoreList
import progress.Outcome

/**
 * The stores around a point (the store step's nearby lookup), for the products of the order.
 */
interface ListSource {
    suspend fun fetchItems(latitude: String, longitude: String, products: List<*>): Outcome<StoreList>
}
