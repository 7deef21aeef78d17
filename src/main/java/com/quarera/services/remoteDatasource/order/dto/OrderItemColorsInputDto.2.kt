package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three color values are required; filter may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class OrderItemColorsInputDto(
    @Json(name = "brightness") val brightness: Float,
    @Json(name = "contrast") val contrast: Float,
    @Json(name = "saturation") val saturation: Float,
    @Json(name = "filter") val filter: Filter?,
) {
    @JsonClass(generateAdapter = true)
    data class Filter(@Json(name = "id") val id : String)
}
