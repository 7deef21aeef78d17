/*
 * The size range of a product spec; both bounds are required JSON numbers.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeDto(
  @Json(name = "min") val min: Float,
  @Json(name = "max") val max: Float
)
