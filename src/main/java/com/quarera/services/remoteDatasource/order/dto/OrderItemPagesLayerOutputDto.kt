/*
 * Holds one page layer with the same keys and nullability as OrderItemPagesLayerInputDto, but
 * typed with the Output nested DTOs. It adds one more nullable field, imagePosition, which reuses
 * the position type; type and position remain the only required fields.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesLayerOutputDto(
    @Json(name = "type") val type: String,
    @Json(name = "position") val position: OrderItemPagesPositionOutputDto,
    @Json(name = "label") val label: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "storageKey") val storageKey: String?,
    @Json(name = "crop") val crop: OrderItemPagesCropOutputDto?,
    @Json(name = "font") val font: OrderItemPagesFontOutputDto?,
    @Json(name = "lineHeight") val lineHeight: Double?,
    @Json(name = "style") val style: OrderItemPagesStyleOutputDto?,
    @Json(name = "colors") val colors: OrderItemColorsOutputDto?,
    @Json(name = "imagePosition") val imagePosition: OrderItemPagesPositionOutputDto?,
)
