/*
 * Holds a crop rectangle and a mode string. The JSON keys w and h fill the properties weight and
 * height.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsCropDto(
  @Json(name = "x") val x: Float,
  @Json(name = "y") val y: Float,
  @Json(name = "w") val weight: Float,
  @Json(name = "h") val height: Float,
  @Json(name = "mode") val mode: String
)
