/*
 * Saves a batch of domains by turning each into an id and variant-id key and handing the keys to a
 * Room transaction, returning Success, or a failure Outcome when anything throws.
 */
package domain.sync

import app.cart3.ProductVariantKey
import errors.DataSourceChecker
import feature.DomainBatch
import app.catalog2.SwitchingLambda
import outcome.Outcome
import outcome.Success
import app.ui.compose.RoomTransactionRunner
import app.cart.store.FeatureDao

class DomainRepository(private val dao: FeatureDao) {
fun saveDomains(domains: DomainBatch): Outcome {
return try {
val indexDomains = domains.domains.map {
ProductVariantKey(it.id, it.variant.id)
}

RoomTransactionRunner.run(dao.database, false, true, SwitchingLambda(5, dao, indexDomains))
Success
} catch (e: Throwable) {
DataSourceChecker.failure("safeExecute: ", e.message, true, e)
}
}
}
