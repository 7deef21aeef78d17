/*
 * Carries brightness, contrast and saturation floats and an optional Filter identified by an id
 * string, with JSON key names fixed by the @Json annotations.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemColorsOutputDto(
    @Json(name = "brightness") val brightness: Float,
    @Json(name = "contrast") val contrast: Float,
    @Json(name = "saturation") val saturation: Float,
    @Json(name = "filter") val filter: Filter?,
) {
    @JsonClass(generateAdapter = true)
    data class Filter(@Json(name = "id") val id : String)
}
