/*
 * Holds a store's capability list, mapped from a required JSON "products" array of strings.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStoreCapabilitiesInputDto(
    @Json(name = "products") val products: List<String>,
)
