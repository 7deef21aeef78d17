package app.repository2

import app.store.model.StoreDomainModel
import kotlinx.coroutines.flow.Flow
import progress.Outcome

/**
 * One store by id, for the products of the order: the store step's saved store and the order
 * details' store sheet.
 */
interface UrlResolver {
    fun storeSearch(storeId: String, capabilities: List<*>): Flow<Outcome<StoreDomainModel>>
}
