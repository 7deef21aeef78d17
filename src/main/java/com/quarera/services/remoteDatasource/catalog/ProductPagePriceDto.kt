/*
 * Holds a currency string and its list of price tiers, both required when reading JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPagePriceDto(
    @Json(name = "currency")
    val currency: String,
    @Json(name = "tiers")
    val tiers: List<ProductPageTierDto>
)
