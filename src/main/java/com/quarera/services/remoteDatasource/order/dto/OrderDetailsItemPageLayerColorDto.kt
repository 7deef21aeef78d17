/*
 * Holds four integer channels, r, g, b and a, each stored under a JSON key of the same name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerColorDto(
    @Json(name = "r")
    val r: Int,
    @Json(name = "g")
    val g: Int,
    @Json(name = "b")
    val b: Int,
    @Json(name = "a")
    val a: Int
)
