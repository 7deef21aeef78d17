/*
 * Describes one ordered item. The product id, unit price, quantity, preview URLs and product are
 * required, while assets, pages, designId and productPageId may be null or absent in the JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsItemDto(
    @Json(name = "productId") val productId: String,
    @Json(name = "unitPrice") val unitPrice: Double,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "previewUrls") val previewUrls: List<String>,
    @Json(name = "product") val product: OrderDetailsProductDto,
    @Json(name = "assets") val assets: List<OrderDetailsAssetDto>?,
    @Json(name = "pages") val pages: List<OrderDetailsItemPageDto>?,
    @Json(name = "designId") val designId: String?,
    @Json(name = "productPageId") val productPageId: String?
)
