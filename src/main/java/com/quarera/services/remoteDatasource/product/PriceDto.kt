/*
 * Holds a currency string and a required list of TiersDto, each mapped from the JSON key of the
 * same name.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceDto(
  @Json(name = "currency")
  val currency: String,
  @Json(name = "tiers")
  val tiers: List<TiersDto>,
)
