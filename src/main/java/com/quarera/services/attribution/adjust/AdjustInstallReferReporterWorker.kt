package com.quarera.services.attribution.adjust

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.attribution2.AttributionRepository
import app.attribution.reportAdjustInstallAttribution
import app.install.AttributionReporter
import app.install.InstallChecker
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.delay

class AdjustInstallReferReporterWorker(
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
        // The count starts at 1 for the first run. Three retries in a row cost two one-second
        // pauses and then become failure.
        var attempt = 1
        var result = block()
        while (result is ListenableWorker.Result.Retry && attempt < 3) {
            attempt++
            delay(1000L)
            result = block()
        }
        // Once the loop ends, a retry can only mean attempt reached 3. Success or failure passes
        // through unchanged.
        if (result is ListenableWorker.Result.Retry && attempt == 3) {
            return ListenableWorker.Result.failure()
        }
        return result
    }

    /**
     * WorkManager never receives a retry from this worker, because the wrapper converts it.
     */
    override suspend fun doWork(): ListenableWorker.Result = doWorkWithRetry { reportAdjustInstallAttribution() }
}
