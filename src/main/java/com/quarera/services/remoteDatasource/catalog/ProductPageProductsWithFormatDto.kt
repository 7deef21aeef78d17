/*
 * Pairs a format string with its product list, and both are required when read from JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageProductsWithFormatDto(
    @Json(name = "format") val format: String,
    @Json(name = "products") val products: List<ProductPageProductDto>
)
