/*
 * Data shape of one page layer read from JSON: only type and position are required, and every
 * other property defaults to null when its key is absent, which the generated adapter relies on.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parameter order here must match the constructor signature and the mask bit order used in
 * PageLayerDtoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class PageLayerDto(
  @Json(name = "type") val type: String,
  @Json(name = "position") val position: PageLayerPositionDto,
  @Json(name = "rotation") val rotation: Float? = null,
  @Json(name = "label") val label: String? = null,
  @Json(name = "text") val text: String? = null,
  @Json(name = "url") val url: String? = null,
  @Json(name = "storageKey") val storageKey: String? = null,
  @Json(name = "crop") val crop: PageLayerCropDto? = null,
  @Json(name = "font") val font: PageLayerFontDto? = null,
  @Json(name = "lineHeight") val lineHeight: Float? = null,
  @Json(name = "style") val style: PageLayerStyleDto? = null,
  @Json(name = "colors") val colors: PageLayerColorsDto? = null,
)
