/*
 * Wraps a store's required products array of strings.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsStoreCapabilitiesDto(
    @Json(name = "products")
    val products: List<String>,
)
