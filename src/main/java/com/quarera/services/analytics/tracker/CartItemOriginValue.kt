/*
 * Holds one required string, read from and written to the JSON key "value".
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartItemOriginValue(
  @Json(name = "value")
  val value: String
)
