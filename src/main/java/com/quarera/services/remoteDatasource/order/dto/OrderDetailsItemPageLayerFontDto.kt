/*
 * Font settings for a page layer: name, url, size and a nested color, all four non-null, so each
 * must be present when decoded.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerFontDto(
    @Json(name = "name")
    val name: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "size")
    val size: Float,
    @Json(name = "color")
    val color: OrderDetailsItemPageLayerColorDto,
)
