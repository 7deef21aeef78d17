/*
 * Holds a day with its openTime and closeTime, each a required string under a JSON key of the same
 * name.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpeningHoursDto(
    @Json(name = "day")
    val day: String,
    @Json(name = "openTime")
    val openTime: String,
    @Json(name = "closeTime")
    val closeTime: String,
)
