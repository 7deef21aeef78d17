/*
 * Declares a Retrofit endpoint that posts a SubscribeDto as the JSON body and returns an
 * ApiResult.
 */
package app.renberix

import com.quarera.services.remoteDatasource.subscribe.SubscribeDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface RenberixSubscribeApi {
    @POST("v1/renberix/subscribe")
    suspend fun subscribe(@Body subscribeDto: SubscribeDto): ApiResult<Unit, String>
}
