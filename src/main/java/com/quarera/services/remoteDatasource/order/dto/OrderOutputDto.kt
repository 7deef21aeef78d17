/*
 * Models an order for Moshi JSON: its id, store id, user and list of items, plus a coupon and a
 * paymentToken that are both nullable.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderOutputDto(
    @Json(name = "id") val id: String,
    @Json(name = "storeId") val storeId: String,
    @Json(name = "user") val user: OrderUserOutputDto,
    @Json(name = "items") val items: List<OrderItemOutputDto>,
    @Json(name = "coupon") val coupon: String?,
    @Json(name = "paymentToken") val paymentToken: String?,
)
