/*
 * Holds a layer's style, read from JSON as one required alignment string.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerStyleDto(
    @Json(name = "alignment") val alignment: String
)
