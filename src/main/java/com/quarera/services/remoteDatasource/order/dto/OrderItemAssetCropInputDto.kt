/*
 * Describes a crop rectangle with x, y, w and h floats, all required and named the same in JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemAssetCropInputDto(
  @Json(name = "x")
  val x: Float,
  @Json(name = "y")
  val y: Float,
  @Json(name = "w")
  val w: Float,
  @Json(name = "h")
  val h: Float
)
