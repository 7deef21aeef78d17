package com.quarera.services.remoteDatasource.order.dto

import zs.Json
import zs.JsonClass

/**
 * alignment is required, so the adapter throws when it is null or missing.
 */
@JsonClass(generateAdapter = true)
data class OrderDetailsItemPageLayerStyleDto(
    @Json(name = "alignment") val alignment: String
)
