/*
 * Holds one page layer in which type and position are required and all nine other fields may be
 * null; OrderItemPagesLayerInputDtoJsonAdapter reads and writes exactly these eleven keys with the
 * same nullability.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesLayerInputDto(
    @Json(name = "type") val type: String,
    @Json(name = "position") val position: OrderItemPagesPositionInputDto,
    @Json(name = "label") val label: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "storageKey") val storageKey: String?,
    @Json(name = "crop") val crop: OrderItemPagesCropInputDto?,
    @Json(name = "font") val font: OrderItemPagesFontInputDto?,
    @Json(name = "lineHeight") val lineHeight: Double?,
    @Json(name = "style") val style: OrderItemPagesStyleInputDto?,
    @Json(name = "colors") val colors: OrderItemColorsInputDto?,
)
