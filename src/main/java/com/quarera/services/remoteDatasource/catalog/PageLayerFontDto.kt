/*
 * Font settings that PageLayerDto can carry: name, url, size and a nested color, all required with
 * no defaults.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLayerFontDto(
  @Json(name = "name") val name: String,
  @Json(name = "url") val url: String,
  @Json(name = "size") val size: Float,
  @Json(name = "color") val color: PageLayerFontColorDto,
)
