/*
 * Runs as a WorkManager coroutine worker whose work is one call to reportInstallRefererAttribution
 * inside a bounded in-process retry loop. Because of that loop, doWork never hands a Retry result
 * back to WorkManager: it returns success, failure, or a failure converted from the third Retry.
 */
package com.quarera.services.attribution

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.attribution.reportInstallRefererAttribution
import app.attribution2.AttributionRepository
import app.install.AttributionReporter
import app.install.InstallChecker
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.delay
import logging.Logger

class InstallRefererReportWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    val attributionRepository: AttributionRepository,
    val keyValueStorage: KeyValueStorage,
    val tracker: AttributionReporter,
    val trackerHelper: InstallChecker
) : CoroutineWorker(appContext, workerParams) {

    // Runs the block at most three times, pausing one second before each rerun while it asks for a retry;
    // a retry on the last run becomes a failure.
    suspend fun doWorkWithRetry(block: suspend () -> ListenableWorker.Result): ListenableWorker.Result {
        var attempt = 1
        var result = block()
        while (result is ListenableWorker.Result.Retry && attempt < 3) {
            attempt++
            delay(1000L)
            result = block()
        }
        // Trace: Retry, Retry, Success ends with attempt 3 and returns success. Three Retry
        // results end with attempt 3 after two one-second pauses and return failure.
        if (result is ListenableWorker.Result.Retry && attempt == 3) {
            return ListenableWorker.Result.failure()
        }
        return result
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // Logged once per doWork, not once per attempt.
        Logger.log("InstallReferrerWorker: starts")
        return doWorkWithRetry {
            reportInstallRefererAttribution()
        }
    }
}
