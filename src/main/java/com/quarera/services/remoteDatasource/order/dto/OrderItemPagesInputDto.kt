/*
 * Pairs a page name with its list of layer DTOs, both required and non-null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesInputDto(
    @Json(name = "name") val name: String,
    @Json(name = "layers") val layers: List<OrderItemPagesLayerInputDto>,
)
