/*
 * Holds one latitude/longitude pair, and both values must be present as non-null doubles in the
 * JSON.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationCoordinatesDto(
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double
)
