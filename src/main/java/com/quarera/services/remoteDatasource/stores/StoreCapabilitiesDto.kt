package com.quarera.services.remoteDatasource.stores

import moshi.Json
import moshi.JsonClass

/**
 * products must be present and non-null, but an empty list is accepted.
 */
@JsonClass(generateAdapter = true)
data class StoreCapabilitiesDto(
    @Json(name = "products")
    val products: List<String>,
)
