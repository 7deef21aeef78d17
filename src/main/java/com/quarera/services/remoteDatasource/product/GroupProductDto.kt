/*
 * Carries a group product's string id, default flag and projection URL, each mapped from the JSON
 * key of the same name.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupProductDto(
  @Json(name = "id") val id: String,
  @Json(name = "default") val default: Boolean,
  @Json(name = "projectionUrl") val projectionUrl: String,
)
