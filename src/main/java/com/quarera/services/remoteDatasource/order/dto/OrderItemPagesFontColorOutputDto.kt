/*
 * Holds a font color for order item pages as four non-null float channels, r, g, b and a, each
 * bound to the JSON member of the same name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesFontColorOutputDto(
    @Json(name = "r") val r: Float,
    @Json(name = "g") val g: Float,
    @Json(name = "b") val b: Float,
    @Json(name = "a") val a: Float,
)
