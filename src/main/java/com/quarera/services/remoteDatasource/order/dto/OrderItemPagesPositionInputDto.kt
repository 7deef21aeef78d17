/*
 * A box with x, y, width, height and a locked flag, all required, read and written by
 * OrderItemPagesPositionInputDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class OrderItemPagesPositionInputDto(
    @Json(name = "x") val x: Float,
    @Json(name = "y") val y: Float,
    @Json(name = "width") val width: Float,
    @Json(name = "height") val height: Float,
    @Json(name = "locked") val locked: Boolean
)
