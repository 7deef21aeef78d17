package app.prefetch

import progress.Outcome
import progress.Success

/** Keeps the prefetched data in memory for the life of the process. */
class PrefetchStore : PrefetchSource {
    @Volatile
    private var data: Any? = null

    override suspend fun load(): Outcome<Any?> = Success(data)

    override suspend fun save(data: Any) {
        this.data = data
    }
}
