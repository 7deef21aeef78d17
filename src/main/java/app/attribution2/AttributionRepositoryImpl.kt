package app.attribution2

import attribution.remote.AttributionApi
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.remoteDatasource.attribution.AttributionDto
import java.io.IOException
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

/**
 * Posts the attribution to the backend, its fields copied one to one into the DTO; only a 2xx
 * answer is a Success, so the workers keep the tracker only once the backend has it.
 */
class AttributionRepositoryImpl(private val api: AttributionApi) : AttributionRepository {

    override suspend fun fetchAttribution(attribution: AttributionDomainModel): Outcome<Unit> =
        when (val result = api.attribute(
            AttributionDto(
                market = attribution.market,
                networkName = attribution.networkName,
                campaignName = attribution.campaignName,
                tracker = attribution.tracker,
                trackerName = attribution.trackerName,
                referrer = attribution.referrer
            )
        )) {
            is ApiSuccess -> Success(Unit)
            is ApiError -> ErrorFailure(IOException("attribution refused (${result.code}): ${result.body}"), null, result.body)
            is NetworkError -> ErrorFailure(result.error, null, null)
            is UnknownError -> ErrorFailure(result.error ?: IOException("attribution not sent"), null, null)
        }
}
