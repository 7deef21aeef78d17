package app.renberix

import com.quarera.services.remoteDatasource.subscribe.SubscribeDto
import remote.ApiResult
import uz.a_2
import uz.o_2

/**
 * The subscribe call suspends, so callers need a coroutine.
 */
interface RenberixSubscribeApi {
    @o_2("v1/renberix/subscribe")
    suspend fun subscribe(@a_2 subscribeDto: SubscribeDto): ApiResult<Unit, String>
}
