/*
 * Models an order item product with an id and a nested labels object, each converted to JSON by
 * its own Moshi-generated adapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemProductInputDto(
    @Json(name = "id") val id: String,
    @Json(name = "labels") val labels: OrderItemProductLabelsInputDto
) {
    @JsonClass(generateAdapter = true)
    data class OrderItemProductLabelsInputDto(
        @Json(name = "name") val name: String,
        @Json(name = "shortName") val shortName: String
    )
}
