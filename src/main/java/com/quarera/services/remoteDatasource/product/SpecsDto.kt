/*
 * Specifications of a product: size, dpi, editMode, pageCount and bleedSize are required, borders
 * may be null, and supportedOrientations is a list of plain strings.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecsDto(
  @Json(name = "size") val size: SizeDto,
  @Json(name = "borders") val borders: BordersDto?,
  @Json(name = "supportedOrientations") val supportedOrientations: List<String>,
  @Json(name = "dpi") val dpi: DpiDto,
  @Json(name = "editMode") val editMode: String,
  @Json(name = "pageCount") val pageCount: Int,
  @Json(name = "bleedSize") val bleedSize: Double
)
