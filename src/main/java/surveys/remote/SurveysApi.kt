/*
 * Retrofit service that fetches surveys from v1/surveys; Retrofit leaves out any query parameter
 * whose value is null.
 */
package surveys.remote

import com.quarera.services.remoteDatasource.surveys.SurveysDto
import remote.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface SurveysApi {
	@GET("v1/surveys")
	suspend fun fetchSurveys(
		@Query("orderId") orderId: String?,
		@Query("type") type: String?
	): ApiResult<SurveysDto, *>
}
