package app.messaging

import android.content.Context
import app.fcm.FcmTokenDomainModel
import progress.Outcome
import progress.Success

/**
 * Registers this device's push token with the server; FcmMessageService hands it every new token.
 * FcmTokenRepository is its implementation.
 */
interface TokenRepository {

    fun matchesStoredToken(token: String): Outcome<Boolean>

    suspend fun execute(model: FcmTokenDomainModel): Outcome<Unit>

    fun storeToken(token: String): Outcome<Unit>

    /**
     * A token already registered is not sent again; a token the server took is stored, so the
     * next check finds it. A failed registration leaves the stored token as it was.
     */
    suspend fun registerPushToken(context: Context, token: String) {
        if ((matchesStoredToken(token) as? Success)?.data == true) return
        if (execute(FcmTokenDomainModel(token)) is Success) storeToken(token)
    }
}
