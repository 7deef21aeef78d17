/*
 * Holds one JSON object with a required integer from, an optional integer to and a required float
 * unitPrice.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageTierDto(
    @Json(name = "from") val from: Int,
    @Json(name = "to") val to: Int?,
    @Json(name = "unitPrice") val unitPrice: Float
)
