/*
 * Runs once Adjust hands back the device id for an install attribution. It copies the attribution
 * and that id into an AdjustAttributionInfo and serializes both it and the domain model to JSON
 * with Moshi. It packs the two JSON strings into WorkManager input data and enqueues
 * AdjustInstallReferReporterWorker as unique work. Last, it sets the flag that lets
 * AdjustTracker.trackEvent send events. AdjustTracker.onAttributionChanged builds the listener,
 * and its owner supplies the constraints, the application and the settings store.
 */
package attribution

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAdidReadListener
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.attribution.adjust.AdjustAttributionInfo
import com.quarera.services.attribution.adjust.AdjustInstallReferReporterWorker
import com.squareup.moshi.Moshi

/**
 * The attribution and model are fixed at construction, so each listener reports exactly the
 * attribution it was created for.
 */
class AdjustAttributionListener constructor(
    val adjustAttribution: AdjustAttribution,
    val owner: AdjustTracker,
    val attributionModel: AttributionDomainModel
) : OnAdidReadListener {

    override fun onAdidRead(adid: String) {
        // adid is available now.

        val attributionData = adjustAttribution.run {
            // Nullable string fields become empty strings, and tracker is filled from trackerToken
            // just like trackerToken itself; costAmount goes through a string template rather than
            // orEmpty.
            AdjustAttributionInfo(
                tracker = trackerToken.orEmpty(),
                trackerName = trackerName.orEmpty(),
                trackerToken = trackerToken.orEmpty(),
                network = network.orEmpty(),
                campaign = campaign.orEmpty(),
                adgroup = adgroup.orEmpty(),
                creative = creative.orEmpty(),
                clickLabel = clickLabel.orEmpty(),
                adid = adid,
                costType = costType.orEmpty(),
                costAmount = "$costAmount",
                costCurrency = costCurrency.orEmpty()
            )
        }

        // a value that fails to serialize is passed on as null
        val modelAdapter = Moshi.Builder().build().adapter(AttributionDomainModel::class.java)
        // Catching Throwable means any serialization failure, not only an IOException, is turned
        // into null instead of aborting the report.
        val modelJson: String? = try {
            modelAdapter.toJson(attributionModel)
        } catch (e: Throwable) {
            null
        }
        val infoAdapter = Moshi.Builder().build().adapter(AdjustAttributionInfo::class.java)
        val infoJson: String? = try {
            infoAdapter.toJson(attributionData)
        } catch (e: Throwable) {
            null
        }

        // Fixed keys under which the two JSON strings are stored in the worker's input data.
        val pairs = arrayOf(
            "attributionData" to modelJson,
            "attributionInfoData" to infoJson
        )
        val dataBuilder = Data.Builder()
        for (pair in pairs) {
            dataBuilder.putString(pair.first, pair.second)
        }
        val data = dataBuilder.build()

        // The request carries the owner's network constraint and a tag, so it waits for
        // connectivity before it runs.
        val requestBuilder = OneTimeWorkRequest.Builder(AdjustInstallReferReporterWorker::class.java)
        requestBuilder.setInputData(data)
        requestBuilder.setConstraints(owner.constraints)
        requestBuilder.addTag("AdjustInstallReportWorker")
        val workRequest = requestBuilder.build()

        // With KEEP, a request under this unique name that is still pending or running stays in
        // place, and this new one is dropped, so repeated attribution changes do not stack up
        // reports.
        WorkManager.getInstance(owner.application).beginUniqueWork("AdjustInstallRefererReportWorker", ExistingWorkPolicy.KEEP, workRequest).enqueue()

        // Set right after queuing, even when either JSON value is null; trackEvent reads this
        // flag.
        owner.settings.put("attributedViaAdjust", true, Boolean::class)
    }
}
