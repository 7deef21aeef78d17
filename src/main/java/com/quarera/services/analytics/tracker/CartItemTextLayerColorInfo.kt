/*
 * Holds one colour as four integer channels, red, green, blue and alpha, under the JSON keys r, g,
 * b and a.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartItemTextLayerColorInfo(
  @Json(name = "r")
  val r: Int,
  @Json(name = "g")
  val g: Int,
  @Json(name = "b")
  val b: Int,
  @Json(name = "a")
  val a: Int
)
