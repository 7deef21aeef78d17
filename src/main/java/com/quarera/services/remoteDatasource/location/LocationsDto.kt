/*
 * Wraps the list of locations carried under the required top-level locations key.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationsDto(
    @Json(name = "locations") val locations: List<LocationDto>
)
