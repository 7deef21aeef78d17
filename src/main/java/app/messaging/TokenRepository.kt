package app.messaging

import android.content.Context

/**
 * Registers this device's push token with the server; FcmMessageService hands it every new token.
 */
interface TokenRepository {

    suspend fun registerPushToken(context: Context, token: String)
}
