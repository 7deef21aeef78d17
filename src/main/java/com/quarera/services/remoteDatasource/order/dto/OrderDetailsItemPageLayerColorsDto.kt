/*
 * Carries brightness, contrast and saturation as required floats, plus an optional filter object.
 * Both the outer class and the nested FilterDto are marked for their own Moshi adapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerColorsDto(
    @Json(name = "brightness")
    val brightness: Float,
    @Json(name = "contrast")
    val contrast: Float,
    @Json(name = "saturation")
    val saturation: Float,
    @Json(name = "filter")
    val filter: FilterDto?
) {
    @JsonClass(generateAdapter = true)
    data class FilterDto(
        @Json(name = "id")
        val id: String
    )
}
