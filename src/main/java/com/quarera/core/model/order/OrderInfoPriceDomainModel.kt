/*
 * Holds an order's price figures for Moshi mapping. Only discountedTotal and prepaidTotal are
 * nullable, and the code does not relate the totals to each other.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoPriceDomainModel(
  @Json(name = "currency") val currency: String,
  @Json(name = "total") val total: Double,
  @Json(name = "rawTotal") val rawTotal: Double,
  @Json(name = "discountedTotal") val discountedTotal: Double?,
  @Json(name = "prepaidTotal") val prepaidTotal: Double?,
  @Json(name = "remainingTotal") val remainingTotal: Double,
  @Json(name = "prepaidType") val prepaidType: String,
)
