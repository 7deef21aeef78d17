/*
 * Describes a rectangle with four floats, x, y, width and height, each under the JSON key of the
 * same name.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Crop(
  @Json(name = "x")
  val x: Float,
  @Json(name = "y")
  val y: Float,
  @Json(name = "width")
  val width: Float,
  @Json(name = "height")
  val height: Float
)
