package mapping

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.fcmtoken.FcmTokenTokenDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface FcmTokenApi {

    /**
     * Registers the device's push token; the answer carries no data.
     */
    @POST("v1/fcm-token")
    suspend fun register(@Body token: FcmTokenTokenDto): ApiResult<Unit, ErrorDto>
}
