/*
 * Holds a crop read from JSON as four required floats, x, y, width and height, plus a required
 * mode string.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesCropOutputDto(
    @Json(name = "x") val x: Float,
    @Json(name = "y") val y: Float,
    @Json(name = "width") val width: Float,
    @Json(name = "height") val height: Float,
    @Json(name = "mode") val mode: String
)
