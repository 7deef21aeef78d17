/*
 * Copies the six attribution fields of a domain model into an AttributionDto, posts it through
 * AttributionApi, and hands the ApiResult to mapResult (imported as fold) with a success handler
 * and an error handler.
 */
package attribution.remote

import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.remoteDatasource.attribution.AttributionDto
import results.mapResult as fold

class AttributionRemoteSource(private val api: AttributionApi) {

    /**
     * The return type is inferred, so it is whatever mapResult yields for these two Unit-returning
     * handlers.
     */
    suspend fun sendAttribution(domainModel: AttributionDomainModel) =
        with(domainModel) {
            api.attribute(
                AttributionDto(
                    market = market,
                    networkName = networkName,
                    campaignName = campaignName,
                    tracker = tracker,
                    trackerName = trackerName,
                    referrer = referrer
                )
            ).fold(::handleSuccess, ::handleError)
        }

    private fun handleSuccess(response: Unit) {

    }

    private fun handleError(error: String) {

    }

}
