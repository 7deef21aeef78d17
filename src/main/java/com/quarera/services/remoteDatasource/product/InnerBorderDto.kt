/*
 * Holds four required floats, the start and end of a minimum and of a maximum, each read from a
 * JSON key of the same name.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InnerBorderDto(
  @Json(name = "minStart") val minStart: Float,
  @Json(name = "minEnd") val minEnd: Float,
  @Json(name = "maxStart") val maxStart: Float,
  @Json(name = "maxEnd") val maxEnd: Float)
