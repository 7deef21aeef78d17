/*
 * Holds a formatted address string and its latitude and longitude as doubles, all three non-null
 * and keyed in JSON by their property names.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationModel(
  @Json(name = "formattedAddress")
  val formattedAddress: String,
  @Json(name = "latitude")
  val latitude: Double,
  @Json(name = "longitude")
  val longitude: Double
)
