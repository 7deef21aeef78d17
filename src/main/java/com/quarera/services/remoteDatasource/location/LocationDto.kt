/*
 * A named place with its coordinates; both are required, and unknown JSON keys are ignored when
 * read.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationDto(
    @Json(name = "name") val name: String,
    @Json(name = "coordinates") val coordinates: LocationCoordinatesDto,
)
