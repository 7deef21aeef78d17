package com.quarera.services.attribution.adjust

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.attribution2.AttributionRepository
import app.install.AttributionReporter
import app.install.InstallChecker
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.analytics.tracker.Attribution
import json.JsonParser
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.delay
import logging.Logger
import progress.Success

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
    override suspend fun doWork(): ListenableWorker.Result = doWorkWithRetry { reportInstallAttribution() }

    /** Posts the Adjust attribution the listener queued; once the server has it, stores its tracker and logs the success. */
    suspend fun reportInstallAttribution(): ListenableWorker.Result {
        val adjustInstallReferReporterWorker = this
        val str = adjustInstallReferReporterWorker.inputData.getString("attributionData")
        val valueOf: AttributionDomainModel? = if (str != null) {
            JsonParser.fromJson(AttributionDomainModel::class.java, str)
        } else {
            null
        }
        // A missing key or a null parse result throws IllegalArgumentException rather than
        // returning failure.
        requireNotNull(valueOf)
        val str2 = adjustInstallReferReporterWorker.inputData.getString("attributionInfoData")
        val valueOf3: AdjustAttributionInfo? = if (str2 != null) {
            JsonParser.fromJson(AdjustAttributionInfo::class.java, str2)
        } else {
            null
        }
        requireNotNull(valueOf3)
        val result2 = adjustInstallReferReporterWorker.attributionRepository.fetchAttribution(valueOf)
        if (result2 is Success<*>) {
            Logger.info("AdjustInstallReferReporterWorker: post attribution success")
            // The tracker is stored only after the post succeeds, so a failed post leaves any
            // earlier value in place.
            adjustInstallReferReporterWorker.keyValueStorage.put("install_tracker", valueOf3.tracker, String::class)
            AttributionReporter.`reportAttributionSuccess$default`(
                adjustInstallReferReporterWorker.tracker,
                adjustInstallReferReporterWorker.trackerHelper.info().market,
                Attribution(
                    valueOf.market,
                    valueOf.networkName,
                    valueOf.campaignName,
                    valueOf.tracker,
                    valueOf.trackerName,
                    valueOf.referrer
                ),
                mapOf(
                    "tracker" to valueOf3.tracker,
                    "trackerName" to valueOf3.trackerName,
                    "network" to valueOf3.network,
                    "campaign" to valueOf3.campaign,
                    "adgroup" to valueOf3.adgroup,
                    "creative" to valueOf3.creative,
                    "clickLabel" to valueOf3.clickLabel,
                    "adid" to valueOf3.adid,
                    "costType" to valueOf3.costType,
                    "costAmount" to valueOf3.costAmount,
                    "costCurrency" to valueOf3.costCurrency
                ),
                null,
                8
            )
            // The worker result goes back to doWorkWithRetry.
            return ListenableWorker.Result.success()
        }
        Logger.log("AdjustInstallReferReporterWorker: post attribution failed", true)
        // failure() is not retry(), so WorkManager does not run this work again by itself.
        return ListenableWorker.Result.failure()
    }
}
