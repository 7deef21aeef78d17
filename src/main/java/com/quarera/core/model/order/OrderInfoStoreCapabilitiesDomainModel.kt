/*
 * Holds a store's required list of product strings under the key "products".
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoStoreCapabilitiesDomainModel(
    @Json(name = "products") val products: List<String>
)
