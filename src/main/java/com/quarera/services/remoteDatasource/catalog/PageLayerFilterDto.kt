/*
 * Filter reference carrying only a required id string, with no default.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerFilterDto(
  @Json(name = "id") val id: String,
)
