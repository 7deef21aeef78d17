/*
 * Holds a required list of strings under the JSON key products.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreCapabilitiesDto(
    @Json(name = "products")
    val products: List<String>,
)
