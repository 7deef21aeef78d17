/*
 * Keeps track of the registered messaging token and sends registration requests. Storage and
 * comparison use one fixed key in the key-value storage, so storeToken writes what
 * matchesStoredToken later reads. Registration goes through the remote source and converts its
 * reply with toResource. The storage methods turn any thrown error into a logged ErrorFailure
 * rather than letting it propagate.
 */
package app.messaging

import app.fcm.FcmTokenDomainModel
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.KeyValueStorageImpl
import logging.Logger2
import mapping.FcmTokenRemoteSource
import network.toResource
import progress.ErrorFailure
import progress.Outcome
import progress.Success

class FcmTokenRepository(
    val remoteSource: FcmTokenRemoteSource,
    val preferences: KeyValueStorage
) : TokenRepository {

    /**
     * Yields Success(false) when no token is stored, because the null default never equals a
     * non-null token.
     */
    override fun matchesStoredToken(token: String): Outcome<Boolean> {
        val result: Outcome<Boolean> = try {
            Success(
                (preferences as KeyValueStorageImpl).get(
                    "registered_fcm_token_key",
                    null,
                    String::class
                ) == token
            )
        } catch (e: Throwable) {
            Logger2.exception("safeExecute: " + e.message, true)
            // Any Throwable is caught here, including a ClassCastException when preferences is not
            // a KeyValueStorageImpl.
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun execute(model: FcmTokenDomainModel) =
        remoteSource.register(model).toResource()

    /**
     * Overwrites any earlier token under the same key, so only the latest stored token is kept.
     */
    override fun storeToken(token: String): Outcome<Unit> {
        val result: Outcome<Unit> = try {
            (preferences as KeyValueStorageImpl).put("registered_fcm_token_key", token, String::class)
            Success(Unit)
        } catch (e: Throwable) {
            Logger2.exception("safeExecute: " + e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }
}
