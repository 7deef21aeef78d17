package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a reported cart item holds: the product and where the item came from. Both are required.
 */
@JsonClass(generateAdapter = true)
data class CartItemContent(
  @Json(name = "origin") val origin: CartItemOriginValue,
  @Json(name = "productId") val productId: String,
)
