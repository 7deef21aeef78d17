package app.prefetch

import progress.Outcome

/** Prefetched data kept for the next load (the feature list FeatureViewModel reads before the remote one). */
interface PrefetchSource {

    /** The data saved last, as a Success (null data when nothing was saved yet). */
    suspend fun load(): Outcome<Any?>

    suspend fun save(data: Any)
}
