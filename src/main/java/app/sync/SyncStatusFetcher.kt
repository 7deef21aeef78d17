/*
 * Loads sync data from the repository and converts it with toResource on every fetchStatus call.
 */
package app.sync

import app.repository.SyncRepository
import app.ui.support2.toResource

class SyncStatusFetcher(
    private val repository: SyncRepository,
) : SyncStatusSource {
    override suspend fun fetchStatus(): Resource =
        repository.load().toResource()
}
