/*
 * Declares the Retrofit POST endpoint for attribution, whose ApiResult carries no success body and
 * a String error.
 */
package attribution.remote

import com.quarera.services.remoteDatasource.attribution.AttributionDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface AttributionApi {

    @POST("v1/actions/attribute")
    suspend fun attribute(@Body attribution: AttributionDto): ApiResult<Unit, String>
}
