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
        val str = adjustInstallReferReporterWorker.inputData.getString("attributionData")
        val valueOf: AttributionDomainModel? = if (str != null) {
            JsonUtils.fromJson(AttributionDomainModel::class.java, str)
        } else {
            null
        }
        // A missing key or a null parse result throws IllegalArgumentException rather than
        // returning failure.
        requireNotNull(valueOf)
        val str2 = adjustInstallReferReporterWorker.inputData.getString("attributionInfoData")
        val valueOf3: AdjustAttributionInfo? = if (str2 != null) {
            JsonUtils.fromJson(AdjustAttributionInfo::class.java, str2)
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
            // The worker result is returned to the caller.
            return ListenableWorker.Result.success()
        }
        Logger.log("AdjustInstallReferReporterWorker: post attribution failed", true)
        // failure() is not retry(), so WorkManager does not run this work again by itself.
        return ListenableWorker.Result.failure()
    }
