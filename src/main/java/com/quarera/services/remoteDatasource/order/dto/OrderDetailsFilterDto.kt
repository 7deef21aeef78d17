/*
 * Holds a URL and a list of integers read from the "url" and "matrix" keys.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsFilterDto(
    @Json(name = "url") val url: String,
    @Json(name = "matrix") val matrix: List<Int>,
)
