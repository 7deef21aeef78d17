/*
 * Holds a store position as two required doubles under the keys latitude and longitude.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoStoreCoordinatesDomainModel(
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double
)
