/*
 * Holds a colour for JSON as four required float channels, r, g, b and a, under keys with the same
 * names.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesFontColorInputDto(
    @Json(name = "r") val r: Float,
    @Json(name = "g") val g: Float,
    @Json(name = "b") val b: Float,
    @Json(name = "a") val a: Float
)
