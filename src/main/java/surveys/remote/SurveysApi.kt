package surveys.remote

import com.quarera.services.remoteDatasource.surveys.SurveysDto
import remote.ApiResult
import uz.f_2
import uz.t_2

interface SurveysApi {
	/**
	 * Both query values are nullable. SurveysRepository always sends a null orderId.
	 */
	@f_2("v1/surveys")
	suspend fun fetchSurveys(
		@t_2("orderId") orderId: String?,
		@t_2("type") type: String?
	): ApiResult<SurveysDto, *>
}
