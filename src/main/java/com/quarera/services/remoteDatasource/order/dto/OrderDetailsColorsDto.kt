/*
 * Holds three integer image adjustments and a required nested filter, each read from the JSON key
 * of the same name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsColorsDto(
  @Json(name = "brightness") val brightness: Int,
  @Json(name = "contrast") val contrast: Int,
  @Json(name = "saturation") val saturation: Int,
  @Json(name = "filter") val filter: OrderDetailsFilterDto
)
