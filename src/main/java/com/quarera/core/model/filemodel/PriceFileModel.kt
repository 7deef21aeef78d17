/*
 * Pairs a currency string with a required list of TiersFileModel tiers.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceFileModel(@Json(name = "currency") val currency: String,
                          @Json(name = "tiers") val tiers: List<TiersFileModel>)
