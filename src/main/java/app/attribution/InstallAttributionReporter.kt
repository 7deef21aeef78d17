/*
 * Turns install-referrer outcomes into AttributionDomainModel reports for a background worker. The
 * report methods split the referrer on & and match parameters to fill the network and campaign
 * fields. They then go through reportAttribution or reportFailure, which stamp market Google and
 * call enqueueReport. That serializes the model with Moshi and schedules one network-constrained
 * InstallRefererReportWorker job under a single unique name. setupAdjust in the companion instead
 * attaches AdjustTracker's attribution listener when its settings lack the install_tracker key.
 */
package app.attribution

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import attribution.AdjustTracker
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.attribution.InstallRefererReportWorker
import com.squareup.moshi.Moshi
import keyvaluestorage.KeyValueStorage
import timber.log.Timber
import java.util.regex.Pattern

class InstallAttributionReporter(
        context: Context,
        val prefs: KeyValueStorage,
        private val config: AdjustTracker
) {
    private val workManager = WorkManager.getInstance(context)
    private val constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED)

    fun reportFailure(errorMessage: String) {
        // Does nothing once prefs holds the install_tracker key.
        val alreadyRegistered = prefs.contains(AFF_TRACKER)
        if (!alreadyRegistered) {
            Timber.d("InstallReferrer: !alreadyRegistered")
            val model = AttributionDomainModel(networkName = "No Referrer", trackerName = "No Referrer", referrer = "")
            Timber.d("reportInstall attribution failed: $model")
            model.market = "Google"
            // true with the message marks a failure report; reportAttribution passes false and an
            // empty message instead.
            enqueueReport(model, true, errorMessage)
        }
    }


    fun reportUniversalApp(referer: String) {
        val params = referer.split("&")
        var network: String? = "Search"
        var campaign: String? = null

        params.forEach { p ->
            val patternNetwork = Pattern.compile("network=(.*?)")
            val patternCampId = Pattern.compile("campaignid=(.*?)")

            when {
                // matches() must cover the whole parameter, so any parameter starting with
                // network= qualifies, whatever follows it.
                patternNetwork.matcher(p).matches() -> {
                    val networkCode = p.replace("network=", "")
                    // Only d, g and s change the network; any other code keeps the current value,
                    // which starts as Search.
                    network = when {
                        networkCode.isNotEmpty() && networkCode == "d" -> "Display"
                        networkCode.isNotEmpty() && networkCode == "g" -> "Search"
                        networkCode.isNotEmpty() && networkCode == "s" -> "YouTube"
                        else -> network
                    }
                }
                patternCampId.matcher(p).matches() -> campaign = p.replace("campaignid=", "")
            }
        }
        // Example: gclid=x&network=s&campaignid=42 gives campaign YouTube (42) and tracker Google
        // Universal App Campaigns::YouTube::42. With no campaignid the template prints null, as in
        // Search (null).
        reportAttribution(AttributionDomainModel(networkName = "Google Universal App Campaigns", campaignName = "$network ($campaign)", trackerName = "Google Universal App Campaigns::$network::$campaign", referrer = referer))
    }

    fun reportPelreDor(referer: String) {
        val params = referer.split("&")
        var campaign: String? = null

        params.forEach { p ->
            val patternNetwork = Pattern.compile("utm_campaign=(.*?)")
            when {
                patternNetwork.matcher(p).matches() -> campaign = p.replace("utm_campaign=", "")
            }
        }
        // Without utm_campaign, campaignName is null and the tracker name ends in ::null.
        reportAttribution(AttributionDomainModel(networkName = "PelreDor", campaignName = campaign, trackerName = "PelreDor::$campaign", referrer = referer))
    }

    fun reportOrganic(referer: String) {
        val params = referer.split("&")
        var campaign: String? = null

        params.forEach { p ->
            val patternNetwork = Pattern.compile("utm_term=(.*?)")
            when {
                patternNetwork.matcher(p).matches() -> campaign = p.replace("utm_term=", "")
            }
        }
        reportAttribution(AttributionDomainModel(networkName = "Google Organic Search", campaignName = campaign, trackerName = "Google Organic Search::$campaign", referrer = referer))
    }

    fun reportAttribution(attributionDomainModel: AttributionDomainModel) {
        Timber.d("reportInstall attribution: $attributionDomainModel")
        attributionDomainModel.market = "Google"
        enqueueReport(attributionDomainModel, false, "")
    }


    private fun enqueueReport(attributionDomainModel: AttributionDomainModel?, referer: Boolean, errorMessage: String) {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(AttributionDomainModel::class.java)

        // If serialization throws, the job is still enqueued with a null attributionModel.
        val jsonModel = kotlin.runCatching {
            adapter.toJson(attributionDomainModel)
        }.getOrNull()
        val inputData = workDataOf(
                "attributionModel" to jsonModel,
                "errorMessage" to errorMessage,
                "referer" to referer)

        val work = OneTimeWorkRequestBuilder<InstallRefererReportWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag("InstallReportWorker")
                .build()
        // With KEEP, a request made while a job of this name is unfinished is dropped rather than
        // queued.
        workManager.beginUniqueWork(URL, ExistingWorkPolicy.KEEP, work).enqueue()
    }

    companion object {
        internal fun setupAdjust(installAttributionReporter: InstallAttributionReporter) {
            val apiConfig = installAttributionReporter.config
            // Checks AdjustTracker's settings rather than prefs; a null config registers nothing.
            val affTracker = !apiConfig.settings.contains(AFF_TRACKER)
            if (affTracker) {
                apiConfig.config?.setOnAttributionChangedListener { attribution ->
                    apiConfig.onAttributionChanged(attribution)
                }
            }
        }

        /**
         * Serves as the unique work name.
         */
        internal const val URL = "InstallRefererReportWorker"
        internal const val AFF_TRACKER = "install_tracker"
    }

}
