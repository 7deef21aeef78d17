package attribution

import ab.d_2
import at.f_2
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAdidReadListener
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.attribution.adjust.AdjustAttributionInfo
import com.quarera.services.attribution.adjust.AdjustInstallReferReporterWorker
import app.eventlog.o_2
import k7.a0_2
import app.ui.support.r
import app.dispatch3.p_2
import zs.i0_2

class AdjustAttributionListener constructor(
    val adjustAttribution: AdjustAttribution,
    val owner: AdjustTracker,
    val attributionModel: AttributionDomainModel
) : OnAdidReadListener {

    /**
     * Runs once the device ID is read: serializes both models, queues the report worker and marks
     * the install as attributed.
     */
    override fun onAdidRead(adid: String) {
        // adid is available now.

        val attributionData = adjustAttribution.run {
            // Missing text fields become empty strings rather than null.
            AdjustAttributionInfo(
                trackerToken = trackerToken.orEmpty(),
                trackerName = trackerName.orEmpty(),
                trackerToken.toString(),
                network = network.orEmpty(),
                campaign = campaign.orEmpty(),
                adGroup = adgroup.orEmpty(),
                creative = creative.orEmpty(),
                clickLabel = clickLabel.orEmpty(),
                adId = adid,
                costType = costType.orEmpty(),
                costAmount = "$costAmount",
                costCurrency = costCurrency.orEmpty()
            )
        }

        // a value that fails to serialize is passed on as null
        val modelAdapter = i0_2(o_2(2)).b(AttributionDomainModel::class.java, f_2.a, null)
        // A failed serialization is swallowed here; the worker then gets null for that key.
        val modelJson: String? = try {
            modelAdapter.toJson(attributionModel)
        } catch (e: Throwable) {
            null
        }
        val infoAdapter = i0_2(o_2(2)).b(AdjustAttributionInfo::class.java, f_2.a, null)
        val infoJson: String? = try {
            infoAdapter.toJson(attributionData)
        } catch (e: Throwable) {
            null
        }

        // Each key pairs with its JSON string, and a null value is still passed on.
        val pairs = arrayOf(
            "attributionData" to modelJson,
            "attributionInfoData" to infoJson
        )
        val dataBuilder = a0_2()
        for (pair in pairs) {
            dataBuilder.b(pair.second, pair.first)
        }
        val data = dataBuilder.a()

        // The request carries the JSON data, the tracker's network constraint and a tag.
        val requestBuilder = d_2(AdjustInstallReferReporterWorker::class.java)
        (requestBuilder.c as p_2).e = data
        (requestBuilder.c as p_2).j = owner.constraints
        (requestBuilder.d as MutableSet<Any>).add("AdjustInstallReportWorker")
        val workRequest = requestBuilder.f()

        r.c(owner.application).a("AdjustInstallRefererReportWorker", workRequest).V()

        // Set right after queuing, even when either JSON value is null; trackEvent2 reads this
        // flag.
        owner.settings.put("attributedViaAdjust", true, Boolean::class)
    }
}
