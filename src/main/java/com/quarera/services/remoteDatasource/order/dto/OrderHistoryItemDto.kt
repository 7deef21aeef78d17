/*
 * Holds one order history entry. The JSON key dateCreation becomes creationDate, and every field,
 * including price and previewImages, must be present and non-null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderHistoryItemDto(
  @Json(name = "id")
  public val id: String,
  @Json(name = "dateCreation")
  public val creationDate: Long,
  @Json(name = "status")
  public val status: String,
  @Json(name = "itemCount")
  public val itemCount: Int,
  @Json(name = "price")
  public val price: OrderHistoryPriceDto,
  @Json(name = "previewImages")
  public val previewImages: List<String>,
)
