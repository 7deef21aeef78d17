package app.attribution2

import com.quarera.core.model.attribution.AttributionDomainModel
import progress.Outcome

/**
 * Sends an install attribution to the backend; the workers store the tracker only on Success.
 */
interface AttributionRepository {
    suspend fun fetchAttribution(attribution: AttributionDomainModel): Outcome<Unit>
}
