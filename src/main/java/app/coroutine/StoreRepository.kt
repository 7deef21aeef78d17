package app.coroutine

import app.store.model.StoreDomainModel
import app.store.model.StoreList
import progress.Outcome

/**
 * The store repository: one store by id and the stores around a point, for the products of the
 * order (comma separated).
 */
interface StoreRepository {
    suspend fun requestPair(storeId: String, products: String): Outcome<StoreDomainModel>

    suspend fun requestTriple(latitude: String, longitude: String, products: String): Outcome<StoreList>
}
