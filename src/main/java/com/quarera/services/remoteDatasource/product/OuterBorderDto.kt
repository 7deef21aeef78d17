/*
 * Holds four required float bounds, the start and end of a minimum and of a maximum, in the same
 * shape as InnerBorderDto.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OuterBorderDto(
  @Json(name = "minStart") val minStart: Float,
  @Json(name = "minEnd") val minEnd: Float,
  @Json(name = "maxStart") val maxStart: Float,
  @Json(name = "maxEnd") val maxEnd: Float,
)
