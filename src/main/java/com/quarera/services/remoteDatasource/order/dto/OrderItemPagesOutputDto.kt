/*
 * A page with a required name and a required list of layers, read and written by
 * OrderItemPagesOutputDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class OrderItemPagesOutputDto(
    @Json(name = "name") val name: String,
    @Json(name = "layers") val layers: List<OrderItemPagesLayerOutputDto>
)
