/*
 * Models one order as read from JSON. Every property is required except estimatedPickupTime, and
 * the JSON key dateCreation fills creationDate.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInputDto(
  @Json(name = "id")
  val id: String,
  @Json(name = "user")
  val user: OrderUserInputDto,
  @Json(name = "items")
  val items: List<OrderItemInputDto>,
  @Json(name = "price")
  val price: OrderPriceDto,
  @Json(name = "dateCreation")
  val creationDate: Long,
  @Json(name = "store")
  val store: OrderStoreInputDto,
  @Json(name = "estimatedPickupTime")
  val estimatedPickupTime: Long?
)
