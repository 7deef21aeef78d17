/*
 * Runs the install-referrer report worker's job. It rebuilds the attribution model from the
 * worker's JSON input, then either reports a success or logs an error event, depending on the
 * "referer" flag. It then posts the model through the attribution repository and maps that outcome
 * to the worker result. The install tracker is stored only after a successful post.
 */
package app.attribution

import app.install.AnalyticsTracker
import app.install.AttributionReporter
import androidx.work.ListenableWorker
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.analytics.tracker.Attribution
import com.quarera.services.attribution.InstallRefererReportWorker
import logging.Logger
import progress.Success
import json.JsonParser as JsonUtils

internal suspend fun InstallRefererReportWorker.reportInstallRefererAttribution(): ListenableWorker.Result {
    val json = inputData.getString("attributionModel")
    val attributionModel = json?.let { JsonUtils.fromJson(AttributionDomainModel::class.java, it) }
    // A missing "attributionModel" string, or a parse that yields null, throws
    // IllegalArgumentException here before anything is reported or posted.
    requireNotNull(attributionModel)

    val isReferer = inputData.getBoolean("referer", false)

    if (!isReferer) {
        AttributionReporter.`reportAttributionSuccess$default`(
            tracker,
            trackerHelper.info().market,
            Attribution(
                attributionModel.market,
                attributionModel.networkName,
                attributionModel.campaignName,
                attributionModel.tracker,
                attributionModel.trackerName,
                attributionModel.referrer
            ),
            null,
            attributionModel.referrer,
            0
        )
    } else {
        // The error branch needs an "errorMessage" input; without it requireNotNull throws before
        // the event is logged or the model is posted.
        val errorMessage = requireNotNull(inputData.getString("errorMessage"))
        val message = "Attribution failed: $errorMessage"
        (tracker as AnalyticsTracker).logEvent(
            "app_attribution_error",
            mapOf("message" to message)
        )
    }

    // The repository call runs on both branches, so the model is posted even after an error event
    // was logged.
    val result = attributionRepository.fetchAttribution(attributionModel)
    return if (result is Success<*>) {
        Logger.info("InstallRefererReportWorker: post attribution success")
        val value = attributionModel.referrer
        // A referer failure clears the stored install tracker value
        if (!isReferer) {
            keyValueStorage.put("install_tracker", value, String::class)
        } else {
            keyValueStorage.put("install_tracker", "", String::class)
        }
        ListenableWorker.Result.success()
    } else {
        Logger.log("InstallRefererReportWorker: post attribution failed", true)
        // Returning failure rather than retry means WorkManager does not rerun this work after a
        // failed post.
        ListenableWorker.Result.failure()
    }
}
