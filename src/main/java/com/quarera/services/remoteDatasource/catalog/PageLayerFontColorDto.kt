/*
 * Four required integer values keyed r, g, b and a, with no defaults, so every key must be present
 * in the JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerFontColorDto(
  @Json(name = "r") val r: Int,
  @Json(name = "g") val g: Int,
  @Json(name = "b") val b: Int,
  @Json(name = "a") val a: Int,
)
