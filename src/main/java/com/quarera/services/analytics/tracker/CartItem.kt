package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A cart item as reported with the order-submitted analytics event. All four members are
 * required (see CartItemJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class CartItem(
  @Json(name = "content") val content: CartItemContent,
  @Json(name = "quantity") val quantity: Int,
  @Json(name = "photoSize") val photoSize: PhotoSize,
  @Json(name = "relativeCrop") val relativeCrop: Crop,
)
