/*
 * One logged event: its name, a Long timestamp and a free-form map of values, all of them
 * required.
 */
package com.quarera.services.remoteDatasource.logs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogDto(
    @Json(name = "event") val event: String,
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "value") val value: Map<String, @JvmWildcard Any>,
)
