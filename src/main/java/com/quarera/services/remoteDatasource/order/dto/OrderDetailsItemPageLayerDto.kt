/*
 * Holds one page layer of an order item as read from JSON: a required type string and a required
 * position, plus ten nullable properties that may be absent or null in the payload.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "position")
    val position: OrderDetailsItemPageLayerPositionDto,
    @Json(name = "url")
    val url: String?,
    @Json(name = "storageKey")
    val storageKey: String?,
    @Json(name = "crop")
    val crop: OrderDetailsItemPageLayerCropDto?,
    @Json(name = "colors")
    val colors: OrderDetailsItemPageLayerColorsDto?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "text")
    val text: String?,
    @Json(name = "font")
    val font: OrderDetailsItemPageLayerFontDto?,
    @Json(name = "lineHeight")
    val lineHeight: Float?,
    @Json(name = "style")
    val style: OrderDetailsItemPageLayerStyleDto?,
    @Json(name = "rotation")
    val rotation: Float?,
)
