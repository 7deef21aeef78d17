/*
 * Sends log entries to the logs endpoint and reports failures without altering the result. Each
 * entry is mapped to a LogDto, the whole list goes out in one call, and every non-success response
 * is logged through Logger2.exception with the device id before being returned to the caller.
 */
package logs.remote

import analytics.LogEntry
import com.quarera.services.remoteDatasource.logs.LogDto
import com.quarera.services.remoteDatasource.logs.LogsDto
import app.deviceid.DeviceIdProvider
import logging.Logger2
import remote.ApiError
import remote.ApiResult
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

class LogsSender(
    private val api: LogsApi,
    private val deviceIds: DeviceIdProvider
) {
    suspend fun sendLogs(entries: List<LogEntry>): ApiResult<Unit, Unit> {
        // Read before the request so each failure message can name the device.
        val deviceId = deviceIds.getDeviceId()

        // Each entry's value must be a non-null Map; anything else throws here, before any request
        // is sent.
        val dto = LogsDto(entries.map { @Suppress("UNCHECKED_CAST") LogDto(it.event, it.timestamp, it.value as Map<String, Any>) })
        val response = api.sendLogs(dto)

        when (response) {
            is ApiSuccess -> {
                // Ok
            }

            is ApiError -> {
                Logger2.exception(
                    "DeviceId: $deviceId -> API Error : Unable to send logs, Error message: ${response.body}, Error body: ${response.body}, Error Code: ${response.code}",
                    true
                )
            }

            is NetworkError -> {
                Logger2.exception(
                    "DeviceId: $deviceId -> Network Error : Unable to send logs, Error message: ${response.error.message}",
                    true
                )
            }

            is UnknownError -> {
                Logger2.exception(
                    "DeviceId: $deviceId -> Unknown Error : Unable to send logs, Error message: ${response.error?.message}",
                    true
                )
            }

            else -> {
                // Covers ApiResult variants not matched above and prints the response itself.
                Logger2.exception(
                    "DeviceId: $deviceId -> Unknown Error : Unable to send logs, Resource: $response",
                    true
                )
            }
        }

        return response
    }
}
