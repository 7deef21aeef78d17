/*
 * Pairs a currency string with a list of TiersDomainModel tiers; both are required.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceDomainModel(
    @Json(name = "currency") val currency: String,
    @Json(name = "tiers") val tiers: List<TiersDomainModel>,
)
