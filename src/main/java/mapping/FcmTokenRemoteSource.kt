package mapping

import app.fcm.FcmTokenDomainModel
import com.quarera.services.remoteDatasource.fcmtoken.FcmTokenTokenDto

class FcmTokenRemoteSource(private val api: FcmTokenApi) {

    /**
     * Sends the token with its fixed type "fcm" (the type FcmTokenDomainModel prints).
     */
    suspend fun register(model: FcmTokenDomainModel) =
        api.register(FcmTokenTokenDto(type = "fcm", token = model.token))
}
