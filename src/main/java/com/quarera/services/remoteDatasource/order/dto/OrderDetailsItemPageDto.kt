/*
 * Describes one page of an item, with a required name, a list of layers and a preview URL, none of
 * which may be null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageDto(
    @Json(name = "name") val name: String,
    @Json(name = "layers") val layers: List<OrderDetailsItemPageLayerDto>,
    @Json(name = "previewUrl") val previewUrl: String,
)
