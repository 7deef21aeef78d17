/*
 * Retrofit interface that posts a LogsDto as the request body to v1/logs, relative to the base
 * URL.
 */
package logs.remote

import com.quarera.services.remoteDatasource.logs.LogsDto
import retrofit2.http.Body
import retrofit2.http.POST
import remote.ApiResult

interface LogsApi {

    @POST("v1/logs")
    suspend fun sendLogs(
        @Body body: LogsDto
    ): ApiResult<Unit, Unit>

}
