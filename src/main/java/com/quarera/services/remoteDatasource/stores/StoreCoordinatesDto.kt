/*
 * Holds a store's position as latitude and longitude values, both required when read.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreCoordinatesDto(
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
)
