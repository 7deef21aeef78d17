/*
 * Holds a product's id and its required labels object, read from nested JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsProductDto(
    @Json(name = "id") val id: String,
    @Json(name = "labels") val labels: OrderDetailsLabelDto,
)
