/*
 * Rescans memories only when there is media newer than the last recorded scan. It holds the
 * dispatcher mutex, so calls run one at a time.
 */
package app.zalnedor

import android.support.v4.media.session.a_2
import app.database.MemoryScanEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import logging.ErrorLogger

suspend fun MemoryCollector.resolveCoroutine(scope: CoroutineScope) {
    dispatcher.withLock {
        runCatching {
            val latest = a_2.X(this.context)
            val lastScan = memoriesDao.getLastScan()
            // Rescan only when there is media newer than the last recorded scan
            if ((lastScan == null) || (latest > lastScan.lastMediaDate)) {
                loading.value = true
                queryMemories()
                // Written only after queryMemories returns, so a failed scan is retried on the
                // next call.
                memoriesDao.writeBatch(MemoryScanEntity(0, latest))
            }
        }.exceptionOrNull()?.let { ErrorLogger.report(true, it) }
        // Reached even after a failure, which runCatching has already reported.
        loading.value = false
    }
}
