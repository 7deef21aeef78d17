/*
 * Color settings of one page layer: three required floats for brightness, contrast and saturation,
 * plus a filter that may be absent or null.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerColorsDto(
    @param:Json(name = "brightness") val brightness: Float,
    @param:Json(name = "contrast") val contrast: Float,
    @param:Json(name = "saturation") val saturation: Float,
    @param:Json(name = "filter") val filter: PageLayerFilterDto?,
)
