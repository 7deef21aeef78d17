package app.messaging

import app.fcm.FcmTokenModel
import checks.DataSourceChecker
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.KeyValueStorageImpl
import logging.Logger2
import mapping.FcmTokenRemoteSource
import outcome.toOutcome
import outcome.toUnitOutcome
import progress.Outcome
import resource.toResource
import result.UnitSuccess
import result.ValueFailure
import result.ValueSuccess

class FcmTokenRepository(
    val remoteSource: FcmTokenRemoteSource,
    val preferences: KeyValueStorage
) : TokenRepository {

    /**
     * Any error, including a failed cast of preferences, is logged and returned as a failure
     * outcome rather than thrown. When the key is missing, the stored value is null, so the result
     * is false.
     */
    override fun matchesStoredToken(token: String): Outcome {
        val result = try {
            ValueSuccess(
                (preferences as KeyValueStorageImpl).get(
                    "registered_fcm_token_key",
                    null,
                    String::class
                ) == token
            )
        } catch (e: Throwable) {
            Logger2.log("safeExecute: " + e.message, true)
            ValueFailure(e)
        }
        return result.toOutcome()
    }

    override suspend fun execute(model: FcmTokenModel) =
        remoteSource.register(model).toResource()

    /**
     * Overwrites the value under the same key that matchesStoredToken reads, so a later match
     * check sees this token.
     */
    override fun storeToken(token: String): Outcome {
        val result = try {
            (preferences as KeyValueStorageImpl).put("registered_fcm_token_key", token, String::class)
            UnitSuccess
        } catch (e: Throwable) {
            DataSourceChecker.failure("safeExecute: ", e.message, true, e)
        }
        return result.toUnitOutcome()
    }
}
