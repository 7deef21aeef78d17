/*
 * Holds a rectangle as float x, y, width and height, plus a required mode string; each JSON key
 * matches its property name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerCropDto(
    @Json(name = "x")
    val x: Float,
    @Json(name = "y")
    val y: Float,
    @Json(name = "width")
    val width: Float,
    @Json(name = "height")
    val height: Float,
    @Json(name = "mode")
    val mode: String
)
