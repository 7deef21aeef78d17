/*
 * Sends Adjust events only after an install has been attributed through Adjust. It also turns each
 * attribution change into an AttributionDomainModel and passes it to AdjustAttributionListener
 * through Adjust.getAdid. The listener stores attributedViaAdjust = true in settings, and until
 * then trackEvent does nothing.
 */
package attribution

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import androidx.work.Constraints
import androidx.work.NetworkType
import com.quarera.core.model.attribution.AttributionDomainModel
import keyvaluestorage.KeyValueStorage
import java.util.LinkedHashSet

class AdjustTracker(val application: Application, val settings: KeyValueStorage) {

    // constraints requiring a connected network
    val constraints = Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, LinkedHashSet<Constraints.ContentUriTrigger>().toSet())

    var config: AdjustConfig? = null

    fun trackEvent(eventToken: String) {
        // The default is false, so a missing key counts as not attributed; only an explicit true
        // passes the check below.
        val attributedViaAdjust: Boolean? = settings.get("attributedViaAdjust", false, Boolean::class)
        if (attributedViaAdjust == true) {
            val event = AdjustEvent(eventToken)
            Adjust.getDefaultInstance().trackEvent(event);
        }
    }

    /**
     * Adjust's attribution of the install: once Adjust hands out the device id, the listener
     * queues the report worker with both models.
     */
    fun onAttributionChanged(attribution: AdjustAttribution) {
        // market is always "Google" and referrer is always empty; network and trackerName fall
        // back to empty strings, while campaign and trackerToken are passed through as they are.
        val model = AttributionDomainModel(
            market = "Google",
            networkName = attribution.network.orEmpty(),
            campaignName = attribution.campaign,
            tracker = attribution.trackerToken,
            trackerName = attribution.trackerName.orEmpty(),
            referrer = ""
        )
        // A new listener is made for each change, and reporting happens later, when Adjust
        // delivers the device id to it.
        Adjust.getAdid(AdjustAttributionListener(attribution, this, model))
    }

}
