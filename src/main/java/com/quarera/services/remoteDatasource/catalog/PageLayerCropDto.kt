/*
 * Crop rectangle of a page layer as four required floats: x and y, then width and height.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerCropDto(
    @param:Json(name = "x") val x: Float,
    @param:Json(name = "y") val y: Float,
    @param:Json(name = "width") val width: Float,
    @param:Json(name = "height") val height: Float,
)
