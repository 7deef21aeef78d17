/*
 * Carries x, y, width and height as floats plus a locked flag, each bound to the same-named JSON
 * key, none nullable or defaulted.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerPositionDto(
        @Json(name = "x") val x: Float,
        @Json(name = "y") val y: Float,
        @Json(name = "width") val width: Float,
        @Json(name = "height") val height: Float,
        @Json(name = "locked") val locked: Boolean,
)
