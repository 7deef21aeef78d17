package surveys.remote

import app.renberix.DtoMapper
import results.mapResult

class SurveysRepository(private val api: SurveysApi) {
	/**
	 * orderId is always null here. The result goes through two DtoMappers.
	 */
	suspend fun loadSurveys(type: String?) = api.fetchSurveys(null, type).mapResult(
		DtoMapper(this, 2),
		DtoMapper(3)
	)
}
