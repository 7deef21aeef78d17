/*
 * Wraps the required JSON "orders" array of order history entries as ordersList.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderHistoryDto(
  @Json(name = "orders")
  public val ordersList: List<OrderHistoryItemDto>,
)
