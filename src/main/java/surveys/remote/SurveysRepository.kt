/*
 * Loads surveys by type only: orderId is passed as null, and both result branches run through
 * DtoMapper.
 */
package surveys.remote

import app.renberix.DtoMapper
import app.survey.SurveysDomainModel
import results.mapResult

class SurveysRepository(private val api: SurveysApi) {
	suspend fun loadSurveys(type: String?) = api.fetchSurveys(null, type).mapResult(
		{ DtoMapper(this, 2)(it) as SurveysDomainModel },
		{ it: Any -> DtoMapper(3)(it) as Any }
	)
}
