package app.install

import analytics.LogEntry
import app.firebase.RefreshController
import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger2
import progress.ErrorFailure

/**
 * The analytics log queue. Entries are stored through [repository] and sent by [upload]; while
 * collection is disabled nothing is stored or sent.
 */
class LogScope(
    private val refreshController: RefreshController,
    val repository: AppRepository,
    val scope: CoroutineScope,
) {
    /** Set by [AnalyticsTracker.enableCollection]. */
    val isCollectionEnabled = MutableStateFlow(false)

    /** When the last upload succeeded, in ms; 0 before the first one. */
    val lastUploadTime = MutableStateFlow(0L)

    suspend fun enqueue(entry: LogEntry) {
        if (!isCollectionEnabled.value) return
        repository.saveLog(entry)
    }

    /** Only a successful upload advances [lastUploadTime]; a failure is logged. */
    fun upload() {
        if (!isCollectionEnabled.value) return
        scope.launch(Dispatchers.IO) {
            val outcome = repository.uploadLogs()
            if (outcome is ErrorFailure<*>) {
                Logger2.exception("log upload failed: ${outcome.throwable.message}", true)
            } else {
                lastUploadTime.value = System.currentTimeMillis()
            }
        }
    }
}
