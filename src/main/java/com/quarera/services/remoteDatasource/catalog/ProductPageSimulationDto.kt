/*
 * Holds a url string with integer width and position, each required and non-null when read from
 * JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageSimulationDto(
    @Json(name = "url") val url: String,
    @Json(name = "width") val width: Int,
    @Json(name = "position") val position: Int
)
