/*
 * Holds one order mapped from JSON by the @Json key names, with nested statuses, price, store,
 * user and items. estimatedPickupTime and refundUrl are the only nullable properties, and every
 * other property requires a value.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsDto(
  @Json(name = "id") val id: String,
  @Json(name = "dateCreation") val dateCreation: Long,
  @Json(name = "status") val status: String,
  @Json(name = "estimatedPickupTime") val estimatedPickupTime: Long?,
  @Json(name = "statuses") val statuses: List<OrderDetailsStatusDto>,
  @Json(name = "price") val price: OrderDetailsPriceDto,
  @Json(name = "store") val store: OrderDetailsStoreDto,
  @Json(name = "user") val user: OrderDetailsUserDto,
  @Json(name = "items") val items: List<OrderDetailsItemDto>,
  @Json(name = "refundUrl") val refundUrl: String?
)
