/*
 * Declares the Retrofit call that POSTs a feature batch to v1/features and returns an ApiResult.
 */
package features

import com.quarera.services.remoteDatasource.features.FeaturesDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface FeaturesApi {
    @POST("v1/features")
    suspend fun postFeatures(
        @Body request: FeaturesDto
    ): ApiResult<FeaturesDto, Any>
}
