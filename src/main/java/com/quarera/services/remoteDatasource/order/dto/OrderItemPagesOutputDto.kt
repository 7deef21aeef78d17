package com.quarera.services.remoteDatasource.order.dto

import zs.Json
import zs.JsonClass

/**
 * Both fields are required; an empty layers list is still accepted.
 */
@JsonClass(generateAdapter = true)
 data class OrderItemPagesOutputDto(
    @Json(name = "name") val name: String,
    @Json(name = "layers") val layers: List<OrderItemPagesLayerOutputDto>
)
