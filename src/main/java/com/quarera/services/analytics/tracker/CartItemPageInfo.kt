/*
 * Wraps the required list of layer entries found under the JSON key "layers".
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartItemPageInfo(
  @Json(name = "layers")
  val layers: List<CartItemPageLayerInfo>
)
