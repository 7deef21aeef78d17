/*
 * Wraps the batch of log entries carried under the required logs key.
 */
package com.quarera.services.remoteDatasource.logs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogsDto(
    @Json(name = "logs") val logs: List<LogDto>
)
