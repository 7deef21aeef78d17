/*
 * Holds color adjustments for an order item: three required floats and an optional filter. When
 * the filter is present, it is an object with a required string id.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemColorsInputDto(
  @Json(name = "brightness")
  val brightness: Float,
  @Json(name = "contrast")
  val contrast: Float,
  @Json(name = "saturation")
  val saturation: Float,
  @Json(name = "filter")
  val filter: Filter?
) {
  @JsonClass(generateAdapter = true)
  data class Filter(
    @Json(name = "id")
    val id: String
  )
}
