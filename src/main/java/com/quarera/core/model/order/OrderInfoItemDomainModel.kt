/*
 * Holds one order line item with its product, quantity as text, unit price, preview URLs and
 * optional assets and pages, each mapped to a JSON key of the same name.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoItemDomainModel(
  @Json(name = "productId") val productId: String,
  @Json(name = "product") val product: OrderItemProductDomainModel,
  @Json(name = "quantity") val quantity: String,
  @Json(name = "unitPrice") val unitPrice: Float,
  @Json(name = "previewUrls") val previewUrls: List<String>,
  @Json(name = "assets") val assets: List<OrderInfoItemAssetsDomainModel>?,
  @Json(name = "pages") val pages: List<OrderInfoItemPagesDomainModel>?
)
