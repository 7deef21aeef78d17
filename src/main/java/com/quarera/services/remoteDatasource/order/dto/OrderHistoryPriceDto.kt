/*
 * Holds an order's currency and total; discountedTotal is the only nullable field, so it may be
 * null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderHistoryPriceDto(
  @Json(name = "currency")
  public val currency: String,
  @Json(name = "total")
  public val total: Float,
  @Json(name = "discountedTotal")
  public val discountedTotal: Float?,
)
