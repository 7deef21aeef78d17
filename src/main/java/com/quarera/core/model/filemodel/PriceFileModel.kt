package com.quarera.core.model.filemodel

import zs.Json
import zs.JsonClass

/**
 * Both fields are required; an empty tiers array gives an empty list.
 */
@JsonClass(generateAdapter = true)
data class PriceFileModel(@Json(name = "currency") val currency: String,
                          @Json(name = "tiers") val tiers: List<TiersFileModel>)
