/*
 * Describes one order item in JSON: a product id and nested product, a quantity held as a string,
 * a float unit price, preview URLs, and optional assets and pages lists.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemInputDto(
    @Json(name = "productId") val productId: String,
    @Json(name = "product") val product: OrderItemProductInputDto,
    @Json(name = "quantity") val quantity: String,
    @Json(name = "unitPrice") val unitPrice: Float,
    @Json(name = "previewUrls") val previewUrls: List<String>,
    @Json(name = "assets") val assets: List<OrderItemAssetsInputDto>?,
    @Json(name = "pages") val pages: List<OrderItemPagesInputDto>?
)
