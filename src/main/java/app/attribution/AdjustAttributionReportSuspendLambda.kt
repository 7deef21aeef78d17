package app.attribution

import androidx.work.ListenableWorker
import app.install.AttributionReporter
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.analytics.tracker.Attribution
import com.quarera.services.attribution.adjust.AdjustAttributionInfo
import com.quarera.services.attribution.adjust.AdjustInstallReferReporterWorker
import logging.Logger
import progress.Success
import json.JsonParser as JsonUtils

// The Adjust report worker's body (was kind 3 of app.core.TaskSuspendLambda).
internal suspend fun AdjustInstallReferReporterWorker.reportAdjustInstallAttribution(): ListenableWorker.Result {
        val adjustInstallReferReporterWorker = this
        val attributionJson = adjustInstallReferReporterWorker.inputData.getString("attributionData")
        val attribution: AttributionDomainModel? = if (attributionJson != null) {
            JsonUtils.fromJson(AttributionDomainModel::class.java, attributionJson)
        } else {
            null
        }
        // A missing key or a null parse result throws IllegalArgumentException rather than
        // returning failure.
        requireNotNull(attribution)
        val attributionInfoJson = adjustInstallReferReporterWorker.inputData.getString("attributionInfoData")
        val attributionInfo: AdjustAttributionInfo? = if (attributionInfoJson != null) {
            JsonUtils.fromJson(AdjustAttributionInfo::class.java, attributionInfoJson)
        } else {
            null
        }
        requireNotNull(attributionInfo)
        val result = adjustInstallReferReporterWorker.attributionRepository.fetchAttribution(attribution)
        if (result is Success<*>) {
            Logger.info("AdjustInstallReferReporterWorker: post attribution success")
            // The tracker is stored only after the post succeeds, so a failed post leaves any
            // earlier value in place.
            adjustInstallReferReporterWorker.keyValueStorage.put("install_tracker", attributionInfo.tracker, String::class)
            AttributionReporter.`reportAttributionSuccess$default`(
                adjustInstallReferReporterWorker.tracker,
                adjustInstallReferReporterWorker.trackerHelper.info().market,
                Attribution(
                    attribution.market,
                    attribution.networkName,
                    attribution.campaignName,
                    attribution.tracker,
                    attribution.trackerName,
                    attribution.referrer
                ),
                mapOf(
                    "tracker" to attributionInfo.tracker,
                    "trackerName" to attributionInfo.trackerName,
                    "network" to attributionInfo.network,
                    "campaign" to attributionInfo.campaign,
                    "adgroup" to attributionInfo.adgroup,
                    "creative" to attributionInfo.creative,
                    "clickLabel" to attributionInfo.clickLabel,
                    "adid" to attributionInfo.adid,
                    "costType" to attributionInfo.costType,
                    "costAmount" to attributionInfo.costAmount,
                    "costCurrency" to attributionInfo.costCurrency
                ),
                null,
                8
            )
            // The worker result is returned to the caller.
            return ListenableWorker.Result.success()
        }
        Logger.log("AdjustInstallReferReporterWorker: post attribution failed", true)
        // failure() is not retry(), so WorkManager does not run this work again by itself.
        return ListenableWorker.Result.failure()
    }
