/*
 * Pairs an asset URL with its crop rectangle; both are required when read from JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemAssetsInputDto(
  @Json(name = "url")
  val url: String,
  @Json(name = "crop")
  val crop: OrderItemAssetCropInputDto
)
