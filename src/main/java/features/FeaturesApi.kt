package features

import com.quarera.services.remoteDatasource.features.FeaturesDto
import remote.ApiResult
import uz.o_2

/**
 * Posts a feature batch; the reply comes back in the same FeaturesDto shape.
 */
interface FeaturesApi {
    @o_2("v1/features")
    suspend fun postFeatures(
        @uz.a_2 request: FeaturesDto
    ): ApiResult<FeaturesDto, Any>
}
