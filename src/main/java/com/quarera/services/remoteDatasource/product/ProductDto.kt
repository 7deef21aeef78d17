/*
 * Holds one product as read from the remote source; every field is required except
 * relatedSquareProductId, and the JSON key "labels" fills the property label.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDto(
  @Json(name = "id") val id: String,
  @Json(name = "labels") val label: LabelDto,
  @Json(name = "price") val price: PriceDto,
  @Json(name = "specs") val specs: SpecsDto,
  @Json(name = "relatedSquareProductId") val relatedSquareProductId: String?
)
