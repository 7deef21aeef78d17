/*
 * Carries three required float settings and an optional filter, identified only by a string id,
 * for JSON transfer.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColorsDto(
    @Json(name = "brightness") val brightness: Float,
    @Json(name = "contrast") val contrast: Float,
    @Json(name = "saturation") val saturation: Float,
    @Json(name = "filter") val filter: FilterDto?
) {
    @JsonClass(generateAdapter = true)
    data class FilterDto(
        @Json(name = "id") val id: String
    )
}
